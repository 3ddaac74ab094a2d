/*
 * Plays a fixed sound over and over at a tempo picked on a wheel of 151–220 BPM, with an off entry
 * at the top. Each wheel selection stops the running schedule. Unless the selection is the off
 * position, it then parses the tempo and starts a new fixed-rate schedule on a single background
 * thread. The schedule is also stopped when the activity is destroyed.
 */
package com.example.liusheng.metronome.Activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.example.liusheng.metronome.View.WheelView;
import com.example.liusheng.metronome.util.HapticUtil;
import com.lanvefen.metronome.R;

import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class StateActivity extends MBaseActivity implements View.OnClickListener{


    private ArrayList<String> bpmItems = new ArrayList<String>();
    private int bpm;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_state);

        initBpmItems();

        WheelView wv =
                (WheelView) findViewById(R.id.main_wv);
        wv.setOffset(1);
        wv.setItems(bpmItems);
        wv.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onItemSelected(int selectedIndex, String item) {

                Log.d("molu", "selectedIndex: " + selectedIndex + ", item: " + item);
                // Index 1 skips parsing. Any other index must carry a numeric item, since
                // Integer.parseInt throws on text such as the "关闭" label.
                if (selectedIndex == 1){
                    stopTimer();
                }else {
                    bpm = Integer.parseInt(item);
                    stopTimer();
                    startTimer();
                }
            }
        });




        ImageView back = (ImageView) findViewById(R.id.titleBack);
        back.setOnClickListener(this);
    }

    private void initBpmItems(){

        // Index 0 is the off label, and i = 1…70 becomes "151"…"220".
        for (int i = 0;i < 71;i ++){
            if (i == 0){
                bpmItems.add("关闭");
            }else {
                bpmItems.add(String.valueOf(i + 150));
            }
        }
    }

    public int getIntervalMillis(){
        //milliseconds between two beats at the selected bpm
        float n= 60000/(float)bpm;
        // Truncates the beat interval: 151 BPM gives 60000/151 ≈ 397.35, so 397 ms, and 220 BPM
        // gives 272 ms.
        int m = (int)(n);
        Log.e("StateActivity","getTimeDistance -- " + m);
        return m;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.titleBack:
                finish();
                break;
        }
    }

    private ScheduledExecutorService timer;
    private void startTimer(){
        // The executor is created on first use. The only caller stops the timer first, so at most
        // one fixed-rate task runs on it.
        if (timer == null){
            timer = Executors.newScheduledThreadPool(1);
        }
        Log.e("StateActivity","startTimer -- ");
        timer.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                HapticUtil.play(6);
                Log.e("StateActivity","startTimer -- play soundid = 22 ");
            }
        },0,getIntervalMillis(),TimeUnit.MILLISECONDS);
    }

    public void stopTimer(){
        Log.e("StateActivity","stopTimer -- ");
        if (timer != null){
            // A shut-down executor rejects new tasks, so the field is cleared and the next start
            // creates a fresh one.
            timer.shutdown();
            timer = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        stopTimer();
    }
}
