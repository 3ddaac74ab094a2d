/*
 * Copies tempo entries from an old serialized file into the database, once.
 */
package app.metronome.ui;

import com.lanvefen.metronome.greendao.gen.DaoSession;

import app.util.AppUtils;
import app.util.FileStorage;

import android.content.Context;

import com.example.liusheng.metronome.Model.BeatMusicBean;
import com.example.liusheng.metronome.R;
import com.example.liusheng.metronome.greenDao.DatabaseManager;
import com.example.liusheng.metronome.greenDao.TrainingPlan;
import com.lanvefen.metronome.greendao.gen.RhythmEditDBBeanDao;

import java.util.ArrayList;

import settings.SettingsStore;

public class LegacyDataMigrator {
    private DaoSession session;
    private RhythmEditDBBeanDao dao;
    TrainingPlan entity;

    public void migrateLegacyData(Context context) {
        // The "dataTransfer" flag makes this a one-time step: once it is set, later calls return
        // here.
        boolean flag = SettingsStore.getInstance().getBoolean("dataTransfer", false);
        if (flag) return;
        ArrayList<BeatMusicBean> arrayList = (ArrayList) FileStorage.readObject(context, "newData_Music.txt");
        // An empty list leaves the flag unset, so the next call tries again.
        if (AppUtils.isEmpty(arrayList)) {
            return;
        }
        session = DatabaseManager.getInstance().getDaoSession();
        dao = session.getRhythmEditDBBeanDao();
        // The flag is stored before any row is written, so a later call will not insert these
        // entries again.
        SettingsStore.getInstance().putBoolean("dataTransfer", true);
        for (BeatMusicBean musicBean : arrayList) {
            // Each bean becomes one new TrainingPlan row; the BPM is stored as text in startDate,
            // and tag, summary and beatsPerBar are the same for every row.
            entity = new TrainingPlan();
            entity.setSummary("");
            entity.setNote(musicBean.getMusicName());
            entity.setStartDate("" + musicBean.getBpmValue());
            entity.setEndDate(musicBean.getPaihaoText());
            entity.setRepeatCount(musicBean.getXifenNum());
            entity.setTag(context.getString(R.string.default_prompt));
            entity.setSpeed(musicBean.getToneNum());
            entity.setBeatsPerBar(400);
            entity.setItems(musicBean.getBtnTypes());
            dao.insert(entity);
        }
    }
}
