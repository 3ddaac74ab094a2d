/*
 * A dialog for choosing a meter and a subdivision. Two pickers set the numerator (1–16) and the
 * denominator (1, 2, 4 or 8), and a grid lists the subdivision icons for the current meter. The
 * pickers write the result into the shared `meter` string through `LeftPickerScrollListener` and
 * `RightPickerScrollListener`. `GridItemClickListener` moves the selection in `beats`, and
 * `OkClickListener` hands `meter` and `selectedPosition` to the `BeatSelectedListener`. All views
 * are wired inside the on-show callback, so `showWithMeter` must set the meter and preselected
 * index before `show()`.
 */
package com.example.liusheng.metronome.home.combinedBeat;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import com.example.liusheng.metronome.AppResources;
import com.example.liusheng.metronome.Model.XiFenBean;

import app.metronome.ui.XiFenAdapter;

import java.util.ArrayList;
import java.util.List;

import dialog.BaseDialog;
import app.metronome.ui.TempoUtils;
import ui.SubdivisionHelper;

public class BeatNotesDialog extends BaseDialog {

    private ImageView cancelButton;
    private ImageView okButton;
    NumberPickerView leftPicker;
    NumberPickerView rightPicker;
    XiFenAdapter adapter;
    private GridView xifenGrid;
    private int selectedIndex;
    int selectedPosition;
    public BeatSelectedListener listener;
    /**
     * The current meter as "numerator/denominator". The pickers rewrite it on every settled
     * scroll, and OK reports it as it stands.
     */
    String meter = "4/4";
    String[] leftValues = new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16"};
    /**
     * The allowed denominators. The right picker's 1-based value v shows `rightValues[v-1]`.
     */
    String[] rightValues = new String[]{"1", "2", "4", "8"};
    /**
     * `XiFenBean` items shared with the grid adapter, rebuilt in place by `initBeats`, with at
     * most one flagged as selected.
     */
    public List beats = new ArrayList();
    public RelativeLayout rootLayout;

    /**
     * Flags only the item at `position` and records it as `selectedPosition`. A position outside
     * the list clears every flag and leaves `selectedPosition` unchanged.
     */
    final void selectItem(View view, int position) {

        for (int i = 0; i < beats.size(); i++) {
            XiFenBean bean = (XiFenBean) beats.get(i);
            if (position == i) {
                bean.setIsselect(true);
                selectedPosition = position;
                // Empty hook that subclasses can override to react to a new selection.
                onSelectionChanged(position);
            } else {
                bean.setIsselect(false);
            }
        }
        adapter.setItems(beats);
    }

    public void onSelectionChanged(int selectedPosition) {
    }

    public interface BeatSelectedListener {
        void onBeatSelected(String beat, int selectedPosition);
    }

    protected BeatNotesDialog(Context context,BeatSelectedListener listener) {
        super(context);
        this.listener = listener;
    }

    public String getMeter() {
        return meter;
    }

    /**
     * Returns the 1-based index that the right picker uses as its value. For example, "4" matches
     * index 1 and returns 2, while any value not in `rightValues` falls back to 1.
     */
    public int getDenominatorIndex(String r) {
        for (int i = 0; i < rightValues.length; i++) {
            if (rightValues[i].equals(r)) {
                return i+1;
            }
        }
        return 1;
    }

    /**
     * Rebuilds `beats` from the subdivision icons for the current meter, one bean per icon, with
     * its index stored as `currentXiFenNum`. The bean whose index equals `selectedIndex` is
     * flagged; this is the index from `showWithMeter`, not the last grid tap.
     */
    public void initBeats() {
        SubdivisionHelper helper1 = new SubdivisionHelper();
        int[] resId = helper1.getSubdivisionIcons(getMeter());
        if (beats.size() > 0) {
            beats.clear();
        }
        for (int i = 0; i < resId.length; i++) {
            XiFenBean bean = new XiFenBean();
            bean.setImageresid(resId[i]);
            if (selectedIndex == i) {
                bean.setIsselect(true);
            }
            bean.setIsvip(false);
            bean.setCurrentXiFenNum(i);
            beats.add(bean);
        }


    }

    public void showWithMeter(String meter, int selectedIndex) {
        this.meter = meter;
        this.selectedIndex = selectedIndex;
        // OK reports selectedPosition, so it starts at the preselected index, not at 0
        this.selectedPosition = selectedIndex;
        show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.layout.beat_notes_dialog);
        initBeats();
        // The views are looked up and bound here, each time the dialog is shown. Tapping the root
        // layout dismisses the dialog without notifying the listener.
        setOnShowListener(dialog -> {
            rootLayout = this.findViewById(AppResources.id.layout_root);
            rootLayout.setOnClickListener(v -> {
                BeatNotesDialog.this.dismiss();
            });
            cancelButton = findViewById(AppResources.id.cancel_btn);
            okButton = findViewById(AppResources.id.ok_btn);
            leftPicker = findViewById(AppResources.id.left_pick);
            rightPicker = findViewById(AppResources.id.right_pick);
            leftPicker.setDisplayedValues(leftValues);
            // Picker values run from 1 to the array length, so a numerator value v displays
            // `leftValues[v-1]`, which equals v. For example, a meter of "7/8" sets the left
            // picker to 7.
            leftPicker.setMinValue(1);
            leftPicker.setMaxValue(leftValues.length);
            int n = TempoUtils.parseBeatsNumerator(getMeter());
            leftPicker.setValue(n);
            rightPicker.setDisplayedValues(rightValues);
            rightPicker.setMinValue(1);
            rightPicker.setMaxValue(rightValues.length);
            // The parsed denominator is turned back into a string so it can be matched against
            // `rightValues`. For example, 8 becomes "8", which is picker value 4.
            int index =  getDenominatorIndex(String.valueOf(TempoUtils.parseBeatsDenominator(getMeter())));
            rightPicker.setValue(index);

            cancelButton.setClickable(true);
            okButton.setClickable(true);

            leftPicker.setOnScrollListener(new LeftPickerScrollListener(BeatNotesDialog.this));
            rightPicker.setOnScrollListener(new RightPickerScrollListener(BeatNotesDialog.this));

            cancelButton.setOnClickListener(new CancelClickListener(BeatNotesDialog.this));
            okButton.setOnClickListener(new OkClickListener(BeatNotesDialog.this));

            TextView jieOryinfutitle = findViewById(AppResources.id.jiepai_yinfu);
            jieOryinfutitle.setText(getContext().getString(AppResources.string.jiepaioryinfu));


            adapter = new XiFenAdapter(getContext());
            adapter.setItems(beats);
            xifenGrid = findViewById(AppResources.id.xifen_GridView);
            xifenGrid.setAdapter(adapter);
            cancelButton = findViewById(AppResources.id.cancel_btn);
            okButton = findViewById(AppResources.id.ok_btn);
            cancelButton.setClickable(true);
            okButton.setClickable(true);

            xifenGrid.setOnItemClickListener(new GridItemClickListener(BeatNotesDialog.this));
            TextView xifenTitle = findViewById(AppResources.id.xifentitle);
            xifenTitle.setText(getContext().getString(AppResources.string.xifenjiepai));
        });
    }

}
