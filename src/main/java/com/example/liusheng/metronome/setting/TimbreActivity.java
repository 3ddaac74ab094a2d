/*
 * Shows a timbre picker as a three-column grid. The grid holds a header, three vocal image items
 * with timbre positions 18 to 20, a second header, then one text item per short sound name whose
 * position equals its index. A click goes through TimbreAdapter's listener into onTimbreSelected.
 * That method stores a sound id for positions up to 17, or a vocal index (position minus 17) above
 * that, then plays a four-tick preview. Confirm keeps the choice, while back and cancel restore
 * the sound id and vocal index read in initViews; cancel does this in onDestroy. Each change is
 * announced with a MessageEvent on MessageBus.
 */
package com.example.liusheng.metronome.setting;

import bus.MessageBus;
import app.core2.MetronomeManager;
import app.core.SoundNames;
import app.core.SoundPrefs;
import disposables.DisposableHolder;
import disposables.TimerDisposable;
import functions.ValueConsumer;
import mainthread.MainSchedulers;
import reactive.EventStream;
import schedulers.WorkSchedulers;
import app.util.EventTracker;
import app.util.SoundPlayer2;
import app.util.TimbreSpacingDecoration;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.liusheng.metronome.Model.MessageEvent;
import com.example.liusheng.metronome.Model.TimbreBean;
import com.example.liusheng.metronome.R;
import com.example.liusheng.metronome.appBase.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

@Deprecated
public class TimbreActivity extends BaseActivity {

    private RecyclerView recyclerView;

    /**
     * Vocal index read at entry; back and cancel write it back as the voice index.
     */
    int savedTimbre;
    /**
     * Stored sound id at entry; back and cancel restore it.
     */
    private int initialTimbre;        //进入时选中的音色
    /**
     * Timbre position of the last click, starting at the stored sound id; used by confirm, the
     * result extra and onActivityResult.
     */
    int currentTimbre;
    /**
     * Current vocal index: the chosen vocal item's position minus 17, or 0 after the chosen item
     * is clicked again. It is written as the voice index on resume, on a pause that is not
     * finishing, and on confirm when vipSelected is true.
     */
    int savedVipIndex;

    TimbreAdapter adapter;

    /**
     * Set from adapter callbacks; confirmTimbre writes savedVipIndex when it is true and 0 when it
     * is false.
     */
    boolean vipSelected;
    boolean vipDialogShown;
    /**
     * True when the last click cleared the vocal choice, which suppresses the preview.
     */
    boolean vipReset;

    /**
     * Count of timbres previewed with playNote: with 21 sound names this is 18, and an empty array
     * falls back to 18. Indices at or above it use playSound.
     */
    int fixedTimbreCount = SoundNames.soundNames.length > 0 ? SoundNames.soundNames.length - 3 : 18;
    /**
     * Set only by cancelAndFinish, so restoreOnExit reverts only after a cancel.
     */
    boolean canceled = false;

    public TimbreActivity() {
    }

    /**
     * Holds the preview timers so a new preview or onDestroy can stop the running one.
     */
    private DisposableHolder disposables = new DisposableHolder();

    private void disposeTimers() {
        if (disposables != null) {
            disposables.dispose();
        }
    }

    /**
     * Runs from onDestroy; after a cancel it restores the entry vocal index and sound id and posts
     * an event so listeners pick up the reverted values.
     */
    private void restoreOnExit() {
        if (!canceled) {
            return;
        }
        SoundPrefs.setVoiceIndex(savedTimbre);
        saveTimbre(initialTimbre);
        MessageBus.getInstance().post(new MessageEvent());
    }

    /**
     * Order matters because each item's type drives the grid spans: headers (type 1) span the
     * whole row, while vocal (2) and text (3) items take one of three columns. A text item's
     * timbre position is its array index, the same number later saved as the sound id.
     */
    private List buildTimbreList() {
        List list = new ArrayList<>();
        TimbreBean bean = new TimbreBean();
        bean.setItemType(1);
        bean.setName(getString(R.string.vocal_timbre));
        bean.setPosition(0);

        //人声
        TimbreBean timbreOne = new TimbreBean();
        timbreOne.setItemType(2);
        timbreOne.setName(getString(R.string.chinese_woman));
        timbreOne.setPosition(0);
        timbreOne.setImage("img_woman");
        // Vocal positions start at 18, so position minus 17 gives vocal indices 1 to 3 and leaves
        // 0 for no vocal.
        timbreOne.setTimbrePosition(18);
        timbreOne.setVip(false);

        TimbreBean timbreTwo = new TimbreBean();
        timbreTwo.setItemType(2);
        timbreTwo.setName(getString(R.string.chinese_man));
        timbreTwo.setPosition(1);
        timbreTwo.setImage("img_man");
        timbreTwo.setTimbrePosition(19);
        timbreTwo.setVip(false);

        TimbreBean timbreThree = new TimbreBean();
        timbreThree.setItemType(2);
        timbreThree.setName(getString(R.string.english_man));
        timbreThree.setPosition(2);
        timbreThree.setImage("img_eg_man");
        timbreThree.setTimbrePosition(20);
        timbreThree.setVip(false);


        //音色
        TimbreBean timbrefour = new TimbreBean();
        timbrefour.setItemType(1);
        timbrefour.setName(getString(R.string.more_timbres));
        timbrefour.setPosition(4);

        list.add(bean);
        list.add(timbreOne);
        list.add(timbreTwo);
        list.add(timbreThree);
        list.add(timbrefour);
        String[] arrayList = SoundNames.shortSoundNames;
        for (int i = 0; i < arrayList.length; i++) {
            TimbreBean beanItem = new TimbreBean();
            beanItem.setName(arrayList[i]);
            beanItem.setItemType(3);
            beanItem.setPosition(i);
            beanItem.setTimbrePosition(i);
            // Only items from index 8 on are explicitly marked non-vip; earlier ones keep whatever
            // flag TimbreBean starts with.
            if (i > 7) {
                beanItem.setVip(false);
            }
            list.add(beanItem);
        }
        return list;
    }

    /**
     * Used when the screen was opened for rhythm editing: it saves the sound id, posts an event
     * and returns the clicked position as currentselectNum with result code 1000. The voice index
     * stays as the last selection wrote it.
     */
    private void saveAndFinish() {
        saveTimbre(currentTimbre);
        MessageBus.getInstance().post(new MessageEvent());

        Intent intent = new Intent();
        intent.putExtra("currentselectNum", currentTimbre);
        setResult(1000, intent);
        finish();
    }

    /**
     * Only marks the cancel; the actual revert happens in restoreOnExit from onDestroy.
     */
    private void cancelAndFinish() {
        EventTracker.trackEvent(this, "sca_cancel", "sca_cancel");
        canceled = true;
        finish();
    }

    private void confirmTimbre() {
        Map map = new HashMap<>();
        map.put("stage", currentTimbre + "");
        EventTracker.trackEventMap("sca_ok_id", "保存选择音色Id", map);
        if (getIntent().getBooleanExtra("isRhythmEdit", false)) {
            saveAndFinish();
        } else {
            // Outside rhythm editing, the voice index becomes savedVipIndex only if an adapter
            // callback marked a vocal item selected; otherwise 0 clears it.
            if (vipSelected) {
                SoundPrefs.setVoiceIndex(savedVipIndex);
            } else {
                SoundPrefs.setVoiceIndex(0);
            }
            saveTimbre(currentTimbre);
            MessageBus.getInstance().post(new MessageEvent());
            finish();
        }
    }

    /**
     * Routes the click by position: up to 17 updates the text selection, above 17 toggles the
     * vocal selection. Example: clicking position 19 with savedVipIndex 0 gives adjusted 2, which
     * checks that item and stores 2. Clicking 19 again sees 2 == 2, resets the index to 0 and sets
     * vipReset.
     */
    private void onTimbreSelected(int timbre) {
        vipReset = false;
        currentTimbre = timbre;
        if (timbre <= 17) {
            adapter.setSelectedTimbre(timbre);
        } else {
            int adjusted = timbre - 17;
            if (adjusted == savedVipIndex) {
                adapter.setSelectedVipPosition(0);
                savedVipIndex = 0;
                vipReset = true;
            } else {
                adapter.setSelectedVipPosition(adjusted);
                savedVipIndex = adjusted;
            }
        }
        // The choice is saved at once; confirm, back and cancel decide later whether it stays,
        // using the entry values captured in initViews.
        if (timbre > 17) {
            SoundPrefs.setVoiceIndex(savedVipIndex);
        } else {
            SoundPrefs.setSoundId(timbre);
        }
        Map map = new HashMap<>();
        map.put("stage", timbre + "");
        EventTracker.trackEventMap("sound_choose", "音色列表—选择音色", map);
        // A click that cleared the vocal choice plays nothing.
        if (!vipReset) {
            playTimbreDemo(timbre);
        }
    }

    private void startTimbreSequence(final int timbreIndex) {
        // Configures a stream with a 0 ms start, a 500 ms period and take(4), delivered on the
        // main thread; onTick handles ticks 0 to 3.
        TimerDisposable timerDisposable = EventStream
                .interval(0L, 500L, TimeUnit.MILLISECONDS)
                .subscribeOn(WorkSchedulers.background())
                .dropOnBackpressure()
                .take(4L)
                .observeOn(MainSchedulers.mainThread())
                .subscribe(new ValueConsumer() {

                    public void onTick(Long aLong) {
                        // Timbres below the count use three notes each: index 5 plays note 17 with
                        // argument 0 on tick 0, then note 15 with arguments 1, 2 and 3.
                        if (timbreIndex < fixedTimbreCount) {
                            if (aLong == 0) {
                                SoundPlayer2.playNote(timbreIndex * 3 + 2, 0);
                                return;
                            }
                            if (aLong == 1) {
                                SoundPlayer2.playNote(timbreIndex * 3, 1);
                                return;
                            }
                            if (aLong == 2) {
                                SoundPlayer2.playNote(timbreIndex * 3, 2);
                                return;
                            }
                            if (aLong == 3) {
                                SoundPlayer2.playNote(timbreIndex * 3, 3);
                                return;
                            }
                            return;
                        }
                        // Later timbres use four consecutive sounds each, starting at
                        // timbreIndex*3 + (timbreIndex-fixedTimbreCount)*13. With fixedTimbreCount
                        // 18, index 19 plays 70, 71, 72 and 73.
                        if (aLong == 0) {
                            SoundPlayer2.playSound(timbreIndex * 3 + (timbreIndex - fixedTimbreCount) * 16 - (timbreIndex - fixedTimbreCount) * 3);
                            return;
                        }
                        if (aLong == 1) {
                            SoundPlayer2.playSound(timbreIndex * 3 + (timbreIndex - fixedTimbreCount) * 16 + 1 - (timbreIndex - fixedTimbreCount) * 3);
                            return;
                        }
                        if (aLong == 2) {
                            SoundPlayer2.playSound(timbreIndex * 3 + (timbreIndex - fixedTimbreCount) * 16 + 2 - (timbreIndex - fixedTimbreCount) * 3);
                            return;
                        }
                        if (aLong == 3) {
                            SoundPlayer2.playSound(timbreIndex * 3 + (timbreIndex - fixedTimbreCount) * 16 + 3 - (timbreIndex - fixedTimbreCount) * 3);
                        }
                    }

                    @Override
                    public void accept(Object o) {
                        // The subscriber receives an Object, so each tick is cast back to Long.
                        onTick((Long) o);
                    }
                });
        // Registered so disposeTimers can cancel it.
        disposables.add(timerDisposable);
    }

    /**
     * The flag is not used; resume, and a pause that is not finishing, write back the current
     * vocal index.
     */
    private void restoreTimbre(boolean param) {
        SoundPrefs.setVoiceIndex(savedVipIndex);
    }

    //试听选中的音色
    private void playTimbreDemo(int timbre) {
        // Stops any running preview first so two previews do not overlap.
        disposeTimers();
        // While isVipUser is true no preview plays; an event is posted instead.
        if (isVipUser()) {
            MessageBus.getInstance().post(new MessageEvent());
            return;
        }
        disposeTimers();
        startTimbreSequence(timbre);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_timbre;
    }

    @Override
    protected void initViews() {
        // Entry values are captured before the list is built: initialTimbre and savedTimbre are
        // what back and cancel restore, while currentTimbre and savedVipIndex track edits.
        initialTimbre = SoundPrefs.getSoundId();
        currentTimbre = initialTimbre;
        savedVipIndex = SoundPrefs.getVoiceIndex();
        savedTimbre = savedVipIndex;
        List list = buildTimbreList();
        recyclerView = (RecyclerView) findViewById(R.id.rv_timbre_list);
        adapter = new TimbreAdapter(TimbreActivity.this, list, initialTimbre, savedVipIndex, new TimbreAdapter.TimbreListener() {
            @Override
            public void onItemSelected() {
                super.onItemSelected();
                vipSelected = true;
            }

            @Override
            public void onItemChecked(boolean selected) {
                super.onItemChecked(selected);
                vipSelected = selected;
            }

            @Override
            public void onTimbreClicked(TimbreBean bean) {
                super.onTimbreClicked(bean);
                onTimbreSelected(bean.getTimbrePosition());
            }

            @Override
            public void onVipRequired() {
                super.onVipRequired();
                vipDialogShown = true;
            }

            @Override
            public void onVipToggled(boolean checked) {
                super.onVipToggled(checked);
                vipDialogShown = checked;
            }
        });
        recyclerView.setAdapter(adapter);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(TimbreActivity.this, 3);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Types 2 and 3 take one of the three columns; titles and any other type take the
                // full row.
                if (adapter.getItemViewType(position) == 2 ||
                        adapter.getItemViewType(position) == 3) {
                    return 1;
                }
                return 3;
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);
        TimbreSpacingDecoration timbreSpacingDecoration = new TimbreSpacingDecoration(10, 10, TimbreActivity.this, list);
        recyclerView.addItemDecoration(timbreSpacingDecoration);
        ((ImageView) findViewById(R.id.ok_btn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmTimbre();
            }
        });
    }

    public void cancelClick(View view) {
        cancelAndFinish();
    }

    public void saveTimbre(int timbreId) {
        // Positions above 17 are vocal items and never become the sound id, so saving one leaves
        // the stored sound unchanged.
        if (timbreId > 17) {
            return;
        }
        SoundPrefs.setSoundId(timbreId);
    }

    public boolean isVipUser() {
        return MetronomeManager.getInstance().isVocalRunning();
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On request 200 the current choice is saved again; saveTimbre skips a vocal position.
        if (requestCode == 200) {
            if (isVipUser()) {
                MessageBus.getInstance().post(new MessageEvent());
            }
            saveTimbre(currentTimbre);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the preview so no tick plays after the screen is gone, then reverts if the screen
        // was canceled.
        disposeTimers();
        restoreOnExit();
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        // Volume keys are consumed and change the music stream, showing the system volume UI with
        // a feedback sound. Back reverts the sound id and vocal index and posts an event, then
        // falls through to the default handling.
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        switch (i) {
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER,
                        AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                return true;
            case KeyEvent.KEYCODE_VOLUME_UP:

                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                        AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                return true;
            case KeyEvent.KEYCODE_BACK:
                saveTimbre(initialTimbre);
                SoundPrefs.setVoiceIndex(savedTimbre);
                MessageBus.getInstance().post(new MessageEvent());
                break;
        }
        return super.onKeyDown(i, keyEvent);
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Back and confirm write the vocal index they keep before finishing, and cancel at destroy.
        if (!isFinishing()) {
            restoreTimbre(false);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        restoreTimbre(true);
    }
}
