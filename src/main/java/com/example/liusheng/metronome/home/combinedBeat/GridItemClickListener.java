/*
 * Forwards a grid tap to `BeatNotesDialog.selectItem`, which moves the single selected flag and
 * records the position, then redraws the grid through the dialog's adapter.
 */
package com.example.liusheng.metronome.home.combinedBeat;

import android.view.View;
import android.widget.AdapterView;

class GridItemClickListener implements AdapterView.OnItemClickListener {
    final BeatNotesDialog dialog;
    GridItemClickListener(BeatNotesDialog beatNotesDialog) {
        this.dialog = beatNotesDialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        dialog.selectItem(view, position);
        dialog.adapter.notifyDataSetChanged();
    }
}
