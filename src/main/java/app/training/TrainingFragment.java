/*
 * Drives the training screen. onCreateView inflates the layout, registers the fragment on
 * EventBus, opens a greenDAO session and binds the views from stored preferences. PlayTimesEvent
 * messages either update the on-screen timers or, when the event's state is true, save today's
 * SessionRecord and the month's PracticeStatistic before redrawing both totals. onResume fills
 * four grade labels and score views from stored level JSON and rhythm preferences, and clicks
 * start game activities. The session and views must be set in onCreateView before events or resume
 * use them.
 */
package app.training;

import com.lanvefen.metronome.greendao.gen.DaoSession;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

import app.metronome.ui.TempoUtils;
import app.util.AppUtils;
import app.util.EventTracker;
import app.util.PrefsManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import settings.SettingsStore;

import theme.ColorUtils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.example.liusheng.metronome.R;
import com.example.liusheng.metronome.Model.LevelBean;
import com.example.liusheng.metronome.Model.LevelBean.LevelModule;
import com.example.liusheng.metronome.Model.PlayTimesEvent;
import com.example.liusheng.metronome.Model.TableplaqueBean;
import com.example.liusheng.metronome.View.EchelonScoreView;
import com.example.liusheng.metronome.game.GameListActivity;
import com.example.liusheng.metronome.game.SpectrumActivity;
import com.example.liusheng.metronome.game.TrainingStatisticsActivity;
import com.example.liusheng.metronome.greenDao.DatabaseManager;
import com.example.liusheng.metronome.greenDao.PracticeStatistic;
import com.example.liusheng.metronome.greenDao.SessionRecord;
import com.example.liusheng.metronome.greenDao.TrainingStatisticsHelper;
import com.google.gson.Gson;
import com.lanvefen.metronome.greendao.gen.TrainingDBBeanDao;
import com.lanvefen.metronome.greendao.gen.TrainingStatisticsDBBeanDao;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import me.trojx.dancingnumber.DancingNumberView;

import org.greenrobot.eventbus.ThreadMode;

public class TrainingFragment extends Fragment implements View.OnClickListener {

    /**
     * Produces the daily key used to find today's SessionRecord; the value splits on "-" into
     * year, month and day parts.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Produces the monthly key used to find the month's PracticeStatistic and to pick which
     * SessionRecords count toward the monthly total.
     */
    SimpleDateFormat YYMMformat = new SimpleDateFormat("yyyy-MM");
    TextView gradeText1, gradeText2, gradeText3, gradeText4;
    EchelonScoreView echelonView1, echelonView2, echelonView3, echelonView4;
    /**
     * Set in onCreateView; messagesEventBus dereferences it in its saving branch, so that branch
     * needs the view to have been created.
     */
    private DaoSession di;

    public QueryBuilder<SessionRecord> jlDao;
    /**
     * Passed to TrainingStatisticsHelper in bindViews, so onCreateView must build it before
     * calling bindViews.
     */
    public QueryBuilder<PracticeStatistic> djDao;
    /**
     * A running counter shown in lianxuTv. The event thread writes it and the UI thread increments
     * it, hence volatile.
     */
    public volatile int count = 0;
    public TextView timeTv;
    public TextView lianxuTv;
    public TextView shimmer_tv;
    public DancingNumberView dayCountTv;
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void hideAd(String event) {
        if ("event_hide_ad".equals(event)) {
            getActivity();
        }
    }

    /**
     * POSTING runs this method on whatever thread posts the event, so synchronized serialises
     * concurrent events and every view update goes through View.post. The method returns early for
     * non-positive play times and before bindViews has set the views.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public synchronized void messagesEventBus(PlayTimesEvent PlayTimesEvent) {
        int val = PlayTimesEvent.getPlayTime();
        if (val <= 0)
            return;
        if (timeTv == null)
            return;
        if (lianxuTv == null)
            return;
        String time = TempoUtils.formatMinutesSeconds(val);
        // State false only refreshes the display; the else branch persists the value.
        if (PlayTimesEvent.isState() == false) {
            timeTv.post(new Runnable() {
                @Override
                public void run() {
                    timeTv.setText(time);
                }
            });
            lianxuTv.post(new Runnable() {
                @Override
                public void run() {
                    // Post-increment shows the current count and then advances it. For example, a
                    // count of 5 is shown as 5, and the next event shows 6.
                    lianxuTv.setText(TempoUtils.formatMinutesSeconds(count++));
                }
            });

        } else {
            Date date = new Date();
            String time2 = YYMMformat.format(date);
            String time3 = dateFormat.format(date);
            // Clearing the session's identity cache makes the following queries load fresh rows
            // instead of reusing cached entities.
            di.clear();
            QueryBuilder<SessionRecord> query = DatabaseManager.getInstance().getDaoSession().getTrainingDBBeanDao().queryBuilder();
            WhereCondition d = (TrainingDBBeanDao.Properties.Time.eq(time3));
            List<SessionRecord> trainingDBBeans = query.where(d).list();
            // If several rows share today's key, only the first is updated.
            SessionRecord sessionRecord = trainingDBBeans.size() > 0 ? trainingDBBeans.get(0) : null;
            if (sessionRecord == null) {
                String[] k = time3.split("-");
                di.insert(new SessionRecord(k[0], k[1], time2, time3, time, val, "", ""));
            } else {
                // Overwrites rather than adds: the remark takes the formatted text and the score
                // takes the raw play time from this event.
                sessionRecord.setRemark(time);
                sessionRecord.setScore(val);
                di.update(sessionRecord);
            }
            timeTv.post(() -> timeTv.setText(time));

            List<PracticeStatistic> trainingStatisticsDBBeans = di.getTrainingStatisticsDBBeanDao().queryBuilder().where(TrainingStatisticsDBBeanDao.Properties.Time.eq(time2)).list();
            PracticeStatistic jl = trainingStatisticsDBBeans.size() > 0 ? trainingStatisticsDBBeans.get(0) : null;

            // Loads the whole table and sums the scores of rows whose group name equals the month
            // key. For example, two matching rows scoring 30 and 45 give y = 75.
            List<SessionRecord> TrainingbDBeans = di.loadAll(SessionRecord.class);
            int y = 0;
            for (SessionRecord trainingDBBean : TrainingbDBeans) {
                if (time2.equals(trainingDBBean.getGroupName())) {
                    y += trainingDBBean.getScore();
                }
            }
            // Resets the live counter so that later display-only events continue from one past the
            // saved total (76 in the example above).
            count = y + 1;
            // Creates the month's statistic the first time, and otherwise overwrites its duration
            // with the fresh sum.
            if (jl == null) {
                di.insert(new PracticeStatistic(time2, y, "", ""));
            } else {
                jl.setDuration(y);
                di.update(jl);
            }

            String timeLx = TempoUtils.formatMinutesSeconds(y);
            lianxuTv.post(new Runnable() {
                @Override
                public void run() {
                    lianxuTv.setText(timeLx);
                }
            });
        }
    }

    /**
     * Selects the stored JSON for index 0, 1 or 2; any other index leaves trainData null and falls
     * through to the default module. It returns the module just before the first one whose start
     * is 0, the first module if index 0 already has start 0, or the last module if none does. For
     * example, starts [3, 2, 0, 0] return the module at index 1. An empty list also falls through
     * to the default.
     */
    private LevelModule MyData(int name) {
        String trainData = null;
        if (name == 0) {
            trainData = SettingsStore.getInstance().getString("train_data", "");
        } else if (name == 1) {
            trainData = SettingsStore.getInstance().getString("train_data1", "");
        }else if (name == 2) {
            trainData = SettingsStore.getInstance().getString("train_data2", "");
        }
        if (!TextUtils.isEmpty(trainData)) {
            Gson gson = new Gson();
            LevelBean todayBean = gson.fromJson(trainData, LevelBean.class);
            for (int i = 0; i < todayBean.getListData().size(); i++) {
                if (todayBean.getListData().get(i).getStart() == 0) {
                    if (i == 0)
                        return todayBean.getListData().get(i);
                    else
                        return todayBean.getListData().get(i - 1);
                } else if (i == todayBean.getListData().size() - 1) {
                    return todayBean.getListData().get(i);
                }
            }
        }
        return new LevelModule(1, 0, 1);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Routes each click by view id. The game1 and game2 entries pass "game" as 1 or 2 to
     * GameListActivity, game3 passes "nandu" to SpectrumActivity, and game4 passes "nandu" to
     * GameListActivity. The title-right button forwards lianxuTv's current text as "baseDuration".
     */
    @Override
    public void onClick(View view) {
        if (R.id.ll_game1 == view.getId()) {
            EventTracker.trackEvent(getActivity(), "hf_xunlian1", "gf_jiandan");
            Intent intent = new Intent(getActivity(), GameListActivity.class);
            intent.putExtra("game", 1);
            startActivity(intent);
        } else if (R.id.ll_game2 == view.getId()) {
            EventTracker.trackEvent(getActivity(), "hf_xunlian2", "跟上节拍");
            Intent intent = new Intent(getActivity(), GameListActivity.class);
            intent.putExtra("game", 2);
            startActivity(intent);
        } else if (R.id.ll_game3 == view.getId()) {
            EventTracker.trackEvent(getActivity(), "gf_jiandan", "gf_jiandan");
            Intent intent = new Intent(getActivity(), SpectrumActivity.class);
            intent.putExtra("nandu", "jiandan");
            startActivity(intent);
        } else if (R.id.ll_game4 == view.getId()) {
            EventTracker.trackEvent(getActivity(), "hf_xunlian", "hf_xunlian_history");
            Intent intent = new Intent(getActivity(), GameListActivity.class);
            intent.putExtra("nandu", "jiandan");
            startActivity(intent);
        } else if (R.id.tv_title_right == view.getId()) {
            EventTracker.trackEvent(getActivity(), "hf_xunlian_history", "hf_xunlian_history");
            Intent intent=new Intent(getContext(),TrainingStatisticsActivity.class);
            intent.putExtra("baseDuration",lianxuTv.getText().toString());
            startActivity(intent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflateView(inflater, container);
        // The registration guard stops a recreated view from registering this fragment twice. The
        // fragment is unregistered in onDestroyView.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);//初始化事件总线

        // The session and query builders must exist before bindViews, because bindViews passes
        // djDao to TrainingStatisticsHelper.
        di = DatabaseManager.getInstance().getDaoSession();
        jlDao = di.getTrainingDBBeanDao().queryBuilder();
        djDao = di.getTrainingStatisticsDBBeanDao().queryBuilder();
        bindViews(view);
        ColorUtils.applyTo((ViewGroup) view);
        return view;
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Data indices 1, 2 and 0 fill grades 1, 2 and 4 in that order; grade 3 comes from the
        // rhythm preferences instead.
        LevelModule level1Bean = MyData(1);
        LevelModule level2Bean = MyData(2);
        LevelModule level0Bean = MyData(0);
        gradeText1.setText(getString(R.string.grade) + level1Bean.getLevelNumber());
        gradeText2.setText(getString(R.string.grade) + level2Bean.getLevelNumber());
        gradeText4.setText(getString(R.string.grade) + level0Bean.getLevelNumber());
        echelonView1.setScore(level1Bean.getStart());
        echelonView2.setScore(level2Bean.getStart());
        echelonView4.setScore(level0Bean.getStart());

        // Falls back to grade 1 with a star score of 0 when nothing is stored.
        int value = SettingsStore.getInstance().getInt("rhythm_score", 1);
        float name = SettingsStore.getInstance().getFloat("rhythm_score_star", 0);
        gradeText3.setText(getString(R.string.grade) + value);
        echelonView3.setScore(name);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)    // 在ui线程执行
    public void onTableplaqueBean(TableplaqueBean tableplaqueBean) {
        // Runs the day-count animation once: the flag is set only when dayCountTv exists, so an
        // event that arrives before the view is bound leaves it unset for a later event. The day
        // count defaults to 1 here but to 0 in bindViews.
        if (!((Boolean) PrefsManager.getInstance().get("fristTab", false))) {
            if (dayCountTv != null) {
                dayCountTv.setText(String.valueOf((Integer) PrefsManager.getInstance().get("tv_dayCount", 1)));
                dayCountTv.setDuration(2000);
                dayCountTv.dance();
                PrefsManager.getInstance().put("fristTab", true);
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    public View inflateView(LayoutInflater inflater, ViewGroup container) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_game, container, false);
    }

    /**
     * Looks up each view and sets its initial text. Today's timer comes from the "xulianjishi"
     * preference (default 0), the monthly total from djDao, and the level name only when AppUtils
     * enables level titles, otherwise an empty string.
     */
    public void bindViews(View view) {
        timeTv = view.findViewById(R.id.tt_jirixunlian);
        timeTv.setText(TempoUtils.formatMinutesSeconds((Integer) PrefsManager.getInstance().get("xulianjishi", 0)));
        lianxuTv = view.findViewById(R.id.tt_lianxutianshu);
        lianxuTv.setText(new TrainingStatisticsHelper().getMonthlyTotalTime(djDao));

        shimmer_tv = view.findViewById(R.id.tvShimmerTextView);
        shimmer_tv.setText(AppUtils.isLevelTitleEnabled() ? new TrainingStatisticsHelper().getLevelName(djDao) : "");

        dayCountTv = view.findViewById(R.id.tv_dayCount);
        dayCountTv.setText(String.valueOf((Integer) PrefsManager.getInstance().get("tv_dayCount", 0)));
        view.findViewById(R.id.tv_title_right).setOnClickListener(this);

        gradeText1 = view.findViewById(R.id.tv_grade_1);
        gradeText2 = view.findViewById(R.id.tv_grade_2);
        gradeText3 = view.findViewById(R.id.tv_grade_3);
        gradeText4 = view.findViewById(R.id.tv_grade_4);
        echelonView1 = view.findViewById(R.id.echelonScoreView1);
        echelonView2 = view.findViewById(R.id.echelonScoreView2);
        echelonView3 = view.findViewById(R.id.echelonScoreView3);
        echelonView4 = view.findViewById(R.id.echelonScoreView4);

        // All four game entries share this fragment's onClick, which tells them apart by view id.
        view.findViewById(R.id.ll_game1).setOnClickListener(this);
        view.findViewById(R.id.ll_game2).setOnClickListener(this);
        view.findViewById(R.id.ll_game3).setOnClickListener(this);
        view.findViewById(R.id.ll_game4).setOnClickListener(this);

    }
}
