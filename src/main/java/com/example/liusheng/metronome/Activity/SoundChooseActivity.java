/*
 * Lets the user pick a metronome sound. The list highlights the index stored as "soundCount" in
 * the "SOUND" preferences, previews each sound through HapticUtil, and saves the new index on tap.
 * Indices 5 and above open VipActivity instead unless vip type is 1 or the privilege check passes.
 * onRestart rebuilds the adapter as unlocked once the user has become VIP, the volume keys control
 * the music stream, and the ad callbacks only log banner position 9.
 */
package com.example.liusheng.metronome.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.example.liusheng.metronome.Model.AdSwitchModel;
import com.example.liusheng.metronome.adapter.SoundListAdapter;
import com.example.liusheng.metronome.util.AdBeanStore;
import com.example.liusheng.metronome.util.EventLogUtil;
import com.example.liusheng.metronome.util.HapticUtil;
import com.cysano.login.util.EditTextHelper;
import com.cysano.login.util.VipUtil;
import com.lanvefen.metronome.R;

public class SoundChooseActivity extends MBaseActivity {

    /**
     * Index of the chosen sound, shared by the click listener, onRestart and saveSelectedSound.
     */
    private int selectedSound = 0;

    private LinearLayout bannerLayout;

    private ListView soundList;
    SoundListAdapter soundAdapter;

    @Override
    public void onAdExposed(int desPosition) {
        // Only position 9 is logged, here and in the two callbacks below.
        if (desPosition == 9) {
            //统计音色页腾讯广告展示
            EventLogUtil.logEvent(this, "展示腾讯广告-音色界面-横幅");
        }
    }

    @Override
    public void onAdRequested(int desPosition) {
        if (desPosition == 9) {
            //统计音色页腾讯广告请求
            EventLogUtil.logEvent(this, "请求腾讯广告-音色界面-横幅");
        }
    }

    @Override
    public void onAdClicked(int desPosition) {
        if (desPosition == 9) {
            //统计音色页腾讯广告点击
            EventLogUtil.logEvent(this, "点击腾讯广告-音色界面-横幅");
        }
    }

    @Override
    public ViewGroup getBannerContainer() {
        return bannerLayout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sound_choose);
        initViews();
        initBannerAd();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Ad-free or privileged users never see the banner. Otherwise the sound-screen switch
        // decides, and missing switch data leaves visibility unchanged.
        if (VipUtil.isAdFree()||EditTextHelper.hasPrivilege((Context) this)){
            bannerLayout.setVisibility(View.GONE);
        }else {
            AdSwitchModel.DataBean dataBean = AdBeanStore.getAdSwitch(this);
            if (dataBean != null) {
                if (dataBean.isIsShowYinSeTenXunBanner()) {
                    bannerLayout.setVisibility(View.VISIBLE);
                } else {
                    bannerLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    private void initViews(){
        bannerLayout = (LinearLayout) findViewById(R.id.bannerLayout2);

        int vipType = VipUtil.getVipType();

        soundList = (ListView) findViewById(R.id.soundList);
        SharedPreferences sharedPreferences = getSharedPreferences("SOUND",MODE_PRIVATE);
        selectedSound = sharedPreferences.getInt("soundCount",0);

        // The third argument tells the adapter whether the locked sounds are available. It is
        // worked out once here from vip type 1 or the privilege check.
        soundAdapter = new SoundListAdapter(this,selectedSound,vipType== 1||EditTextHelper.hasPrivilege((Context) this));
        soundAdapter.setOnSoundSelectListener(new SoundListAdapter.OnSoundSelectListener() {
            @Override
            public void onSoundSelect(int soundID) {
                // Each preview from the adapter initialises and resets HapticUtil before playing
                // the given sound ID.
                HapticUtil.init(getApplicationContext());
                HapticUtil.reset();
                HapticUtil.play(soundID);
            }
        });

        soundList.setAdapter(soundAdapter);

        soundList.setOnItemClickListener(new SoundItemClickListener());
    }

    public void vipClick(View view) {
        Intent intent = new Intent(this,VipActivity.class);
        intent.putExtra("typestate",getString(R.string.vipstate));
        intent.putExtra("typeDes",getString(R.string.vipDes));
        startActivity(intent);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Runs when the user comes back, for example from VipActivity after buying. If VIP is now
        // active, a new adapter with unlocking set to true replaces the one built in initViews and
        // keeps the current selection; a non-VIP return leaves the adapter as it was.
        if (VipUtil.getVipType()== 1||EditTextHelper.hasPrivilege((Context) this)){
            if (soundList != null){
                soundAdapter = new SoundListAdapter(this,selectedSound,true);
                soundList.setAdapter(soundAdapter);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean isConsumed;
        // Volume up and down change the music stream, showing the system slider and playing a
        // feedback sound, and return true so the key is consumed; other keys go to the default
        // handling.
        AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:

                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                        AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                isConsumed = true;

                break;

            case KeyEvent.KEYCODE_VOLUME_DOWN:
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                        AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                isConsumed = true;
                break;

            default:
                isConsumed = super.onKeyDown(keyCode, event);
        }
        return isConsumed;
    }

    public void cancelClick(View view) {
        finish();
    }

    public void saveSelectedSound(){
        SharedPreferences sharedPreferences = getSharedPreferences("SOUND",MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("soundCount",selectedSound);
        // apply saves asynchronously, so the screen does not wait for the disk write.
        editor.apply();
    }

    private class SoundItemClickListener implements AdapterView.OnItemClickListener{

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // Example: a non-VIP tapping 6 only opens VipActivity, so selectedSound, the highlight
            // and the stored value stay as they were. Tapping 2 always previews, highlights and
            // saves 2.
            if (position >= 5){
                //判断是否是VIP，是否去除广告，不去除全部提示，去除全免费
                int vipType = VipUtil.getVipType();
                if (vipType == 1 || EditTextHelper.hasPrivilege((Context) SoundChooseActivity.this)){
                    selectedSound = position;

                    // The preview plays the tapped position as the sound ID, so list positions and
                    // HapticUtil sound IDs use the same numbering.
                    HapticUtil.init(getApplicationContext());
                    HapticUtil.reset();
                    HapticUtil.play(position);//播放音效
                    if (soundAdapter != null){
                        soundAdapter.selectedIndex = selectedSound;
                        soundAdapter.notifyDataSetChanged();
                    }
                    saveSelectedSound();
                }else {
                    Intent intent = new Intent(SoundChooseActivity.this,VipActivity.class);
                    intent.putExtra("typestate",getString(R.string.vipstate));
                    intent.putExtra("typeDes",getString(R.string.vipDes));
                    startActivity(intent);
                }

                } else {
                    HapticUtil.init(getApplicationContext());
                    HapticUtil.reset();
                    HapticUtil.play(position);//播放音效
                    selectedSound = position;
                    if (soundAdapter != null){
                        soundAdapter.selectedIndex = selectedSound;
                        soundAdapter.notifyDataSetChanged();
                    }
                    saveSelectedSound();
            }
        }
    }




}
