/*
 * Shows the level list for one of three training game types, picked by the "game" intent extra (0,
 * 1 or 2), and opens a level when its lock area is tapped. Level progress is kept as Gson JSON of
 * a LevelBean in SettingsStore, one key per game type. loadLevels reads that JSON or seeds 30
 * default levels, and it runs in initData and again in each onResume. MyAdapter draws each row as
 * locked or open from the previous level's start score. ItemChildClickListener reads that mark and
 * calls back into createLaunchIntent and featureKey to launch or gate the level.
 */
package com.example.liusheng.metronome.game;

import android.content.Intent;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.liusheng.metronome.R;
import com.example.liusheng.metronome.Model.LevelBean;
import com.example.liusheng.metronome.View.EchelonScoreView;
import com.example.liusheng.metronome.appBase.BaseActivity;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import app.util.DensityUtil;
import settings.SettingsStore;

public class GameListActivity extends BaseActivity implements View.OnClickListener {

    RecyclerView recyclerView;
    MyAdapter adapter;

    /**
     * Holds the list most recently returned by loadLevels; after initData it is also the adapter's
     * data.
     */
    List levels;
    /**
     * Set once from the intent in initViews, then read by loadLevels, featureKey and the click
     * listener; values other than 0, 1 or 2 get no title and a null store key.
     */
    int gameType;

    //读取关卡数据
    private List<LevelBean.LevelModule> loadLevels() {
        // Returns the stored levels when JSON exists for this game type; otherwise builds 30
        // defaults and saves them, so the next call takes the stored branch.
        List<LevelBean.LevelModule> levels = new ArrayList<>();
        String json = readTrainData(gameType);
        if (!TextUtils.isEmpty(json)) {
            Gson gson = new Gson();
            LevelBean levelBean = gson.fromJson(json, LevelBean.class);
            levels = levelBean.getListData();
            return levels;
        }
        // Seeds levels 1 to 30 with start 0; i 0-9 get difficulty 1, 10-19 get 2 and 20-29 get 3,
        // so i = 14 becomes level 15 at difficulty 2.
        if (TextUtils.isEmpty(json)) {
            for (int i = 0; i < Integer.MAX_VALUE; i++) {
                if (i >= 30) {
                    break;
                }
                LevelBean.LevelModule levelModule = new LevelBean.LevelModule();
                levelModule.setLevelNumber(i + 1);
                levelModule.setStart(0);
                if (i <= 9) {
                    levelModule.setDifficulty(1);
                } else if (i <= 19) {
                    levelModule.setDifficulty(2);
                } else {
                    levelModule.setDifficulty(3);
                }
                levels.add(levelModule);
            }
        }
        // Writes the seeded list back under the same key readTrainData reads, so the two key
        // mappings must stay in step.
        Gson gson = new Gson();
        LevelBean levelBean = new LevelBean();
        levelBean.setListData(levels);
        String str = gson.toJson(levelBean);
        SettingsStore.getDefault().putString(trainDataKey(gameType), str);
        return levels;
    }

    /**
     * Maps game type to the store key; 0, 1 and 2 give distinct keys and anything else gives null.
     */
    private String trainDataKey(int gameType) {
        if (gameType == 0) {
            return "train_data";
        } else if (gameType == 1) {
            return "train_data1";
        } else if (gameType == 2) {
            return "train_data2";
        }
        return null;
    }


    /**
     * Reads the saved level JSON for a game type, giving an empty string when nothing was saved
     * and null for a type outside 0 to 2.
     */
    private String readTrainData(int gameType) {
        if (gameType == 0) {
            return SettingsStore.getDefault().getString("train_data","");
        } else if (gameType == 1) {
            return SettingsStore.getDefault().getString("train_data1","");
        } else if (gameType == 2) {
            return SettingsStore.getDefault().getString("train_data2","");
        }
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_grame_list;
    }

    @Override
    protected void initViews() {
        // Defaults to type 0 when the launching intent has no "game" extra.
        gameType = getIntent().getIntExtra("game", 0);
        TextView titleView = findViewById(R.id.game_title);
        if (gameType == 0) {
            titleView.setText(getString(R.string.beat_training));
        } else if (gameType == 1) {
            titleView.setText(getString(R.string.beat_training1));
        } else if (gameType == 2) {
            titleView.setText(getString(R.string.beat_training2));
        }
        findViewById(R.id.exitBtn).setOnClickListener(this);
        recyclerView = findViewById(R.id.echelonList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Adds an 18 dp gap above every row, including the first.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.top = DensityUtil.dpToPx(18);
            }
        });
    }

    @Override
    protected void applyTheme() {
        applyThemeById(R.style.Theme_black);
    }

    @Override
    protected void initData() {
        // Builds the adapter over the loaded list and routes child clicks (the lock area
        // registered in convert) to ItemChildClickListener.
        levels = loadLevels();
        adapter = new MyAdapter(R.layout.item_echelon_log, levels);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new ItemChildClickListener(this));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.exitBtn) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The null check skips reloading until initData has made the adapter; after that, each
        // return to this screen rereads the store so changed scores and locks are redrawn.
        if (adapter != null) {
            levels = loadLevels();
            adapter.replaceData(levels);
        }
    }

    /**
     * Binds one LevelBean.LevelModule per row; a row's lock state depends on the row before it,
     * which it reads from the levels field.
     */
    public class MyAdapter extends BaseQuickAdapter<LevelBean.LevelModule, BaseViewHolder> {

        private List levels;

        public MyAdapter(int layoutResId, List data) {
            super(layoutResId, data);
            levels = data;
        }

        @Override
        protected void convert(BaseViewHolder helper, LevelBean.LevelModule item) {
            helper.setText(R.id.tvIndex, item.getLevelNumber() + "");

            int position = helper.getAdapterPosition();
            // Row 0 compares against itself and is always open; any other row uses the previous
            // level's start. Example: at position 4, lastStart is level 4's start, so 80 unlocks
            // the row and 60 leaves it locked.
            int lastIndex = position == 0 ? position : position - 1;
            double start = item.getStart();
            double lastStart = ((LevelBean.LevelModule) levels.get(lastIndex)).getStart();

            EchelonScoreView scoreView = helper.getView(R.id.echelonScoreView);
            scoreView.setScore((float) start);

            RelativeLayout rl = helper.getView(R.id.rl_lock);
            rl.setBackground(rl.getContext().getResources().getDrawable(lastStart >= 75 || position == 0 ? R.drawable.bg_echelon_no_layout : R.drawable.bg_echelon_off_layout));
            ImageView lockImg = helper.getView(R.id.imgLock);
            lockImg.setVisibility(lastStart >= 75 || position == 0 ? View.GONE : View.VISIBLE);
            helper.addOnClickListener(R.id.rl_lock);
            // Alpha doubles as the lock flag: ItemChildClickListener treats exactly 1.0 as open
            // and anything else as locked, so these values and that check must change together.
            rl.setAlpha(lastStart >= 75 || position == 0 ? 1f : 0.9f);
        }
    }

    /**
     * Type 0 launches BeatTrainingActivity without a "game" extra; every other type launches
     * BeatTrainingNewActivity and passes the type along. Both get the level's difficulty under
     * "nandu" and its number under "guanqia".
     */
    final Intent createLaunchIntent(int gameType, LevelBean.LevelModule levelModule) {
        Intent intent;
        if (gameType == 0) {
            intent = new Intent(getBaseContext(), BeatTrainingActivity.class);
        } else {
            intent = new Intent(getBaseContext(), BeatTrainingNewActivity.class);
            intent.putExtra("game", gameType);
        }
        intent.putExtra("nandu", levelModule.getDifficulty());
        intent.putExtra("guanqia", levelModule.getLevelNumber());
        return intent;
    }

    /**
     * Unlock key checked for locked rows; any type other than 0 or 1 shares the type-2 key.
     */
    final String featureKey() {
        return gameType == 0 ? "feature_training" : gameType == 1 ? "feature_training_1" : "feature_training_2";
    }
}
