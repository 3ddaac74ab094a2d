/*
 * Runs the app's startup work when a ResultCallback result arrives, whatever its value. Sound
 * loading is handed to an io thread, and the install hour is recorded once. Then the utility,
 * HTTP, startup, tracking, ad and analytics SDKs are set up in turn, and an app_start event is
 * logged last.
 */
package app.core2;

import android.content.SharedPreferences;

import app.analytics.AnalyticsTracker;
import app.util.SoundPlayer;
import app.util.SoundPlayer2;

import app.track.TrackManager;
import app.privacy.ResultCallback;
import ad.aggregate.AdAggregator;
import app.startup.StartupInit;
import analytics.Analytics;

import com.example.liusheng.metronome.appBase.MApplocation;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.Utils;
import com.zhouyou.http.EasyHttp;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AppInitializer implements ResultCallback {

    private void initHttp() {

        // Any failure in HTTP setup is swallowed so the rest of startup still runs.
        try {
            EasyHttp.init(MApplocation.getInstance());

            EasyHttp.getInstance().debug("Easy-Http", false);
        } catch (Exception x) {


        }
    }

    private void initResources() {

        // Load the sound resources on a background scheduler
        Flowable.create(new FlowableOnSubscribe<Object>() {
                    // The emitter is never used; the Flowable only runs both sound players'
                    // loading on Schedulers.io(), so onResult does not wait for it.
                    @Override
                    public void subscribe(FlowableEmitter<Object> emitter) {
                        SoundPlayer2.getInstance(MApplocation.getInstance());
                        SoundPlayer2.loadAll();
                        SoundPlayer.getInstance(MApplocation.getInstance());
                        SoundPlayer.loadSounds();

                    }
                }, BackpressureStrategy.BUFFER)


                .subscribeOn(Schedulers.io())


                .subscribe();

    }

    private void initSdks() {

        LogUtils.getConfig().setLogSwitch(false);
        LogUtils.getConfig().setGlobalTag("Metronome");

        initHttp();

        StartupInit.init();


        // Goes through MetronomeManager, which releases the engine only when isNativeEngine is
        // true.
        MetronomeManager.getInstance().releaseEngine();


    }

    @Override
    public void onResult(int result) {
        MApplocation context = MApplocation.getInstance();


        initResources();

        recordFirstInstall();


        Utils.init(context);

        initSdks();

        //trackManager初始化
        TrackManager.getInstance().initAll(context);

        //初始化广告
        AdAggregator.getInstance().init(context, 0L);

        AnalyticsTracker.getInstance().initialize();


        Analytics.logEvent("app_start");
    }

    public void recordFirstInstall() {
        // Mode 0 keeps the file private to the app; firstInstall defaults to true, so this block
        // runs only until its first apply.
        SharedPreferences sp = MApplocation.getInstance().getSharedPreferences("config", 0);
        if (sp.getBoolean("firstInstall", true)) {
            Date nowDate = new Date();
            // Hour precision: minutes and seconds are dropped from the stored installDate.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH");
            String installDate = sdf.format(nowDate);
            sp.edit()
                    .putString("installDate", installDate)

                    .putBoolean("firstInstall", false).apply();
        }
    }
}
