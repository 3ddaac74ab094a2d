/*
 * Shows a dialog for choosing a time signature and a note subdivision. Two NumberPickerViews edit
 * the numerator (1 to 16) and denominator (1, 2, 4, 8 or 16), and each finished scroll rebuilds
 * "numerator/denominator" and reports it to the Listener. A denominator change also reloads the
 * grid of note icons. Grid taps move the highlight and report the index, while OK and cancel hand
 * the decision back to the Listener. beatItems is the one list shared by the grid adapter and
 * every selection update.
 */
package app.metronome.ui;

import app.core.PrefsHelper;
import app.util.AppUtils;
import app.util.EventTracker;

import presets.RhythmPresets;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import com.example.liusheng.metronome.Model.XiFenBean;
import com.example.liusheng.metronome.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import dialog.BaseDialog;

import settings.SettingsStore;

public class BeatNotesDialog extends BaseDialog {
    public RelativeLayout rootLayout;
    public NumberPickerView leftPicker;
    public NumberPickerView rightPicker;
    public GridView gridView;
    public ImageView cancelButton;
    public ImageView okButton;
    /**
     * Note index highlighted when the dialog opened; grid taps never change it, so it is what
     * cancel restores.
     */
    public int selectedIndex;
    public Listener listener;
    /**
     * XiFenBean rows for the grid; cleared and refilled in place, and handed to the adapter by
     * reference.
     */
    public List beatItems = new ArrayList<>();
    String[] leftValues = {"1", "2", "3", "4", "5", "6", "7", "8",
            "9", "10", "11", "12", "13", "14", "15", "16"};
    /**
     * Allowed denominators; the right picker's 1-based value indexes this array, e.g. value 4
     * means "8".
     */
    String[] rightValues = {"1", "2", "4", "8", "16"};
    /**
     * Icon arrays filled in onCreate in the order whole, half, quarter, eighth; currentBeatIcons
     * picks from them by position.
     */
    public List beatIcons = new ArrayList<>();
    XiFenAdapter adapter;
    /**
     * Current numerator and denominator, seeded from timeSignature and updated by the pickers when
     * they come to rest.
     */
    int numerator;
    int denominator;
    private Activity activity;
    String timeSignature;
    private boolean lannonexEnabled = false;
    private boolean guideShown = (boolean) PrefsHelper.getDefault("key_guide_subdivision_beat", true);
    public boolean userChanged = false;

    public BeatNotesDialog(Activity activity, String timeSignature, int selectedIndex, boolean lannonexEnabled, Listener listener) {
        super(activity);
        this.activity = activity;
        this.timeSignature = timeSignature;
        this.selectedIndex = selectedIndex;
        this.listener = listener;
        this.lannonexEnabled = lannonexEnabled;
        this.numerator = TempoUtils.parseBeatsNumerator(timeSignature);
        this.denominator = TempoUtils.parseBeatsDenominator(timeSignature);
    }

    private void setupPickers() {
        rootLayout = findViewById(R.id.layout_root);
        // An empty listener makes the root clickable, so taps on it are consumed and do nothing.
        rootLayout.setOnClickListener(view -> {
        });
        leftPicker = findViewById(R.id.left_pick);
        rightPicker = findViewById(R.id.right_pick);
        leftPicker.setDisplayedValues(leftValues);
        leftPicker.setMinValue(1);
        leftPicker.setMaxValue(leftValues.length);
        // The left picker's values run 1 to 16 and its labels are the same digits, so the
        // numerator can be set directly.
        leftPicker.setValue(TempoUtils.parseBeatsNumerator(timeSignature));
        rightPicker.setDisplayedValues(rightValues);
        rightPicker.setMinValue(1);
        rightPicker.setMaxValue(rightValues.length);
        // The right picker needs the 1-based position of the denominator, e.g. "3/8" gives "8",
        // position 4.
        rightPicker.setValue(indexOfDenominator(String.valueOf(TempoUtils.parseBeatsDenominator(timeSignature))));
        leftPicker.setOnScrollListener(new NumberPickerView.OnScrollListener() {
            @Override
            public void onScrollStateChange(NumberPickerView view, int scrollState) {
                // Acts only on scroll state 0, the picker's idle state, so the value read below is
                // the one the user stopped on.
                if (scrollState == 0) {
                    // If getValue throws IllegalArgumentException, the minimum, 1, is used
                    // instead.
                    int value = leftPicker.getMinValue();
                    try {
                        value = leftPicker.getValue();
                    } catch (IllegalArgumentException e) {
                        // keep the minimum value
                    }

                    numerator = value;
                    EventTracker.trackEvent(activity, "bmf_leftNumber", "bmf_leftNumber");
                    // Built from the current denominator field, e.g. numerator 5 with denominator
                    // 8 gives "5/8"; the raw numerator is passed along as well.
                    String beat = numerator + "/" + denominator;
                    if (listener != null)
                        listener.onLeftValueChanged(beat, value);
                }
            }
        });
        rightPicker.setOnScrollListener(new NumberPickerView.OnScrollListener() {
            @Override
            public void onScrollStateChange(NumberPickerView picker, int scrollState) {
                userChanged = false;
                if (scrollState == 0) {
                    EventTracker.trackEvent(activity, "bmf_rightNumber", "bmf_rightNumber");
                    int value = rightPicker.getMinValue();

                    try {
                        value = rightPicker.getValue();
                    } catch (IllegalArgumentException e) {
                        // keep the minimum value
                    }
                    // value is 1-based, so rightValues[value - 1] is the chosen denominator: value
                    // 5 gives "16" and, with numerator 3, "3/16".
                    String beat = numerator + "/" + rightValues[value - 1];
                    // denominator must be updated before loadBeatIcons runs, because
                    // currentBeatIcons chooses the icon set from it.
                    denominator = Integer.parseInt(rightValues[value - 1]);

                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadBeatIcons();
                        }
                    });

                    if (listener != null)
                        listener.onRightValueChanged(beat);
                }
            }
        });
        TextView xifentitle = findViewById(R.id.jiepai_yinfu);
        xifentitle.setText(activity.getString(R.string.jiepaioryinfu));
        ImageView vipImage = findViewById(R.id.vipimage);
        if (AppUtils.isVipBadgeEnabled() == false) {
            vipImage.setVisibility(View.GONE);
        }
        View lannonexEntry = findViewById(R.id.tv_lannonex_entry);
        if (lannonexEntry != null) {
            View dot = findViewById(R.id.v_lannonex_entry_dot);
            // The entry exists only in some layouts, hence the null checks; it shows only when the
            // caller enabled it, and its dot also needs the "key_poly_entry_dot" setting to still
            // be true.
            lannonexEntry.setVisibility(lannonexEnabled ? View.VISIBLE : View.GONE);
            if (dot != null) {
                boolean showDot = SettingsStore.getInstance().getBoolean("key_poly_entry_dot", true);
                dot.setVisibility(lannonexEnabled && showDot ? View.VISIBLE : View.INVISIBLE);
            }
            lannonexEntry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Toggles the entry's selected state; the listener gets the new state, and the
                    // dialog closes only when a listener is attached.
                    view.setSelected(!view.isSelected());
                    if (dot != null) {
                        dot.setVisibility(View.INVISIBLE);
                    }
                    if (listener != null) {
                        listener.onLannonexEntryClicked(view.isSelected());
                        BeatNotesDialog.this.dismiss();
                    }
                    // Cleared on the first click, so the dot stays hidden in later dialogs.
                    SettingsStore.getInstance().putBoolean("key_poly_entry_dot", false);
                }
            });
        }
    }

    private void setupButtons() {
        gridView = findViewById(R.id.xifen_GridView);
        // adapter was created by loadBeatIcons, which onCreate runs before this method.
        gridView.setAdapter(adapter);
        cancelButton = findViewById(R.id.cancel_btn);
        okButton = findViewById(R.id.ok_btn);
        cancelButton.setClickable(true);
        okButton.setClickable(true);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventTracker.trackEvent(activity, "bmf_cancle", "bmf_cancle");
                // Restores the highlight to selectedIndex before closing, undoing any taps made
                // since the dialog opened.
                updateSelection();
                BeatNotesDialog.this.dismiss();
                // dismiss does not fire the OnCancelListener set in onCreate, so onCancelled is
                // reported once, here, for the button.
                if (listener != null) {
                    listener.onCancelled();
                }
            }
        });
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventTracker.trackEvent(activity, "bmf_ok", "bmf_ok");
                // The listener decides whether the selection is kept before the dialog closes.
                listener.onOkClicked();
                BeatNotesDialog.this.dismiss();
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView parent, View view, int position,
                                    long id) {
                EventTracker.trackEvent(activity, "bmf_xifenjiepai_revision", "bmf_xifenjiepai_revision");
                userChanged = false;
                // Without a listener the tap changes no highlight; the adapter is refreshed either
                // way.
                if (listener != null) {
                    selectBeatNote(position);
                    listener.onBeatNoteSelected(position);
                }
                BeatNotesDialog.this.adapter.notifyDataSetChanged();
            }
        });
        TextView xifenlabel = findViewById(R.id.xifentitle);
        xifenlabel.setText(activity.getString(R.string.xifenjiepai));
    }

    private void selectBeatNote(int noteIndex) {
        // Builds the list first if it is still empty, so the index has rows to mark.
        if (AppUtils.isEmpty(beatItems)) {
            loadBeatIcons();
        }
        for (int i = 0; i < beatItems.size(); i++) {
            XiFenBean item = (XiFenBean) beatItems.get(i);
            // Only the tapped row stays selected; selectedIndex is left as it was.
            if (noteIndex == i) {
                item.setIsselect(true);
            } else {
                item.setIsselect(false);
            }
        }
        HashMap<String, String> param = new HashMap<String, String>();
        // The analytics key uses the denominator of the original timeSignature, not the picker's
        // current one, e.g. "4/8" and note 2 give "8-2".
        int beatValue = TempoUtils.parseBeatsDenominator(timeSignature);
        String k = beatValue + "-" + noteIndex;
        param.put("musicalNote", k);// 事件属性
        EventTracker.trackEventMap("musicalNote_point", "音符", param);
        if (adapter != null) {
            adapter.setItems(beatItems);
        }
    }

    /**
     * Returns the 1-based position of denominator in rightValues, or 1 when it is absent, which
     * selects "1"; e.g. "16" returns 5.
     */
    public int indexOfDenominator(String denominator) {

        for (int i = 0; i < rightValues.length; i++) {
            if (rightValues[i].equals(denominator)) {
                return ++i;
            }
        }
        return 1;
    }

    /**
     * Rebuilds beatItems from the icon set for the current denominator, marking the row at
     * selectedIndex, and creates the adapter on first use; setItems then refreshes the grid.
     */
    public void loadBeatIcons() {
        int[] iconArray = currentBeatIcons();
        if (beatItems.size() > 0) beatItems.clear();
        for (int i = 0; i < iconArray.length; i++) {
            XiFenBean item = new XiFenBean();
            item.setImageresid(iconArray[i]);
            if (selectedIndex == i) {
                item.setIsselect(true);
            }
            item.setIsvip(false);
            item.setCurrentXiFenNum(i);
            beatItems.add(item);
        }
        if (adapter == null) {
            adapter = new XiFenAdapter(activity);
        }

        adapter.setItems(beatItems);
    }

    public int[] currentBeatIcons() {
        // Maps denominators 1, 2 and 4 to the first three icon sets; any other value, such as 8 or
        // 16, uses the eighth-note set at index 3.
        if (denominator == 1) {
            return (int[]) beatIcons.get(0);
        } else if (denominator == 2) {
            return (int[]) beatIcons.get(1);
        } else if (denominator == 4) {
            return (int[]) beatIcons.get(2);
        } else {
            return (int[]) beatIcons.get(3);
        }
    }

    /**
     * Returns every row's highlight to the one the dialog opened with.
     */
    public void updateSelection() {
        for (int i = 0; i < beatItems.size(); i++) {
            ((XiFenBean) beatItems.get(i)).setIsselect(selectedIndex == i);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.beat_notes_dialog);
        // The icon sets must be in place before loadBeatIcons, and the adapter must exist before
        // setupButtons attaches it to the grid, which fixes this order.
        beatIcons.add(RhythmPresets.wholeNoteIcons);
        beatIcons.add(RhythmPresets.halfNoteIcons);
        beatIcons.add(RhythmPresets.quarterNoteIcons);
        beatIcons.add(RhythmPresets.eighthNoteIcons);
        setupPickers();
        loadBeatIcons();
        setupButtons();
        // Back presses and other cancels bypass the cancel button, so onCancelled is reported from
        // here for them.
        this.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (listener != null) {
                    listener.onCancelled();
                }
            }
        });
    }

    /**
     * Callbacks the dialog raises; beat strings have the form "numerator/denominator".
     */
    public static abstract class Listener {
        public abstract void onCancelled();

        public abstract void onBeatNoteSelected(int noteIndex);

        public abstract void onOkClicked();

        public abstract void onLannonexEntryClicked(boolean enabled);

        public abstract void onLeftValueChanged(String beat, int number);

        public abstract void onRightValueChanged(String beat);
    }
}
