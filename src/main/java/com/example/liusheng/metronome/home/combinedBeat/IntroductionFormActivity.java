/*
 * Lists combinations and standalone rhythms from two greenDAO tables in two non-scrolling lists,
 * and lets the user create, rename, copy, move, delete and play them. The DAOs are set in
 * initData, and each refresh method, including the pair run from onResume, reads through them and
 * pushes fresh rows into its adapter, then recomputes the empty-state views. A select mode,
 * entered through the title's select button, turns on multi-selection for the rhythm list and
 * swaps the bottom bar to delete and move actions. Playback goes through PlanManager and
 * MetronomeManager; the playing state is stored in each row's enabled or completed flag and saved,
 * and a type-0 RhythmEvent from EventBus reloads the lists.
 */
package com.example.liusheng.metronome.home.combinedBeat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.util.AppUtils;
import app.util.EventTracker;
import app.util.FeatureUnlockManager;
import app.util.StringUtil;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.example.liusheng.metronome.R;
import com.example.liusheng.metronome.View.SatisfiedView;
import com.example.liusheng.metronome.appBase.BaseActivity;
import com.example.liusheng.metronome.appBase.VipActivity;
import com.example.liusheng.metronome.greenDao.DatabaseManager;
import com.example.liusheng.metronome.greenDao.MetronomeRecord;
import com.example.liusheng.metronome.greenDao.TrainingPlan;
import com.lanvefen.metronome.greendao.gen.RhythmCombinationDBBeanDao;
import com.lanvefen.metronome.greendao.gen.RhythmEditDBBeanDao;
import com.velrania.pay.base.iap.IAPCommon;

import app.core2.MetronomeManager;

import app.plan.PlanManager;
import rhythm.RhythmEvent;

import com.lanvefen.metronome.greendao.gen.DaoSession;

import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.ThreadMode;

public class IntroductionFormActivity extends BaseActivity implements View.OnClickListener {

    private RhythmCombinationDBBeanDao combinationDao;
    private RhythmEditDBBeanDao rhythmDao;

    private RhythmAdapter combinationAdapter;
    private RhythmEditAdapter rhythmAdapter;

    private LinearLayout deleteAndMoveLayout;
    private ConstraintLayout addCombinationLayout;
    SatisfiedView satisfiedView;
    private TextView cancelView;
    private ImageView backImage;
    TextView rightTitleView;
    TextView selectTitleView;
    View lineView;
    RelativeLayout noBeatsLayout;

    /**
     * Last rhythm or combination whose row was clicked; the click listeners set these before
     * calling the toggle methods, which return early while they are still null.
     */
    private TrainingPlan selectedRhythm;
    private MetronomeRecord selectedCombination;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_introduction_form;
    }

    @Override
    protected void initViews() {
        ConstraintLayout addCombinationLayout2;
        lineView = findViewById(R.id.view_line);
        deleteAndMoveLayout = findViewById(R.id.ll_delete_and_move);
        noBeatsLayout = findViewById(R.id.rl_no_beats);
        findViewById(R.id.ll_foot_move).setOnClickListener(this);
        findViewById(R.id.ll_foot_delete).setOnClickListener(this);
        addCombinationLayout2 = findViewById(R.id.ll_add_combination);
        addCombinationLayout = addCombinationLayout2;
        addCombinationLayout2.setOnClickListener(this);
        TextView tv = findViewById(R.id.tv_metro_left_cancel);
        cancelView = tv;
        tv.setOnClickListener(this);
        TextView tv2 = findViewById(R.id.tv_metro_title_title);
        tv2.setText(getString(R.string.rhythm_edit_prompt));
        final IntroductionFormActivity that = this;
        ImageView iv = findViewById(R.id.iv_title_back);
        backImage = iv;
        iv.setOnClickListener(v -> that.finish());
        TextView tv3 = findViewById(R.id.tv_metro_title_right);
        rightTitleView = tv3;
        tv3.setText(getString(R.string.add_combination));
        rightTitleView.setOnClickListener(this);
        TextView tv4 = findViewById(R.id.tv_metro_title_right_2);
        selectTitleView = tv4;
        tv4.setText(getString(R.string.select_combination));
        selectTitleView.setOnClickListener(this);
        RecyclerView rvCombination = findViewById(R.id.rv_combination);
        rvCombination.setHasFixedSize(true);
        rvCombination.setNestedScrollingEnabled(false);
        // With vertical scrolling off in the layout manager and nested scrolling disabled, this
        // list never scrolls by itself; the same setup is repeated for the rhythm list below.
        rvCombination.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // The play icon toggles playback of the clicked combination; any other view opens the
        // combination editor with the row passed as the "RhythmCombinationDBBean" extra.
        // selectedCombination is assigned first so toggleCombinationPlay acts on this row.
        combinationAdapter = new RhythmAdapter(this, (view, position) -> {
            selectedCombination = combinationAdapter.getItem(position);
            if (view.getId() == R.id.imgPlay) {
                toggleCombinationPlay();
            } else {
                startActivity(new Intent(that, RhythmEditFormActivity.class)
                        .putExtra("RhythmCombinationDBBean", selectedCombination));
            }
        });
        combinationAdapter.setActionListener((view, position) -> {
            int id = view.getId();
            if (id == R.id.ll_setting_name) {
                MetronomeRecord selected = combinationAdapter.getItem(position);
                String initValue = selected.getName();
                // The id is taken when the dialog opens; renameCombination looks the row up again
                // by this id only once the name is confirmed.
                final Long sId = selected.getId();
                new NameInputDialog(that, initValue, (view1, input) -> {
                    renameCombination(sId, view1);
                    refreshCombinations();
                }).show();
            } else if (id == R.id.ll_delete) {
                MetronomeRecord selected = combinationAdapter.getItem(position);
                EventTracker.trackEvent(this, "delete_combined_beat", "删除组合节拍");
                // The row is re-read by id, and its parentId is used to delete every rhythm whose
                // Label matches before the combination itself is deleted, so its rhythms go with
                // it.
                MetronomeRecord record = combinationDao.queryBuilder()
                        .where(RhythmCombinationDBBeanDao.Properties.Id.eq(selected.getId()))
                        .build().unique();
                deleteRhythmsByLabel(record.getParentId());
                combinationDao.delete(record);
                refreshCombinations();
            }
        });
        rvCombination.setAdapter(combinationAdapter);
        RecyclerView rvRhythm = findViewById(R.id.rv_rhythm);
        rvRhythm.setHasFixedSize(true);
        rvRhythm.setNestedScrollingEnabled(false);
        rvRhythm.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        rhythmAdapter = new RhythmEditAdapter((view, position) -> {
            selectedRhythm = rhythmAdapter.getItem(position);
            // The check is inverted: any view other than the play icon opens the rhythm editor and
            // returns; only the play icon reaches toggleRhythmPlay.
            if (view.getId() != R.id.iv_rhythm_imgPlay) {
                startActivity(new Intent(this, RhythmEditActivity.class)
                        .putExtra("RhythmEditBean", rhythmAdapter.getItem(position)));
                return;
            }
            toggleRhythmPlay();
        });
        rhythmAdapter.setActionListener((view, position) -> {
            final Long sId = rhythmAdapter.getItem(position).getId();
            int id = view.getId();
            // Copying builds a new TrainingPlan from the stored row, carrying over each field set
            // below but not the id, and prefixes the note so the copy can be told apart.
            if (id == R.id.copy_btn) {
                TrainingPlan sel = rhythmDao.queryBuilder()
                        .where(RhythmEditDBBeanDao.Properties.Id.eq(sId))
                        .build().unique();
                String note = sel.getNote();
                TrainingPlan rec = new TrainingPlan();
                rec.setNote("复制_" + note);
                rec.setStartDate(sel.getStartDate());
                rec.setTag(sel.getTag());
                rec.setSpeed(sel.getSpeed());
                rec.setEndDate(sel.getEndDate());
                rec.setRepeatCount(sel.getRepeatCount());
                rec.setBeatsPerBar(sel.getBeatsPerBar());
                rec.setItems(sel.getItems());
                rec.setSummary(sel.getSummary());
                rec.setName(sel.getName());
                rhythmDao.insert(rec);
                refreshRhythms();
            } else if (id == R.id.rename_btn) {
                String initValue = rhythmAdapter.getItem(position).getNote();
                new NameInputDialog(that, initValue, (view1, input) -> {
                    renameRhythm(sId, view1);
                    refreshRhythms();
                }).show();
            } else if (id == R.id.move_btn) {
                // Moving one rhythm writes the picked combination id as decimal text into its
                // summary, for example id 7 becomes "7"; both lists are refreshed because the move
                // changes what each of them shows.
                new CombinationPickerSheet(new CombinationPickerSheet.OnCombinationPickedListener() {
                    @Override
                    public void onCombinationPicked(View view, Long combinationId) {
                        Long cId = rhythmAdapter.getItem(position).getId();
                        TrainingPlan record = rhythmDao.queryBuilder()
                                .where(RhythmEditDBBeanDao.Properties.Id.eq(cId))
                                .build().unique();
                        record.setSummary(String.valueOf(combinationId));
                        rhythmDao.update(record);
                        refreshCombinations();
                        refreshRhythms();
                    }
                }).show(getSupportFragmentManager(), "dialog");
            } else if (id == R.id.delete_btn) {
                EventTracker.trackEvent(this, "delete_item_beat", "删除Item节拍");
                // The row is fetched again by the id taken when the action fired, then deleted and
                // the standalone list reloaded.
                TrainingPlan record = rhythmDao.queryBuilder()
                        .where(RhythmEditDBBeanDao.Properties.Id.eq(sId))
                        .build().unique();
                rhythmDao.delete(record);
                refreshRhythms();
            }
        });
        rvRhythm.setAdapter(rhythmAdapter);
        satisfiedView = findViewById(R.id.view_satisfied);
    }

    @Override
    protected void initData() {
        // Registration here is paired with unregister in onDestroy; without it
        // messageRhythmEventBus would never receive events.
        EventBus.getDefault().register(this);
        DaoSession daoSession = DatabaseManager
                .getInstance()
                .getDaoSession();
        combinationDao = daoSession.getRhythmCombinationDBBeanDao();
        rhythmDao = daoSession.getRhythmEditDBBeanDao();
        PlanManager.getInstance();
        satisfiedView.showIfNeeded();
    }

    /**
     * Delivered on the main thread, so the adapter and view updates below run where the UI allows
     * them; events of any type other than 0 are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void messageRhythmEventBus(RhythmEvent event) {
        if (event.getType() == 0) {
            // Reloaded: a combination's flag, cleared in the database when its playing ended,
            // is read back.
            refreshCombinations();
            rhythmAdapter.notifyDataSetChanged();
            satisfiedView.showIfNeeded();
        }
    }

    @Override
    @SuppressLint("NonConstantResourceId")
    public void onClick(View v) {
        // Any exception thrown by a click branch is caught and shown as a long toast instead of
        // ending the activity.
        try {
            int id = v.getId();
            if (id == R.id.ll_add_combination) {
                EventTracker.trackEvent(this, "Add_combined_beat", "添加组合节拍");
                // Users who are neither VIP nor have the combo feature unlocked are sent to
                // VipActivity, tagged with this screen as the source, and the return keeps the add
                // dialog from opening.
                if (!IAPCommon.getInstance().isVIP()
                        && !FeatureUnlockManager.getInstance().isUnlocked("feature_combo_beat")) {
                    final IntroductionFormActivity that = this;
                    runOnUiThread(() -> {
                        Intent intent = new Intent(that, VipActivity.class);
                        intent.putExtra(VipActivity.PATH_SOURCE_KEY, "IntroductionFormActivity");
                        startActivity(intent);
                    });
                    return;
                }
                showAddCombinationDialog();
            } else if (id == R.id.ll_foot_delete) {
                EventTracker.trackEvent(this, "delete_beat", "删除节拍");
                deleteSelectedRhythms();
            } else if (id == R.id.ll_foot_move) {
                EventTracker.trackEvent(this, "move_beat", "移动节拍");
                if (AppUtils.isEmpty(rhythmAdapter.getSelectedIds())) {
                    ToastUtils.showShort(getString(R.string.no_data_please_select));
                } else {
                    new CombinationPickerSheet(new CombinationPickerSheet.OnCombinationPickedListener() {
                        @Override
                        public void onCombinationPicked(View view, Long combinationId) {
                            EventTracker.trackEvent(IntroductionFormActivity.this, "move_beat_complete", "移动节拍确定");
                            moveSelectedRhythms(combinationId);
                        }
                    }).show(getSupportFragmentManager(), "dialog");
                }
            } else if (id == R.id.tv_metro_left_cancel) {
                exitSelectMode();
            } else if (id == R.id.tv_metro_title_right_2) {
                EventTracker.trackEvent(this, "select_beat", "选择节拍");
                // rightTitleView being GONE marks select mode: a tap then flips select-all, while
                // outside it the tap enters select mode, hides add and back, shows cancel and the
                // delete/move bar, and relabels the button.
                if (rightTitleView.getVisibility() == View.GONE) {
                    if (rhythmAdapter.isAllChecked()) {
                        rhythmAdapter.setAllChecked(false);
                    } else {
                        rhythmAdapter.setAllChecked(true);
                    }
                } else {
                    rhythmAdapter.enterEditMode();
                    deleteAndMoveLayout.setVisibility(View.VISIBLE);
                    addCombinationLayout.setVisibility(View.GONE);
                    backImage.setVisibility(View.GONE);
                    cancelView.setVisibility(View.VISIBLE);
                    rightTitleView.setVisibility(View.GONE);
                    selectTitleView.setText(R.string.all_select);
                }
            } else if (id == R.id.tv_metro_title_right) {
                EventTracker.trackEvent(this, "Add_beat", "添加节拍");
                startActivity(new Intent(this, RhythmEditActivity.class));
            }
        } catch (Exception e) {
            // StringUtil.getString2 is used here for the message text, unlike the getString calls
            // elsewhere.
            ToastUtils.showLong(StringUtil.getString2(R.string.unknown_error_retry_later));
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Reloading both lists on every resume shows changes made in the editor screens started from
     * here once the user comes back.
     */
    @Override
    protected void onResume() {
        super.onResume();
        refreshCombinations();
        refreshRhythms();
    }

    private void deleteSelectedRhythms() {
        Set<Long> selectedIds = rhythmAdapter.getSelectedIds();
        if (AppUtils.isEmpty(selectedIds)) {
            ToastUtils.showShort(getString(R.string.no_data_please_select));
            return;
        }
        // deleteByKeyInTx removes all selected ids in one transaction; exitSelectMode then also
        // clears every check.
        rhythmDao.deleteByKeyInTx(selectedIds);
        refreshRhythms();
        exitSelectMode();
    }

    private void deleteRhythmsByLabel(Long summary) {
        List<TrainingPlan> rhythms = rhythmDao.queryBuilder()
                .where(RhythmEditDBBeanDao.Properties.Label.eq(summary))
                .list();
        rhythmDao.deleteInTx(rhythms);
    }

    /**
     * Rows come back in ascending id order; updateEmptyView runs after each submit because it
     * reads the counts of both adapters.
     */
    private void refreshCombinations() {
        List<MetronomeRecord> records = combinationDao.queryBuilder()
                .orderAsc(RhythmCombinationDBBeanDao.Properties.Id)
                .build().list();
        combinationAdapter.submitData(records);
        updateEmptyView();
    }

    // Only rhythms without a label, i.e. not inside a combination
    private void refreshRhythms() {
        List<TrainingPlan> plans = rhythmDao.queryBuilder()
                .where(RhythmEditDBBeanDao.Properties.Label.eq(""))
                .orderAsc(RhythmEditDBBeanDao.Properties.Id)
                .list();
        rhythmAdapter.submitData(plans);
        updateEmptyView();
    }

    private void saveNewCombination(TextView v) {
        MetronomeRecord c = new MetronomeRecord();
        // The current time in milliseconds becomes the parentId, the key matched against rhythm
        // Label values when this combination's rhythms are deleted or played.
        c.setParentId(System.currentTimeMillis());
        // An empty input falls back to the dialog's hint text, so the name is never left as the
        // empty text the user typed; the note is then set equal to the name.
        if (TextUtils.isEmpty(v.getText().toString())) {
            c.setName(v.getHint().toString());
        } else {
            c.setName(v.getText().toString());
        }
        c.setNote(c.getName());
        combinationDao.insert(c);
    }

    private void moveSelectedRhythms(Long parentId) {
        Set<Long> selectedIds = rhythmAdapter.getSelectedIds();
        if (AppUtils.isEmpty(selectedIds)) {
            ToastUtils.showShort(getString(R.string.no_data_please_select));
            return;
        }
        // Each selected id is fetched with its own unique() query and updated separately, one
        // database write per rhythm.
        for (Long pk : selectedIds) {
            TrainingPlan record = rhythmDao.queryBuilder()
                    .where(RhythmEditDBBeanDao.Properties.Id.eq(pk))
                    .build().unique();
            record.setSummary(String.valueOf(parentId));
            rhythmDao.update(record);
        }
        refreshCombinations();
        refreshRhythms();
        exitSelectMode();
    }

    /**
     * The enabled flag serves as the playing state: when set, it is cleared and PlanManager
     * stopped; when clear, the rhythms whose Label equals the parentId are loaded and played.
     */
    private void toggleCombinationPlay() {
        if (selectedCombination == null) {
            return;
        }
        if (selectedCombination.isEnabled()) {
            selectedCombination.setEnabled(false);
            PlanManager.getInstance().stop();
        } else {
            Long summary = selectedCombination.getParentId();
            List<TrainingPlan> plans = rhythmDao.queryBuilder()
                    .where(RhythmEditDBBeanDao.Properties.Label.eq(summary))
                    .list();
            // With no matching rhythms the method returns before save, so the flag stays off and
            // nothing is written.
            if (AppUtils.isEmpty(plans)) {
                ToastUtils.showShort(getString(R.string.no_data));
                return;
            }
            selectedCombination.setEnabled(true);
            // All rhythms of the combination are handed over as one list, then the first of them
            // is passed on to the metronome.
            PlanManager.getInstance().playList(plans);
            // The first rhythm of the list is looked up again through PlanManager by its id, and
            // that returned plan, not the database row, is what MetronomeManager receives.
            TrainingPlan plan = PlanManager.getInstance().findRhythm(plans.get(0).getId());
            satisfiedView.markRated();
            MetronomeManager.getInstance().setRhythm(plan);
        }
        // Saving the flag lets the reload triggered by a type-0 RhythmEvent read the current
        // playing state back from the database; both adapters are redrawn since either list can
        // show play icons.
        combinationDao.save(selectedCombination);
        combinationAdapter.notifyDataSetChanged();
        rhythmAdapter.notifyDataSetChanged();
    }

    private void toggleRhythmPlay() {
        if (selectedRhythm == null) {
            return;
        }
        // Same scheme as toggleCombinationPlay with the completed flag as the playing state, but
        // without an emptiness check, since a single rhythm is played directly.
        if (selectedRhythm.isCompleted()) {
            selectedRhythm.setCompleted(false);
            PlanManager.getInstance().stop();
        } else {
            selectedRhythm.setCompleted(true);
            PlanManager.getInstance().play(selectedRhythm);
            TrainingPlan plan = PlanManager.getInstance().findRhythm(selectedRhythm.getId());
            satisfiedView.markRated();
            MetronomeManager.getInstance().setRhythm(plan);
        }
        rhythmDao.save(selectedRhythm);
        combinationAdapter.notifyDataSetChanged();
        rhythmAdapter.notifyDataSetChanged();
    }

    /**
     * Reverses every visibility change made when select mode was entered and unchecks all rhythms,
     * so the next tap on the select button enters the mode again.
     */
    private void exitSelectMode() {
        rhythmAdapter.exitEditMode();
        deleteAndMoveLayout.setVisibility(View.GONE);
        addCombinationLayout.setVisibility(View.VISIBLE);
        backImage.setVisibility(View.VISIBLE);
        cancelView.setVisibility(View.GONE);
        rightTitleView.setVisibility(View.VISIBLE);
        selectTitleView.setText(getString(R.string.select_combination));
        rhythmAdapter.setAllChecked(false);
    }

    private void showAddCombinationDialog() {
        new NameInputDialog(this, new NameInputDialog.OnNameConfirmListener() {
            @Override
            public void onNameConfirmed(TextView v, String inputName) {
                EventTracker.trackEvent(IntroductionFormActivity.this, "Add_combined_beat_complete", "添加组合节拍确定");
                saveNewCombination(v);
                refreshCombinations();
            }
        }).show();
    }

    private void updateEmptyView() {
        // Worked cases: 0 combinations and 3 rhythms, or 2 combinations and 0 rhythms, hide both
        // the divider and the empty layout; 0 and 0 shows only the empty layout; 2 and 3 shows
        // only the divider between the two lists.
        if (combinationAdapter.getItemCount() <= 0 && rhythmAdapter.getDataCount() > 0) {
            lineView.setVisibility(View.GONE);
            noBeatsLayout.setVisibility(View.GONE);
        } else if (combinationAdapter.getItemCount() > 0 && rhythmAdapter.getDataCount() <= 0) {
            lineView.setVisibility(View.GONE);
            noBeatsLayout.setVisibility(View.GONE);
        } else if (combinationAdapter.getItemCount() <= 0 && rhythmAdapter.getDataCount() <= 0) {
            lineView.setVisibility(View.GONE);
            noBeatsLayout.setVisibility(View.VISIBLE);
        } else {
            lineView.setVisibility(View.VISIBLE);
            noBeatsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Like saveNewCombination, an empty input takes the hint as the name; only the name is changed
     * here, the note keeps its old value.
     */
    private void renameCombination(Long id, TextView nameView) {
        MetronomeRecord c = combinationDao.queryBuilder()
                .where(RhythmCombinationDBBeanDao.Properties.Id.eq(id))
                .build().unique();
        if (TextUtils.isEmpty(nameView.getText().toString())) {
            c.setName(nameView.getHint().toString());
        } else {
            c.setName(nameView.getText().toString());
        }
        combinationDao.update(c);
    }

    /**
     * For rhythms the dialog edits the note, which is the text copied with a prefix and shown as
     * the initial value of the rename dialog.
     */
    private void renameRhythm(Long id, TextView nameView) {
        TrainingPlan p = rhythmDao.queryBuilder()
                .where(RhythmEditDBBeanDao.Properties.Id.eq(id))
                .build().unique();
        if (TextUtils.isEmpty(nameView.getText().toString())) {
            p.setNote(nameView.getHint().toString());
        } else {
            p.setNote(nameView.getText().toString());
        }
        rhythmDao.update(p);
    }
}
