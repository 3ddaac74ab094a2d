/*
 * Lists the TrainingPlan rows whose Label matches the parentId of the current combination, and
 * offers copy, rename and delete for each row. Tapping a row opens RhythmEditActivity on that
 * plan, and the title-bar add button opens it for a new plan linked to the combination. The items
 * list is shared with the adapter, and refreshList replaces its contents in place and then
 * notifies the adapter. onResume reads the combination from the intent and reloads the list, so
 * changes made in the editor appear when the user comes back.
 */
package com.example.liusheng.metronome.home.combinedBeat;

import app.util.AppUtils;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.liusheng.metronome.R;
import com.example.liusheng.metronome.appBase.BaseActivity;
import com.example.liusheng.metronome.greenDao.DatabaseManager;
import com.example.liusheng.metronome.greenDao.MetronomeRecord;
import com.example.liusheng.metronome.greenDao.TrainingPlan;
import com.lanvefen.metronome.greendao.gen.RhythmEditDBBeanDao;

import com.lanvefen.metronome.greendao.gen.DaoSession;

import java.util.ArrayList;
import java.util.List;

/**
 * 节拍编辑(表单式)
 */
public class RhythmEditFormActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Visible only while the query returns no rows.
     */
    private RelativeLayout emptyView;
    private DaoSession daoSession;
    private RhythmEditDBBeanDao rhythmEditDao;
    /**
     * Passed to the adapter by reference, so it must be changed in place (clear and addAll) and
     * never reassigned.
     */
    private List<TrainingPlan> items = new ArrayList<>();
    private RhythmEditAdapter2 adapter;
    private MetronomeRecord combination;

    /**
     * Re-queries the database each time instead of patching the list, and then toggles the empty
     * view. combination must already be set, which onResume does first.
     */
    private void refreshList() {
        List<TrainingPlan> list = rhythmEditDao.queryBuilder()
            .where(RhythmEditDBBeanDao.Properties.Label.eq(combination.getParentId()))
            .list();
        items.clear();
        if (!AppUtils.isEmpty(list)) {
            items.addAll(list);
        }
        adapter.notifyDataSetChanged();

        if (AppUtils.isEmpty(items)) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Reloads the row by id and saves the new name. An empty field falls back to its hint, so a
     * cleared field with hint "Old" keeps the name "Old".
     */
    private void renameBeat(Long id, TextView view) {
        TrainingPlan editBean = rhythmEditDao.queryBuilder()
            .where(RhythmEditDBBeanDao.Properties.Id.eq(id))
            .build()
            .unique();
        if (TextUtils.isEmpty(view.getText().toString())) {
            editBean.setNote(view.getHint().toString());
        } else {
            editBean.setNote(view.getText().toString());
        }
        rhythmEditDao.update(editBean);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_rhythm_edit_form;
    }

    @Override
    protected void initViews() {
        emptyView = findViewById(R.id.rl_no_beats);

        findViewById(R.id.iv_title_back).setOnClickListener(v -> finish());
        TextView right = findViewById(R.id.tv_metro_title_title_right);
        right.setText(getString(R.string.add_prompt));
        right.setOnClickListener(this);

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager manager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        // Passing the row as "RhythmEditBean" opens the editor in edit mode, where save updates
        // this same row.
        adapter = new RhythmEditAdapter2(items, position ->
        {
            TrainingPlan bean = items.get(position);
            startActivity(new Intent(this, RhythmEditActivity.class).putExtra(
                "RhythmEditBean", bean));
        });
        adapter.setActionListener(new RhythmEditAdapter2.ItemActionListener() {
            @Override
            public void onItemAction(View view, int position) {
                // The id is read before any branch, so every action works from the row's id rather
                // than its list position.
                Long id = items.get(position).getId();
                int resId = view.getId();
                if (resId == R.id.copy_btn) {
                    // The row is reloaded from the database so the copy reflects the stored
                    // values.
                    TrainingPlan old = rhythmEditDao.queryBuilder()
                        .where(RhythmEditDBBeanDao.Properties.Id.eq(id))
                        .build()
                        .unique();
                    String oldName = old.getNote();
                    // Every field except the id is copied, and the name gets a fixed prefix.
                    TrainingPlan newBean = new TrainingPlan();
                    newBean.setNote("复制_" + oldName);
                    newBean.setStartDate(old.getStartDate());
                    newBean.setTag(old.getTag());
                    newBean.setSpeed(old.getSpeed());
                    newBean.setEndDate(old.getEndDate());
                    newBean.setRepeatCount(old.getRepeatCount());
                    newBean.setBeatsPerBar(old.getBeatsPerBar());
                    newBean.setItems(old.getItems());
                    newBean.setSummary(old.getSummary());
                    newBean.setName(old.getName());
                    rhythmEditDao.insert(newBean);
                    // The re-query makes the new copy visible, and return skips the other action
                    // checks.
                    refreshList();
                    return;
                }
                if (resId == R.id.rename_btn) {
                    String oldName = items.get(position).getNote();
                    // Passing the old name prefills the dialog and switches its title to edit
                    // mode.
                    NameInputDialog dialog = new NameInputDialog(RhythmEditFormActivity.this,
                        oldName, new NameInputDialog.OnNameConfirmListener() {
                        @Override
                        public void onNameConfirmed(TextView view, String name) {
                            // view is the dialog's EditText, so renameBeat can read both its text
                            // and its hint.
                            renameBeat(id, view);
                            refreshList();
                        }
                    });
                    dialog.show();

                    return;
                }
                if (resId == R.id.delete_btn) {
                    // The row is looked up by id before deletion, and the list is then reloaded to
                    // drop it.
                    TrainingPlan deleteBean = rhythmEditDao.queryBuilder()
                        .where(RhythmEditDBBeanDao.Properties.Id.eq(id))
                        .build()
                        .unique();
                    rhythmEditDao.delete(deleteBean);
                    refreshList();
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        daoSession = DatabaseManager.getInstance().getDaoSession();
        rhythmEditDao = daoSession.getRhythmEditDBBeanDao();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.tv_metro_title_title_right:
            // Passing the combination makes the editor create a new plan whose summary holds this
            // combination's parent id.
            startActivity(new Intent(RhythmEditFormActivity.this, RhythmEditActivity.class).putExtra(
                "RhythmCombinationDBBean", combination));
            break;
        default:
            break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returns early until initData has created the DAO.
        if (rhythmEditDao == null) {
            return;
        }

        // The combination is read from the intent on every resume, before refreshList and the
        // title use it.
        combination = (MetronomeRecord) getIntent().getSerializableExtra(
            "RhythmCombinationDBBean");
        this.refreshList();
        ((TextView) findViewById(R.id.tv_metro_title_title)).setText(combination.getName());
    }
}
