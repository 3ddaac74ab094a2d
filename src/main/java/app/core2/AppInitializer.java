package app.core2;

import android.content.SharedPreferences;

import app.analytics.AnalyticsTracker;
import app.util.SoundPlayer;
import app.util.SoundPlayer2;

import app.track.TrackManager;
import app.privacy.ResultCallback;
import ad.aggregate.AdAggregator;
import app.startup.StartupInit;
import app.common.Analytics;

import com.example.liusheng.metronome.appBase.MApplocation;
import com.zhouyou.http.EasyHttp;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AppInitializer implements ResultCallback {

    /**
     * Any failure in HTTP setup is swallowed so start-up continues.
     */
    private void initHttp() {

        try {
            EasyHttp.init(MApplocation.getInstance());

            EasyHttp.getInstance().debug("Easy-Http", false);
        } catch (Exception x) {


        }
    }

    /**
     * Loads both sound players off the main thread; the flowable uses buffer backpressure and is
     * subscribed with no handlers.
     */
    private void initResources() {

        // Load the sound resources on a background scheduler
        D2.f_2.d(new D2.h_2() {
                    @Override
                    public void a(D2.g_2 emitter) {
                        SoundPlayer2.getInstance(MApplocation.getInstance());
                        SoundPlayer2.loadAll();
                        SoundPlayer.getInstance(MApplocation.getInstance());
                        SoundPlayer.loadSounds();

                    }
                }, D2.a_2.BUFFER)


                .D(X2.a_2.b()
                )


                .y();

    }

    private void initSdks() {

        com.blankj.utilcode.util.h_2.o().y(false);
        com.blankj.utilcode.util.h_2.o().x("Metronome");

        initHttp();

        StartupInit.init();


        // Releases the native engine during start-up, after StartupInit has run.
        MetronomeManager.getInstance().releaseEngine();


    }

    /**
     * Runs the whole start-up chain once the callback reports, whatever result value is passed.
     * Resources load first so sounds are ready early.
     */
    @Override
    public void onResult(int result) {
        MApplocation context = MApplocation.getInstance();


        initResources();

        recordFirstInstall();


        com.blankj.utilcode.util.l_2.b(context);

        initSdks();

        //trackManager初始化
        TrackManager.getInstance4().initAll(context);

        //初始化广告
        AdAggregator.getInstance3().init(context, 0L);

        AnalyticsTracker.getInstance().initialize();


        Analytics.logEvent("app_start");
    }

    /**
     * Writes installDate only once; later calls see firstInstall false. The format keeps hour
     * precision, e.g. "2024-05-01 13".
     */
    public void recordFirstInstall() {
        SharedPreferences sp = MApplocation.getInstance().getSharedPreferences("config", 0);
        if (sp.getBoolean("firstInstall", true)) {
            Date nowDate = new Date();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH");
            String installDate = sdf.format(nowDate);
            sp.edit()
                    .putString("installDate", installDate)

                    .putBoolean("firstInstall", false).apply();
        }
    }
}
