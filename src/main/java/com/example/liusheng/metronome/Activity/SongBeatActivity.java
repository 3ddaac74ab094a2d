/*
 * Lets the user pick a beat pattern from a list, highlighting the choice stored under "select" in
 * the "SelectModel" preferences. A tap either saves the new index and closes the screen, or opens
 * VipActivity when the pattern is locked for non-VIP users. Taps past index 8 go to the
 * running-scene screen or the VIP page. onResume shows or hides the banner based on ad-free state
 * and the remote switch, and the ad callbacks only log events for banner position 9.
 */
package com.example.liusheng.metronome.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.example.liusheng.metronome.Model.AdSwitchModel;
import com.example.liusheng.metronome.adapter.BeatListAdapter;
import com.example.liusheng.metronome.util.AdBeanStore;
import com.example.liusheng.metronome.util.EventLogUtil;
import com.cysano.login.util.EditTextHelper;
import com.cysano.login.util.VipUtil;
import com.lanvefen.metronome.R;

public class SongBeatActivity extends MBaseActivity {

    /**
     * Index of the chosen beat; it is loaded from preferences in initViews and written back by
     * saveSelectedBeat.
     */
    private int selectedBeat = 0;
    private ListView beatList;
    private LinearLayout bannerLayout;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_song_beat);
        initViews();
        initBannerAd();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Ad-free or privileged users never see the banner. Otherwise the beat-screen switch
        // decides, and missing switch data leaves visibility unchanged.
        if (VipUtil.isAdFree()||EditTextHelper.hasPrivilege((Context) this)){
            bannerLayout.setVisibility(View.GONE);
        }else {
            AdSwitchModel.DataBean dataBean = AdBeanStore.getAdSwitch(this);
            if (dataBean != null) {
                if (dataBean.isIsShowJiePaiTenXunBanner()) {
                    bannerLayout.setVisibility(View.VISIBLE);
                } else {
                    bannerLayout.setVisibility(View.GONE);
                }
            }
        }
    }
    private void initViews(){
        bannerLayout = (LinearLayout) findViewById(R.id.bannerLayout);
        SharedPreferences sharedPreferences = getSharedPreferences("SelectModel",MODE_PRIVATE);
        selectedBeat = sharedPreferences.getInt("select",0);

        beatList = (ListView) findViewById(R.id.beatList);
        BeatListAdapter adapter = new BeatListAdapter(this,selectedBeat);
        beatList.setAdapter(adapter);
        beatList.setOnItemClickListener(new BeatItemClickListener());
    }

    @Override
    public void onAdExposed(int desPosition) {
        if (desPosition == 9) {
            //统计节拍页腾讯广告展示
            EventLogUtil.logEvent(this, "展示腾讯广告-节拍界面-横幅");
        }
    }

    @Override
    public void onAdRequested(int desPosition) {
        if (desPosition == 9) {
            //统计节拍页腾讯广告请求
            EventLogUtil.logEvent(this, "请求腾讯广告-节拍界面-横幅");
        }
    }

    @Override
    public void onAdClicked(int desPosition) {
        if (desPosition == 9) {
            //统计节拍页腾讯广告点击
            EventLogUtil.logEvent(this, "点击腾讯广告-节拍界面-横幅");
        }
    }

    @Override
    public ViewGroup getBannerContainer() {
        return bannerLayout;
    }


    //开启场景节拍或者弹出Vip页面
    private void openStateOrVip(){
        if (VipUtil.getVipType()== 1 || EditTextHelper.hasPrivilege((Context) this)){
            Intent intent = new Intent(this,StateActivity.class);
            startActivity(intent);
        }else {
            Intent intent = new Intent(this,VipActivity.class);
            intent.putExtra("typestate",getString(R.string.vipstate));
            intent.putExtra("typeDes",getString(R.string.vipDes));
            startActivity(intent);
        }
    }

    /**
     * Stores the index together with an "isBeat" flag set to true. commit writes synchronously, so
     * the values are saved before the caller finishes the activity.
     */
    public void saveSelectedBeat(int selectedBeat){
        SharedPreferences sharedPreferences = getSharedPreferences("SelectModel",MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("select",selectedBeat);
        editor.putBoolean("isBeat",true);
        editor.commit();
    }



    private class BeatItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            BeatListAdapter adapter = (BeatListAdapter) beatList.getAdapter();
            // Positions 0, 3 and 8 are ignored entirely. Positions 1–2 are free, 4–7 need vip type
            // 1 or the privilege check, and 9 and above go through openStateOrVip. Example: a
            // non-VIP tapping 5 gets the VIP page and selectedBeat keeps its old value, while
            // tapping 2 saves 2 and finishes.
            if (position != 0 && position != 3 && position != 8) {
                if (position <= 8) {

                    //是VIP或者广告去除了，直接选中
                    if (VipUtil.getVipType()== 1||EditTextHelper.hasPrivilege((Context) SongBeatActivity.this)){
                        selectedBeat = position;
                        saveSelectedBeat(selectedBeat);
                        finish();
                    }else {
                        //不是VIP判断选择的节拍
                        if (position < 3) {
                            selectedBeat = position;
                            saveSelectedBeat(selectedBeat);
                            finish();
                        } else {
                            //进入VIP页面
                            Intent intent = new Intent(SongBeatActivity.this,VipActivity.class);
                            intent.putExtra("typestate",getString(R.string.vipstate));
                            intent.putExtra("typeDes",getString(R.string.vipDes));
                            startActivity(intent);
                        }
                    }
                } else {
                    openStateOrVip();
                }
                // Runs for every handled tap. When the VIP page opened instead of a selection, the
                // highlight is set back to the unchanged previous choice.
                adapter.selectedIndex = selectedBeat;
                adapter.notifyDataSetChanged();
            }
        }
    }

    public void cancelClick(View view) {
        finish();
    }
}
