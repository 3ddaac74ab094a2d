/*
 * Supplies the current HistoryModel to code that holds this provider.
 */
package app.ui.setting;

import com.example.liusheng.metronome.Model.HistoryModel;

public interface HistoryProvider {

    HistoryModel getHistory();

}
