/*
 * Shows training statistics: header counters from PrefsManager and the intent, plus a list of
 * SessionRecord rows loaded through the greenDAO session. initViews obtains the DaoSession and
 * builds the HistoryAdapter. initData needs both to load records, find the highest score and fill
 * the list in the reverse of the order loadAll returned. A delete tap goes through confirmDelete,
 * and only a positive answer removes the row from the adapter and then deletes the record from the
 * database.
 */
package com.example.liusheng.metronome.game;

import com.lanvefen.metronome.greendao.gen.DaoSession;
import org.greenrobot.greendao.query.QueryBuilder;

import app.util.AppUtils;
import app.util.PrefsManager;

import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.liusheng.metronome.R;
import com.example.liusheng.metronome.appBase.BaseActivity;
import com.example.liusheng.metronome.greenDao.DatabaseManager;
import com.example.liusheng.metronome.greenDao.SessionRecord;
import com.example.liusheng.metronome.greenDao.TrainingStatisticsHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

//练习统计

public class TrainingStatisticsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set in initViews; initData and removeRecord use it afterwards.
     */
    private DaoSession dao;
    private HistoryAdapter adapter;

    /**
     * Runs removeRecord and discards any exception it throws, so a failed removal does not
     * propagate out of the dialog callback.
     */
    private void removeRecordSafely(int position, SessionRecord record) {
        try {
            removeRecord(position, record);
        } catch (Exception e) {
        }
    }

    /**
     * Updates the list first, then deletes from the database; the adapter step changes nothing
     * when the position no longer matches the record.
     */
    private void removeRecord(int position, SessionRecord record) {
        if (adapter != null) {
            adapter.removeItem(position, record);
        }
        if (dao != null) {
            dao.delete(record);
        }
    }

    /**
     * Only the positive button removes; the negative button just dismisses the dialog.
     */
    private void confirmDelete(int position, SessionRecord record) {
        new androidx.appcompat.app.AlertDialog.Builder(TrainingStatisticsActivity.this)
                .setTitle(getString(R.string.querenshifoushanchu))
                .setPositiveButton(getString(R.string.queding), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        removeRecordSafely(position, record);
                    }
                })
                .setNegativeButton(getString(R.string.quxiao), null)
                .create()
                .show();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_training_statistics;
    }

    @Override
    protected void initViews() {
        dao = DatabaseManager.getInstance().getDaoSession();
        // Query used only to compute the level name shown in the header.
        QueryBuilder query = dao.getTrainingStatisticsDBBeanDao().queryBuilder();
        TrainingStatisticsHelper helper = new TrainingStatisticsHelper();

        findViewById(R.id.exitBtn).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_dayCount)).setText(String.valueOf(((Integer) PrefsManager.getInstance().get("tv_dayCount", 0)).intValue()));
        ((TextView) findViewById(R.id.tt_jirixunlian)).setText(helper.formatDuration((int) PrefsManager.getInstance().get("xulianjishi", 0)));
        ((TextView) findViewById(R.id.tt_lianxutianshu)).setText(getIntent().getStringExtra("baseDuration"));
        ((TextView) findViewById(R.id.tvShimmerTextView)).setText(!AppUtils.shouldShowLevelName() ? "" : new TrainingStatisticsHelper().getLevelName(query));

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        // Each delete tap from a row goes through the confirmation dialog rather than deleting at
        // once.
        adapter = new HistoryAdapter(new HistoryAdapter.OnDeleteListener() {
            @Override
            public void onDelete(int position, SessionRecord record) {
                confirmDelete(position, record);
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void initData() {
        int maxDuration = 0;
        // Clears the session's cached entities so loadAll reads current rows from the database.
        dao.clear();
        List<SessionRecord> list = new ArrayList<>();
        if (!AppUtils.isEmpty(dao.loadAll(SessionRecord.class))) {
            List<SessionRecord> sess = dao.loadAll(SessionRecord.class);
            list.addAll(sess);
        }
        SessionRecord sessionRecord;
        // Finds the largest score to scale every bar; with scores 30, 120 and 45 the maximum is
        // 120, and an empty table leaves it at 0.
        for (int i = 0; i < list.size(); i++) {
            sessionRecord = list.get(i);
            String yAndM = sessionRecord.getDate();
            int dayDuration = sessionRecord.getScore();
            Log.e(this.getClass().getSimpleName(), "yAndM : " + yAndM + "\n" + "dayDuration : " + dayDuration);
            if (dayDuration > maxDuration) {
                maxDuration = dayDuration;
            }
        }
        // Reversed so the last record loadAll returned appears at the top.
        Collections.reverse(list);
        if (adapter != null) {
            adapter.setData(list, maxDuration);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.exitBtn) {
            finish();
        }
    }
}
