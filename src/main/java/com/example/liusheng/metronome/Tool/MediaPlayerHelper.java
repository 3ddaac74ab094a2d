/*
 * Plays one of twenty raw click sounds through a single shared MediaPlayer, with all state kept in
 * static fields. init must run first: it creates the player and helper once and stores the context
 * used to open resources. play loads the chosen sound into the player, prepares it synchronously
 * and starts it. stop halts and resets the player so that the next play can set a new data source.
 */
package com.example.liusheng.metronome.Tool;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import com.example.liusheng.metronome.R;

import java.io.IOException;

public class MediaPlayerHelper {

    public static int id=0;
    public static MediaPlayer mediaPlayer;
    public static MediaPlayerHelper mediaPlayerHelper;
    static Context mediaPlayerContent;
    /**
     * Repeated calls return the same helper and player, and only the stored context changes.
     * Resources are therefore opened from the latest context passed in.
     */
    public static MediaPlayerHelper init(Context context){
        if(mediaPlayerHelper==null){
            mediaPlayer =new MediaPlayer();
            mediaPlayerHelper=new MediaPlayerHelper();
        }
        MediaPlayerHelper.mediaPlayerContent=context;
        return  mediaPlayerHelper;
    }
    public static void play(int soundid) throws IOException {
        AssetFileDescriptor fd = null;
        // soundid 0 to 9 picks tick0 to tick9, and 10 to 19 picks tock0 to tock9; for example, 12
        // opens tock2. Any other value leaves fd null, so the call fails at setDataSource.
        switch (soundid){
            case 0:
                fd=mediaPlayerContent.getResources().openRawResourceFd(R.raw.tick0);
                break;
            case 1:
                fd=mediaPlayerContent.getResources().openRawResourceFd(R.raw.tick1);
                break;
            case 2:
                fd=mediaPlayerContent.getResources().openRawResourceFd(R.raw.tick2);
                break;
            case 3:
                fd=mediaPlayerContent.getResources().openRawResourceFd(R.raw.tick3);
                break;
            case 4:
                fd=mediaPlayerContent.getResources().openRawResourceFd(R.raw.tick4);
                break;
            case 5:
                fd=mediaPlayerContent.getResources().openRawResourceFd(R.raw.tick5);
                break;
            case 6:
                fd=mediaPlayerContent.getResources().openRawResourceFd(R.raw.tick6);
                break;
            case 7:
                fd=mediaPlayerContent.getResources().openRawResourceFd(R.raw.tick7);
                break;
            case 8:
                fd=mediaPlayerContent.getResources().openRawResourceFd(R.raw.tick8);
                break;
            case 9:
                fd=mediaPlayerContent.getResources().openRawResourceFd(R.raw.tick9);
                break;
            case 10:
                fd=mediaPlayerContent.getResources().openRawResourceFd(R.raw.tock0);
                break;
            case 11:
                fd=mediaPlayerContent.getResources().openRawResourceFd(R.raw.tock1);
                break;
            case 12:
                fd=mediaPlayerContent.getResources().openRawResourceFd(R.raw.tock2);
                break;
            case 13:
                fd=mediaPlayerContent.getResources().openRawResourceFd(R.raw.tock3);
                break;
            case 14:
                fd=mediaPlayerContent.getResources().openRawResourceFd(R.raw.tock4);
                break;
            case 15:
                fd=mediaPlayerContent.getResources().openRawResourceFd(R.raw.tock5);
                break;
            case 16:
                fd=mediaPlayerContent.getResources().openRawResourceFd(R.raw.tock6);
                break;
            case 17:
                fd=mediaPlayerContent.getResources().openRawResourceFd(R.raw.tock7);
                break;
            case 18:
                fd=mediaPlayerContent.getResources().openRawResourceFd(R.raw.tock8);
                break;
            case 19:
                fd=mediaPlayerContent.getResources().openRawResourceFd(R.raw.tock9);
                break;
        }

        // setDataSource needs the player in its idle state, which holds for a new player or after
        // stop's reset. Two plays without a stop between them break the player's state rules.
        mediaPlayer.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
        // prepare blocks until the sound is ready, so play returns only after loading. An
        // IOException from opening or preparing is passed on to the caller.
        mediaPlayer.prepare();

        // The descriptor is closed once the player has been prepared from it, before playback
        // starts.
        fd.close();

        mediaPlayer.start();

    }
    public static void stop(){
        mediaPlayer.stop();
        // reset returns the player to its idle state so the next play can set a new data source;
        // stop alone does not allow that.
        mediaPlayer.reset();
    }
}
