/*
 * A screen that creates or edits one TrainingPlan row and saves it through the rhythm-edit DAO.
 * initViews either takes an existing plan from the intent or builds a default one. Pickers and
 * text watchers write straight into editBean, and refreshViews copies editBean back into the
 * widgets. The fields hold these values: startDate is the BPM as text, endDate is the meter text,
 * repeatCount is the subdivision index, speed is the sound index, tag is the sound name,
 * beatsPerBar is the bar count and note is the name. Saving inserts a new plan or updates an
 * existing one. Delete removes the row only when editing.
 */
package com.example.liusheng.metronome.home.combinedBeat;

import app.util.AppUtils;
import app.util.EventTracker;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.metronome.ui.TempoUtils;

import com.example.liusheng.metronome.R;
import com.example.liusheng.metronome.appBase.BaseActivity;
import com.example.liusheng.metronome.greenDao.DatabaseManager;
import com.example.liusheng.metronome.greenDao.MetronomeRecord;
import com.example.liusheng.metronome.greenDao.TrainingPlan;
import com.example.liusheng.metronome.setting.SoundChooseActivity;
import com.lanvefen.metronome.greendao.gen.RhythmEditDBBeanDao;

import com.lanvefen.metronome.greendao.gen.DaoSession;
import sound.SoundType;
import ui.SubdivisionHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 节拍编辑
 */
public class RhythmEditActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Null means this screen is creating a new plan. That choice drives the title, insert versus
     * update, and whether delete touches the database.
     */
    private TrainingPlan originalBean;
    /**
     * When editing, this is the same object as originalBean, so every change mutates the plan that
     * was passed in, including its id.
     */
    private TrainingPlan editBean;

    private TextView beatPromptView;
    private TextView bpmPromptView;
    private TextView soundPromptView;
    private EditText paragraphEdit;
    private EditText nameEdit;
    private ImageView subdivisionImage;

    private NumberInputDialog bpmPicker;
    private BeatNotesDialog beatPicker;

    private RhythmEditDBBeanDao rhythmEditDao;
    private MetronomeRecord combinationBean;
    private DaoSession daoSession;

    /**
     * The list length is the numerator of the current meter. The first entry is 3 and the rest are
     * 1, so "4/4" gives [3, 1, 1, 1]. endDate must be set before this is called.
     */
    private List<Integer> createDefaultBeats() {
        int size = TempoUtils.parseBeatsNumerator(editBean.getEndDate());
        List<Integer> list = new ArrayList<>();
        for (int i = 0; i < size; ++i) {
            if (i == 0) {
                list.add(3);
            } else {
                list.add(1);
            }
        }
        return list;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_rhythm_edit;
    }

    @Override
    protected void initViews() {
        TextView titleTextRight = findViewById(R.id.tv_metro_title_title_right);
        titleTextRight.setText(getString(R.string.modify_prompt));

        // Intent extra keys shared with RhythmEditFormActivity. A plan extra means edit mode, and
        // a combination extra links a new plan to that combination.
        originalBean = (TrainingPlan) getIntent().getSerializableExtra("RhythmEditBean");
        combinationBean =
            (MetronomeRecord) getIntent().getSerializableExtra("RhythmCombinationDBBean");
        if (originalBean == null) {
            editBean = new TrainingPlan();
            // Defaults for a new plan are 120 BPM, the default sound name at index 0, 4/4 meter,
            // subdivision 0 and 40 bars.
            editBean.setStartDate("120");
            editBean.setTag(getString(R.string.default_prompt));
            editBean.setSpeed(0);
            editBean.setEndDate("4/4");
            editBean.setRepeatCount(0);
            editBean.setBeatsPerBar(40);
            // Placed after setEndDate("4/4") because createDefaultBeats reads the meter.
            editBean.setItems(createDefaultBeats());
            if (combinationBean != null) {
                // The combination's parent id is stored as text. It is an empty string when the
                // screen was opened without a combination.
                editBean.setSummary(String.valueOf(combinationBean.getParentId()));
            } else {
                editBean.setSummary("");
            }
            titleTextRight.setText(getString(R.string.completed_prompt));
            ((TextView) findViewById(R.id.tv_metro_title_title)).setText(
                getString(R.string.beat_prompt));
        } else {
            editBean = originalBean;
            ((TextView) findViewById(R.id.tv_metro_title_title)).setText(editBean.getNote());
        }

        findViewById(R.id.iv_title_back).setOnClickListener(v -> this.finish());
        findViewById(R.id.btnDelete).setOnClickListener(this);
        paragraphEdit = findViewById(R.id.editParagraph);
        nameEdit = findViewById(R.id.editName);
        beatPromptView = findViewById(R.id.btnBeatEditPrompt);
        bpmPromptView = findViewById(R.id.btnBpmPrompt);
        soundPromptView = findViewById(R.id.btnYinse);
        subdivisionImage = findViewById(R.id.imgSubdivision);

        beatPromptView.setOnClickListener(this);
        bpmPromptView.setOnClickListener(this);
        soundPromptView.setOnClickListener(this);
        subdivisionImage.setOnClickListener(this);
        titleTextRight.setOnClickListener(this);

        beatPicker = new BeatNotesDialog(this, (text, repeat) ->
        {
            // 处理文本
            if (TextUtils.isEmpty(text)) {
                // An empty meter from the picker falls back to "4/4".
                editBean.setEndDate("4/4");
            } else {
                editBean.setEndDate(text);
            }
            // 处理index
            editBean.setRepeatCount(repeat);
            RhythmEditActivity.this.refreshViews();
        });

        bpmPicker = new NumberInputDialog(this, num ->
        {
            editBean.setStartDate(String.valueOf(num));
            RhythmEditActivity.this.refreshViews();
            // Unlike the beat picker callback, this one dismisses its dialog explicitly.
            RhythmEditActivity.this.bpmPicker.dismiss();
        });

        paragraphEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Save is enabled only for a positive bar count. For example, "0" disables it and
                // dims the button to alpha 0.5, while "12" enables it at full opacity.
                titleTextRight.setEnabled(!TextUtils.isEmpty(charSequence)
                    && Integer.parseInt(charSequence.toString()) > 0);
                titleTextRight.setAlpha(
                    (!TextUtils.isEmpty(charSequence) && Integer.parseInt(charSequence.toString())
                        > 0
                        ? 1.0f
                        : 0.5f));
                // Empty text leaves the previous bar count in editBean. A value of 0 is still
                // stored, although save stays disabled.
                if (!TextUtils.isEmpty(charSequence.toString())) {
                    editBean.setBeatsPerBar(Integer.parseInt(charSequence.toString()));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // The bars field sets the save button from its own text alone; the name field also
        // requires a positive whole number of bars before enabling save.
        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                boolean enabled = !TextUtils.isEmpty(charSequence)
                    && !TextUtils.isEmpty(paragraphEdit.getText())
                    && Integer.parseInt(paragraphEdit.getText().toString()) > 0;
                titleTextRight.setEnabled(enabled);
                titleTextRight.setAlpha(enabled ? 1.0f : 0.5f);
                // The name is written to editBean on every keystroke, so it is stored on save with
                // no separate read step.
                editBean.setNote(charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Calling setText here fires both text watchers. That writes the same values back and sets
        // the initial enabled state of the save button.
        this.refreshViews();
    }

    public void refreshViews() {
        int repeats = editBean.getRepeatCount();
        beatPromptView.setText(editBean.getEndDate());
        // The meter selects an icon array and repeatCount indexes into it. For example,
        // repeatCount 0 picks the first icon for that meter.
        int sudimg = new SubdivisionHelper().getSubdivisionIcons(editBean.getEndDate())[repeats];
        subdivisionImage.setImageDrawable(AppUtils.getDrawable(this, sudimg));
        bpmPromptView.setText(String.valueOf(editBean.getStartDate()));
        soundPromptView.setText(editBean.getTag());
        paragraphEdit.setText(String.valueOf(editBean.getBeatsPerBar()));
        nameEdit.setText(editBean.getNote());
    }

    @Override
    protected void initData() {
        daoSession = DatabaseManager.getInstance().getDaoSession();
        rhythmEditDao = daoSession.getRhythmEditDBBeanDao();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
        // The switch is on the result code set by the sound chooser, not on the request code.
        case 1000: {
            // Falls back to sound 0 when the extra is missing. The same index is used into
            // SoundType.values(), so it must follow that enum's order.
            int index = data.getIntExtra("currentselectNum", 0);
            editBean.setSpeed(index);
            editBean.setTag(SoundType.values()[index].displayName);
            this.refreshViews();
            break;
        }
        default:
            break;
        }
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.btnYinse: {
            Intent intent = new Intent(this, SoundChooseActivity.class);
            intent.putExtra("isRhythmEdit", true);
            startActivityForResult(intent, 1000);
            break;
        }
        case R.id.tv_metro_title_title_right:
            // New plans are inserted, while edited plans are updated in place because editBean is
            // the loaded row with its id.
            if (originalBean == null) {
                rhythmEditDao.insert(editBean);
                EventTracker.trackEvent(this, "Add_beat_complete", "添加节拍完成");
            } else {
                rhythmEditDao.update(editBean);
            }
            this.finish();
            break;
        case R.id.btnDelete:
            // A new rhythm was never saved, so there is nothing to delete.
            if (originalBean != null) {
                rhythmEditDao.delete(editBean);
            }
            this.finish();
            break;
        case R.id.btnBpmPrompt:
            // startDate holds the BPM as text and is parsed back to an int to preset the picker.
            bpmPicker.showWithBpm(Integer.parseInt(editBean.getStartDate()));
            break;
        // The subdivision icon and the meter label both open the same beat picker, preset with the
        // current meter and index.
        case R.id.imgSubdivision:
        case R.id.btnBeatEditPrompt:
            beatPicker.showWithMeter(editBean.getEndDate(), editBean.getRepeatCount());
            break;
        default:
            break;
        }
    }
}
