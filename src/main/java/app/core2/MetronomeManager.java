/*
 * Singleton front end for playback that sends each control call to the engine picked by getEngine.
 * Because isNativeEngine returns true, that is always the native engine from EngineFactory, with
 * LocalMetronome on the other branch. Alongside the engine it keeps its own bpm and cycle for
 * readers and refreshes the player notification. After play, pause and stop it also tells local
 * listeners the play state through a delayed broadcast.
 */
package app.core2;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.example.liusheng.metronome.Model.Cycle;
import com.example.liusheng.metronome.Service.MetronomeService;
import com.example.liusheng.metronome.Service.PlayerNotification;
import com.example.liusheng.metronome.appBase.MApplocation;
import com.example.liusheng.metronome.greenDao.TrainingPlan;

import app.metronome.player.EngineFactory;
import app.metronome.player.MetronomeEngine;
import app.ui.setting.SettingsPrefs;

public class MetronomeManager {

    private int bpm = 120;
    private volatile Cycle cycle;
    /**
     * Bound to the main looper, so posted work and the play-state broadcasts run on the UI thread.
     */
    private final Handler mainHandler;

    private MetronomeManager() {
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    public static MetronomeManager getInstance() {
        return MetronomeHolder.instance;
    }

    public static void postToMain(Runnable runnable) {
        getInstance().mainHandler.post(runnable);
    }

    public static Handler getMainHandler() {
        return getInstance().mainHandler;
    }

    public boolean isAccentRunning() {
        return getEngine().isAccentRunning();
    }

    public boolean isVocalRunning() {
        return getEngine().isVocalRunning();
    }

    public void setMuted(boolean muted) {
        getEngine().setMuted(muted);
    }

    public long getBeatInterval() {
        return getEngine().getBeatInterval();
    }

    private void broadcastPlayState(boolean play) {

        // Sent 100 ms later on the main thread; play maps to action_xx_play, and both pause and
        // stop map to action_xx_pause.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                LocalBroadcastManager.getInstance(MApplocation.getInstance())
                        .sendBroadcast(new Intent()
                                .setAction(play ? "action_xx_play" : "action_xx_pause"));

            }
        }, 100);

    }

    public void pause() {

        getEngine().pause();
        PlayerNotification.getInstance().scheduleNotificationUpdateWithLog();
        broadcastPlayState(false);
    }

    public void play() {

        getEngine().play();

        PlayerNotification.getInstance().createNotification();
        // The foreground service keeps the notification and the sound going in the background.
        MetronomeService.startMetronomeService();
        PlayerNotification.getInstance().scheduleNotificationUpdateWithLog();
        broadcastPlayState(true);
    }

    public void releaseEngine() {

        // Only a native engine is released; AppInitializer calls this during startup.
        if (isNativeEngine())
            EngineFactory.getNativeEngine().release();
    }


    public void setRhythm(TrainingPlan schema) {

        getEngine().setRhythm(schema);
    }

    public void setCallback(BeatListener callback) {

        getEngine().setCallback(callback);

    }

    public void setLooping(boolean loop) {

        getEngine().setLooping(loop);
    }

    public void setBpm(int bpm) {
        // The stored tempo is what getBpm returns; the notification refresh here uses the variant
        // without logging.
        this.bpm = bpm;

        getEngine().setBpm(bpm);


        PlayerNotification.getInstance().scheduleNotificationUpdate();
    }

    public void setCycle(Cycle cycle) {
        this.cycle = cycle;

        getEngine().setCycle(cycle);


    }


    public void setCycleAndBpm(Cycle cycle, int bpm) {
        // The tempo reaches the engine before the cycle does.
        setBpm(bpm);
        setCycle(cycle);

    }


    public void startWithListener(BeatListener tickListener) {

        //根据应用程序当前状态设置循环模式
        setLooping(SettingsPrefs.isBeatSilent());


        getEngine().setTickListener(tickListener);

    }


    public void setVolume(int vol) {

        getEngine().setVolume(vol);
    }

    public void setAccentVolume(double vol) {

        getEngine().setAccentVolume(vol);
    }

    public void setVocalVolume(double vol) {

        getEngine().setVocalVolume(vol);
    }


    public void stop() {

        getEngine().stop();
        PlayerNotification.getInstance().scheduleNotificationUpdateWithLog();
        broadcastPlayState(false);

    }


    /**
     * Stops the engine the same way stop does but leaves the notification as it is; listeners
     * still get the pause broadcast.
     */
    public void stopSilently() {
        getEngine().stop();
        broadcastPlayState(false);
    }

    public Cycle getCycle() {
        return this.cycle;
    }


    /**
     * Returns 120 until setBpm is called, just as getCycle returns null until setCycle.
     */
    public int getBpm() {
        return this.bpm;
    }


    /**
     * The holder class builds the instance on the first getInstance call, and JVM class
     * initialization does this once even under concurrent first calls.
     */
    private static abstract class MetronomeHolder {
        private static final MetronomeManager instance = new MetronomeManager();
    }

    public boolean isNativeEngine() {
        return true;
    }

    private MetronomeEngine getEngine() {

        if (isNativeEngine())
            return EngineFactory.getNativeEngine();


        return LocalMetronome.getInstance();
    }
}
