/*
 * Settings screen fragment for the metronome: onCreateView finds every widget, loads the stored
 * values into the switches, seek bar and radio group, and attaches the listeners. Each later
 * change is written back through PrefsHelper, SettingsStore or SettingsPrefs. Volume and simple
 * mode go straight to MetronomeManager, while small-beat counting and step training are posted on
 * the default EventBus as XiaoJieJiShuMessage. Small-beat counting and the human-voice count are
 * open only to VIP users or after a stored unlock flag is set; otherwise the user is sent to
 * VipActivity or offered a rewarded ad. The camera permission needed by the flash switch goes
 * through EasyPermissions. onAttach must store the activity before onCreateView, because it is the
 * Context for every PrefsHelper call.
 */
package app.ui.setting;

import app.core.PrefsHelper;
import app.core.SoundPrefs;
import app.core2.MetronomeManager;
import app.core2.PermissionDialogHelper;
import app.util.AppUtils;
import app.util.EventTracker;
import app.util.PrefsManager;
import app.vip.AdOrVipDialog;

import ad.aggregate.AdAggregator;

import ads.AdCallback;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.baoyz.actionsheet.ActionSheet;
import org.greenrobot.eventbus.EventBus;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.example.liusheng.metronome.Model.XiaoJieJiShuMessage;
import com.example.liusheng.metronome.R;
import com.example.liusheng.metronome.appBase.QuestionnaireActivity;
import com.example.liusheng.metronome.appBase.VipActivity;
import com.example.liusheng.metronome.setting.MetronomeActivity;
import com.example.liusheng.metronome.setting.theme.SkinListActivity;
import com.example.liusheng.metronome.setting.voice.SoundListChooserActivity;
import com.velrania.pay.base.iap.IAPCommon;
import com.wm.common.feedback.ComplainActivity;

import sound.SoundPackRegistry;

import java.util.List;

import sound.SoundType;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

import common.DurationFormatter;
import settings.SettingsStore;

import theme.ColorUtils;

/**
 * The fragment is the listener for its own widgets, so onClick and onCheckedChanged pick a branch
 * by view id, and onOtherButtonClick handles the human-voice action sheet.
 */
public class SettingFragment extends Fragment implements SeekBar.OnSeekBarChangeListener, View.OnClickListener, CompoundButton.OnCheckedChangeListener, EasyPermissions.PermissionCallbacks, ActionSheet.ActionSheetListener {

	private SeekBar volumeSeekBar;
	private TextView buyText;
	private TextView vipTipsText;
	private TextView timbreText;
	private RadioGroup tempoModeGroup;
	private TextView heavySoundText;
	private TextView lightSoundText;
	private TextView clearSoundText;
	private TextView clapText;
	private TextView stepTrainingText;
	private TextView smallBeatText;
	private TextView flashText;
	private TextView vibrateText;
	private RelativeLayout timbreLayout;
	private RelativeLayout humanShoutLayout;
	private RelativeLayout skinLayout;
	private RelativeLayout simpleStateLayout;
	private TextView volumeText;
	private ImageView heavySoundIcon;
	private ImageView lightSoundIcon;
	private ImageView clearSoundIcon;
	private RelativeLayout horizontalScreenLayout;
	RelativeLayout imLayout;
	private LinearLayout clapView;
	private Switch backgroundStopSwitch;
	private TextView backgroundStopStatus;
	private Switch beatSilentSwitch, proBeatSwitch;
	private TextView beatSilentStatus, proBeatStatus;
	private Switch heavySoundSwitch;
	private Switch lightSoundSwitch;
	private Switch clearSoundSwitch;
	private Switch simpleSwitch;
	private TextView simpleStatusText;
	private Switch clapSwitch;
	private Switch smallBeatSwitch;
	private Switch stepTrainingSwitch;
	private Switch flashSwitch;
	private Switch vibrateSwitch;
	private Activity activity;
	private FrameLayout loadingLayout;
	private TextView humanShoutText;
	private View skinRedDot;
	private RelativeLayout subscriptionLayout;
	/**
	 * True from the end of onCreateView until onDestroyView.
	 */
	protected boolean viewCreated;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_setting, container, false);
		// initViews must run first, because loadSettings uses volumeSeekBar, volumeText and
		// simpleSwitch, which only exist once initViews has found them.
		initViews(view);
		loadSettings();
		ColorUtils.applyThemeColors((ViewGroup) view);
		viewCreated = true;
		return view;
	}

	/**
	 * Joins the label and the on or off string with " : ". For example, a type "Accent" that is
	 * open gives "Accent : " followed by the text of R.string.kai.
	 */
	public String buildSwitchLabel(String type, boolean isOpen){
		StringBuilder sb = new StringBuilder();
        String kai = getResources().getString(R.string.kai);
        String guan = getResources().getString(R.string.guan);
		if(isOpen){
			sb.append(type + " : " + kai);
		}else{
			sb.append(type + " : "+ guan);
		}
		return sb.toString();
	}

	
	/**
	 * Called from onResume. Small-beat and step-training get their listeners only here, after
	 * updateSwitchUI has already set their stored state, so restoring them does not run the VIP
	 * gate or post EventBus messages. Calling it again just replaces the same listener.
	 */
	public void bindCheckListeners() {
		if(stepTrainingSwitch != null) {
			stepTrainingSwitch.setOnCheckedChangeListener(this);
		}
		if(smallBeatSwitch != null) {
			smallBeatSwitch.setOnCheckedChangeListener(this);
		}
		
	}

	private void loadSettings() {
		// 加载节拍页面音量
		int sound = SettingsStore.getInstance().getInt("volumeUp", 0);
		// The seek bar listener is already attached, so when setProgress changes the value,
		// onProgressChanged runs, saves it again and pushes it to MetronomeManager.
		volumeSeekBar.setProgress(sound);
		volumeText.setText(String.valueOf(sound));
		// setSimpleMode writes the value back and also applies the mute state to MetronomeManager,
		// so the stored simple mode takes effect each time the view is created.
		Boolean isShow = (Boolean) PrefsHelper.get(activity, "simpleSwitch", false);
		setSimpleMode(isShow);
	}

	// 加载配置文件配置，并更新ui
	public void initViews(View view) {
		// 配置项 - 后台停止 / 节拍静音 / PRO节拍
		backgroundStopSwitch = view.findViewById(R.id.switch_background_stop);
		backgroundStopStatus = view.findViewById(R.id.tv_background_stop_status);
		beatSilentSwitch = view.findViewById(R.id.switch_beat_silent);
		beatSilentStatus = view.findViewById(R.id.tv_beat_silent_status);
		proBeatSwitch = view.findViewById(R.id.switch_pro_beat);
		proBeatStatus = view.findViewById(R.id.tv_pro_beat_status);
		subscriptionLayout = view.findViewById(R.id.rl_sub_manage);
		// Subscription management is handed to the IAP library with the host activity.
		subscriptionLayout.setOnClickListener(v -> IAPCommon.getInstance().openSubscriptionManagement(activity));
		tempoModeGroup = view.findViewById(R.id.rg_tempo_mode);
		imLayout = view.findViewById(R.id.rl_imlayout);
		view.findViewById(R.id.rl_satisfaction).setOnClickListener(this);
		loadingLayout = view.findViewById(R.id.fl_loading);
		// The loading overlay starts hidden.
		loadingLayout.setVisibility(View.GONE);
		simpleStateLayout = view.findViewById(R.id.layout_simpleRSState);
		volumeSeekBar = view.findViewById(R.id.seekbar_sound);
		buyText = view.findViewById(R.id.tv_buy);
        vipTipsText = view.findViewById(R.id.tv_vip_tips);
		// Three labels are possible for VIPs: permanent, timed (formatted remaining duration plus
		// the "expired" suffix), or timed with no duration known, which falls back to the unlock
		// text. onResume repeats the same logic.
		if (IAPCommon.getInstance().isVIP()) {
		    if (IAPCommon.getInstance().isPermanentVIP() ) {
                buyText.setText(getString(R.string.is_vip_member_permanent));
                vipTipsText.setText(getString(R.string.permanent_validity));
            } else {
                buyText.setText(getString(R.string.is_vip_member));
                if (IAPCommon.getInstance().queryVIPDuration() != null) {
                    vipTipsText.setText(DurationFormatter.format(IAPCommon.getInstance().queryVIPDuration()) + getString(R.string.expired));
                } else {
                    vipTipsText.setText(getString(R.string.unlock_all_exclusive_benefits));
                }
            }
		} else {
            buyText.setText(getString(R.string.no_vip_member));
            vipTipsText.setText(getString(R.string.unlock_all_exclusive_benefits));
		}
		timbreLayout = view.findViewById(R.id.yinse);
		horizontalScreenLayout = view.findViewById(R.id.rl_horizontal_screen);
		humanShoutLayout = view.findViewById(R.id.renshenghanpai);
		skinLayout = view.findViewById(R.id.pifu);
		clapView = view.findViewById(R.id.jiepai_view);//开启节拍后显示下面内容
		clapSwitch = view.findViewById(R.id.jiepaiSwitch);
		smallBeatSwitch = view.findViewById(R.id.xiaojiejishuSwitch);
		stepTrainingSwitch = view.findViewById(R.id.jiezhouxunlianSwitch);
		flashSwitch = view.findViewById(R.id.shanguangdengSwitch);
		vibrateSwitch = view.findViewById(R.id.zhengdongSwitch);
		heavySoundSwitch = view.findViewById(R.id.zhongyinSwitch);
		lightSoundSwitch = view.findViewById(R.id.cizhongyinSwitch);
		clearSoundSwitch = view.findViewById(R.id.qingyinSwitch);
		volumeText = view.findViewById(R.id.progress);
		timbreText = view.findViewById(R.id.yinsetext);
		heavySoundIcon = view.findViewById(R.id.zhongyinimage);
		lightSoundIcon = view.findViewById(R.id.cizhongyinimage);
		clearSoundIcon = view.findViewById(R.id.qingyinimage);
		heavySoundText = view.findViewById(R.id.zhongyinSwitchText);
        lightSoundText = view.findViewById(R.id.cizhongyinSwitchText);
        clearSoundText = view.findViewById(R.id.qingyinSwitchText);
        clapText = view.findViewById(R.id.jiepaitext);
        stepTrainingText = view.findViewById(R.id.jiezhouxunlianSwitchText);
        smallBeatText = view.findViewById(R.id.xiaojiejishuSwitchText);
        flashText = view.findViewById(R.id.shanguangdengSwitchText);
        vibrateText = view.findViewById(R.id.zhengdongSwitchText);
        simpleSwitch = view.findViewById(R.id.simpleSwitch);
        simpleStatusText = view.findViewById(R.id.simpleSwitchText);
		view.findViewById(R.id.ll_iv_vip).setOnClickListener(v -> {
			Intent intent = new Intent(requireActivity(), VipActivity.class);
			intent.putExtra(VipActivity.PATH_SOURCE_KEY, "setting_tab");
			startActivity(intent);
		});
        volumeSeekBar.setOnSeekBarChangeListener(this);
		timbreLayout.setOnClickListener(this);
		humanShoutLayout.setOnClickListener(this);
		skinLayout.setOnClickListener(this);
		clapSwitch.setOnCheckedChangeListener(this);
		heavySoundSwitch.setOnCheckedChangeListener(this);
		lightSoundSwitch.setOnCheckedChangeListener(this);
		clearSoundSwitch.setOnCheckedChangeListener(this);
		flashSwitch.setOnCheckedChangeListener(this);
		vibrateSwitch.setOnCheckedChangeListener(this);
		simpleSwitch.setOnCheckedChangeListener(this);
        horizontalScreenLayout.setOnClickListener(this);
        // The accent switches already have their listeners, so each stored true value runs its own
        // branch in onCheckedChanged, which sets the icon and saves the same value again.
        heavySoundSwitch.setChecked((Boolean) PrefsHelper.get(activity, "zhongyin", true));
		lightSoundSwitch.setChecked((Boolean) PrefsHelper.get(activity, "cizhongyin", true));
		clearSoundSwitch.setChecked((Boolean) PrefsHelper.get(activity, "qingyin", true));
		if(heavySoundSwitch.isChecked() || lightSoundSwitch.isChecked() || clearSoundSwitch.isChecked()) {
			// Checking clapSwitch runs the jiepaiSwitch branch, which sets and saves all three
			// accent switches to on, so each one stored as off is turned off again after it.
			boolean heavyOn = heavySoundSwitch.isChecked();
			boolean lightOn = lightSoundSwitch.isChecked();
			boolean clearOn = clearSoundSwitch.isChecked();
			// Turning the master switch on resets all three accents to on, so the saved states are
			// put back afterwards; see the comment above.
			clapSwitch.setChecked(true);
			heavySoundSwitch.setChecked(heavyOn);
			lightSoundSwitch.setChecked(lightOn);
			clearSoundSwitch.setChecked(clearOn);
		}else { 
			// The master switch is off only when all three accents are stored as off.
			clapSwitch.setChecked(false);
		}

		// 后台停止
		backgroundStopSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				SettingsPrefs.setStopInBackground(isChecked);
				backgroundStopStatus.setText(isChecked ? R.string.kai : R.string.guan);
			}
		});
		// The listener is attached before setChecked, so a stored value that differs from the
		// layout default updates the status text. CompoundButton only notifies on an actual
		// change.
		backgroundStopSwitch.setChecked(SettingsPrefs.isStopInBackground());
		// PRO节奏器可见
		proBeatSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				SettingsPrefs.setProBeatVisible(isChecked);
				proBeatStatus.setText(isChecked ? R.string.kai : R.string.guan);
			}
		});
		proBeatSwitch.setChecked(SettingsPrefs.isProBeatVisible());
		beatSilentSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				SettingsPrefs.setBeatSilent(isChecked);
				beatSilentStatus.setText(isChecked ? R.string.kai : R.string.guan);
			}
		});
		beatSilentSwitch.setChecked(SettingsPrefs.isBeatSilent());
		tempoModeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Stores true only when the BPM button is checked; any other checked id stores
				// false.
				SettingsPrefs.setTempoMode(checkedId == R.id.rb_tempo_mode_bpm);
			}
		});
		// check() on the group runs the listener above, which saves the same mode again.
		tempoModeGroup.check(SettingsPrefs.isTempoMode() ? R.id.rb_tempo_mode_bpm : R.id.rb_tempo_mode_quarter_note);

		updateSwitchUI();
		imLayout.setOnClickListener(this);
		skinRedDot = view.findViewById(R.id.pifutitle_red);
		humanShoutText = view.findViewById(R.id.renshengtext);
		humanShoutText.setText(getVoiceName());
		view.findViewById(R.id.skin_diy_layout).setOnClickListener(this);
	}
	
	/**
	 * Small-beat and step-training are set while they have no listener. Flash and vibrate do have
	 * listeners, so restoring flash as on runs the shanguangdengSwitch branch, and with it the
	 * camera permission check. The accent labels read the switches' current state.
	 */
	private void updateSwitchUI() {
		bindSwitchText(smallBeatSwitch, smallBeatText, isSmallBeatOn());
		bindSwitchText(stepTrainingSwitch, stepTrainingText, isStepTrainingOn());
		flashSwitch.setChecked((Boolean) PrefsHelper.get(activity, "shanguangdeng", false));
		vibrateSwitch.setChecked((Boolean) PrefsHelper.get(activity, "zhengdong", false));
        heavySoundText.setText(buildSwitchLabel(getResources().getString(R.string.zhongyin),heavySoundSwitch.isChecked()));
        lightSoundText.setText(buildSwitchLabel(getResources().getString(R.string.cizhongyin),lightSoundSwitch.isChecked()));
        clearSoundText.setText(buildSwitchLabel(getResources().getString(R.string.qingyin),clearSoundSwitch.isChecked()));
	}
    /**
     * Maps the stored voice index to a label: 0 is close, 1 to 3 are the three voices, and any
     * other value falls back to close. For example, index 5 gives the close string.
     */
    private String getVoiceName() {
        String voiceName = getString(R.string.close);
        int index = SoundPrefs.getVoiceIndex();
        voiceName =  index == 0 ?
                getString(R.string.close) :
                (index == 1 ?
                        getString(R.string.chinese_woman) :
                        (index == 2 ?
                                getString(R.string.chinese_man) :
                                (index == 3 ?
                                        getString(R.string.english_man) : voiceName)));
        return voiceName;
    }
	/**
	 * Sets the switch and its status text from one flag. Callers use it while the switch has no
	 * listener, so nothing is saved here.
	 */
	private void bindSwitchText(Switch sw, TextView tv, boolean on) {
		sw.setChecked(on);
		tv.setText(on ? R.string.kai : R.string.guan);
	}

	/**
	 * When offline it only shows a toast and still asks for the ad. The unlock is granted in
	 * onAdProgress, whose progress value is ignored, not in onAdShown or onAdClosed. from picks
	 * the feature, id indexes SoundType.sounds for the voice path, and isChecked is the small-beat
	 * state to apply.
	 */
	private void unlockFeature(String from, int id, boolean isChecked) {
		if(!NetworkUtils.isConnected()) {
			ToastUtils.showShort(getString(com.wm.common.R.string.network_error));
		}
		AdAggregator.getInstance().showFirstLoadedRewardAd(requireActivity(), "setting_f_" + from, new AdCallback() {
			@Override
			public void onAdShown() {

			}

			@Override
			public void onAdProgress(int progress) {
				if("renshenghp".equals(from)) {
					// Storing this flag makes onOtherButtonClick skip the VIP check next time.
					SettingsStore.getInstance().putBoolean("isOpenRenshenghp",true);
					SoundType soundType = SoundType.sounds.get(id);
					humanShoutText.setText(soundType.label);
					SoundPackRegistry.selectHumanShout(soundType.name());
					EventTracker.trackEvent(getActivity(), "sf_rensheng", "设置-人声喊拍-" + soundType.label);
					showSimpleState(true);
					setSimpleMode(false);
				}

				if("xiaojiejishu".equals(from)) {
					// Storing this flag makes updateSmallBeat skip the gate next time. The rest
					// repeats updateSmallBeat's normal path with message type 2.
					SettingsStore.getInstance().putBoolean("isOpenXiaojiejishu",true);
					if(isChecked) {
						smallBeatText.setText(R.string.kai);
					}else { 
						smallBeatText.setText(R.string.guan);
					}
					PrefsHelper.put(activity, "xiaojiejishu", isChecked);
					XiaoJieJiShuMessage xiaoJieJiShuMessage = new XiaoJieJiShuMessage();
					xiaoJieJiShuMessage.setMessageType(2);
					xiaoJieJiShuMessage.setIfShow(isChecked);
					EventBus.getDefault().post(xiaoJieJiShuMessage);
				}
			}

			@Override
			public void onAdFailed(int errorCode, String message) {
				ToastUtils.showShort(R.string.no_ad_error);
			}

			@Override
			public void onAdClosed() {

			}
		});
	}

	/**
	 * Subscribe opens VipActivity tagged with from as its source; watching the ad goes to
	 * unlockFeature with the same arguments.
	 */
	private void showRewardDialog(String dialogText, String from, int id, boolean isChecked) {
		AdOrVipDialog dialog = new AdOrVipDialog(requireActivity(), dialogText, true, from) {
			@Override
			public void onSubscribeClick() {
				Intent intent = new Intent(requireActivity(), VipActivity.class);
				intent.putExtra(VipActivity.PATH_SOURCE_KEY, from);
				startActivity(intent);
			}

			@Override
			public void onWatchAdClick() {
				unlockFeature(from, id, isChecked);
			}
		};
		dialog.show();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id == R.id.yinse) {
		    EventTracker.trackEventArgs("sf_yinse","settings");
			// 打开音色列表页面
            SoundListChooserActivity.launchFromActivity(activity);

		} else if(id == R.id.rl_horizontal_screen) {
			EventTracker.trackEvent(getActivity(), "bmf_concise","bmf_concise");
			openMetronome();
		} else if(id == R.id.renshenghanpai) {
			EventTracker.trackEvent(getActivity(), "sf_renshenghanpai","设置-人声喊拍");
			// The close entry is appended after the voice names, so its index equals
			// SoundType.sounds.size(). onOtherButtonClick relies on this to treat any index at or
			// above that size as close.
			List<String> names = SoundType.getDisplayNames();
			names.add(getString(R.string.close));
			ActionSheet.createBuilder(getActivity(), getChildFragmentManager())
					.setCancelButtonTitle(getString(R.string.quxiao))
					.setOtherButtonTitles(names.toArray(new String[0]))
					.setCancelableOnTouchOutside(true)
					.setListener(SettingFragment.this)
					.show();
		} else if(id == R.id.pifu) {
			startActivity(new Intent(activity, SkinListActivity.class));
            EventTracker.trackEvent(getActivity(), "sf_toskin","设置页-皮肤入口");
			// The red dot on the skin entry is hidden once the skin list has been opened.
			skinRedDot.setVisibility(View.GONE);
		} else if(id == R.id.skin_diy_layout) {
		    EventTracker.trackEvent(getActivity(), "skin_customize","皮肤界面-自定义-点击");
			// From the activity: MainActivity opens the picked image in the DIY skin screen.
			SkinListActivity.openGalleryPicker(activity);
		} else if(id == R.id.rl_imlayout) {
			startActivity(new Intent(activity, ComplainActivity.class));
		} else if(id == R.id.rl_satisfaction) {
			Intent intent = new Intent(activity, QuestionnaireActivity.class);
			intent.putExtra("setting", true);
			startActivity(intent);
		}
	}

	/**
	 * Stores the flag, shows it and mutes the metronome while simple mode is on. When setChecked
	 * changes the switch, the simpleSwitch branch calls this again with the same value; that inner
	 * setChecked changes nothing, so the recursion stops there.
	 */
	private void setSimpleMode(boolean isOpen) {
		simpleStatusText.setText(isOpen ? R.string.kai : R.string.guan);
		PrefsHelper.put(activity, "simpleSwitch", isOpen);
		simpleSwitch.setChecked(isOpen);
		MetronomeManager.getInstance().setMuted(isOpen);
	}

	/**
	 * Null check because it can be reached from ad callbacks.
	 */
	private void showSimpleState(boolean show) {
		if(simpleStateLayout != null) {
			simpleStateLayout.setVisibility(show ? View.VISIBLE : View.GONE);
		}
	}

	private void openMetronome() {
		// The MetronomeActivity intent is copied into a second Intent before the history extra is
		// added.
		Intent metronomeIntent = new Intent(new Intent(getActivity(), MetronomeActivity.class));
		if(historyModel != null) {
			metronomeIntent.putExtra("HistoryModel", historyModel.getHistory());
		}
		startActivity(metronomeIntent);
	}

	/**
	 * Set by the host through setHistoryModel. While it is null, MetronomeActivity is started
	 * without the HistoryModel extra.
	 */
	HistoryProvider historyModel;

	public void setHistoryModel(HistoryProvider tabHistory) {
		historyModel = tabHistory;
	}
	/**
	 * Called from onResume and setUserVisibleHint, which may come before the views exist.
	 * heavySoundText being non-null is taken as the sign that humanShoutText also exists. A
	 * selected voice shows the simple-state row; no voice hides it.
	 */
	public void refreshHumanShout() {
		SoundType timbre = SoundPackRegistry.getSelectedTimbre();
		if (timbreText != null && timbre != null) {
			timbreText.setText(timbre.label);
		}
		if (heavySoundText != null) {
			SoundType humanShout = SoundPackRegistry.getSelectedHumanShout();
			if (humanShout != null) {
				humanShoutText.setText(humanShout.label);
				showSimpleState(true);
			} else {
				humanShoutText.setText(getString(R.string.close));
				showSimpleState(false);
			}
		}
	}
	/**
	 * Both flags default to false when nothing is stored.
	 */
	private Boolean isStepTrainingOn() {
		
		return (Boolean) PrefsHelper.get(activity, "jiezhouxunlian", false);
	} 
	private Boolean isSmallBeatOn() {
		
		return (Boolean) PrefsHelper.get(activity, "xiaojiejishu", false);
	} 
	
	
	/**
	 * No gate here. The text and the stored flag are updated, then message type 1 is posted with
	 * the new state.
	 */
	private void updateStepTraining(boolean isChecked) {
        if(isChecked) {
			stepTrainingText.setText(getResources().getString(R.string.kai));
		}else { 
			stepTrainingText.setText(getResources().getString(R.string.guan));
		}
		PrefsHelper.put(activity, "jiezhouxunlian", isChecked);
		XiaoJieJiShuMessage xiaoJieJiShuMessage = new XiaoJieJiShuMessage();
		xiaoJieJiShuMessage.setMessageType(1);
		xiaoJieJiShuMessage.setIfShow(isChecked);
		EventBus.getDefault().post(xiaoJieJiShuMessage);
	} 
	
	
    private void updateSmallBeat(boolean isChecked) {
    	// The gate applies while the user is not VIP and isOpenXiaojiejishu is unset. It shows the
    	// reward dialog and returns without touching the stored flag or the text; unlockFeature
    	// applies them later.
    	if(!IAPCommon.getInstance().isVIP() && !SettingsStore.getInstance().getBoolean("isOpenXiaojiejishu",false)) {
			requireActivity().runOnUiThread(() -> {
				showRewardDialog(getString(R.string.watch_rewarded_ad_xiaojiejishu), "xiaojiejishu", 0, isChecked);
			});
			return;
		}

        if(isChecked) {
			smallBeatText.setText(getResources().getString(R.string.kai));
		} else {
			smallBeatText.setText(getResources().getString(R.string.guan));
		}
		PrefsHelper.put(activity, "xiaojiejishu", isChecked);
		XiaoJieJiShuMessage xiaoJieJiShuMessage = new XiaoJieJiShuMessage();
		xiaoJieJiShuMessage.setMessageType(2);
		xiaoJieJiShuMessage.setIfShow(isChecked);
		EventBus.getDefault().post(xiaoJieJiShuMessage);
	} 
	/**
	 * When onActivityResult gets this code, it sets the two ad-related flags in PrefsManager and
	 * shows the unregister prompt. this.requestCode is needed because the parameter shadows this
	 * field.
	 */
	private int requestCode = 2;
	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == this.requestCode) {
			PrefsManager.getInstance().put("ISNOSHOWAD", true);
			PrefsManager.getInstance().put("isShowBanner", true);
			ToastUtils.showLong(getString(R.string.unRegister_prompt));
		}
	}

   
	/**
	 * EasyPermissions dispatches the result to onPermissionsGranted or onPermissionsDenied on this
	 * fragment.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		// Forward results to EasyPermissions
		EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
	}

	/**
	 * Request code 1 is the one the flash branch passes for CAMERA. Granting it turns the flash
	 * switch on and saves it.
	 */
	@Override
	public void onPermissionsGranted(int requestCode, List<String> perms) {
		if (requestCode == 1) {
			flashSwitch.setChecked(true);
			PrefsHelper.put(activity, "shanguangdeng", true);
			flashText.setText(getResources().getString(R.string.kai));
		}
	}

	@Override
	public void onPermissionsDenied(int requestCode, List<String> perms) {
		// Joins the denied permissions with newlines and then removes the last newline, so ["a",
		// "b"] becomes "a\nb". An empty list stays empty.
		StringBuffer sb = new StringBuffer();
		for (String key : perms) {
			sb.append(key);
			sb.append("\n");
		}
		// 去掉末尾的换行符
		if (sb.length() > 0) {
			sb.replace(sb.length() - 1, sb.length(), "");
		}
		Log.e(this.getClass().getSimpleName(), "internet permission granted : " + sb.toString());

		if (requestCode == 1) {
			// For code 1 the toast names only the first denied permission.
			Toast.makeText(activity, getResources().getString(R.string.yijujuequanxian) +perms.get(0) , Toast.LENGTH_SHORT).show();
		}
		// (Optional) Check whether the user denied any permissions and checked "NEVER
		// ASK AGAIN."
		// This will display a dialog directing them to enable the permission in app
		// settings.
		if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
			// When a permission is permanently denied, the toast and the app-settings dialog list
			// every denied permission using the joined string.
			Toast.makeText(activity, getResources().getString(R.string.yijujuequanxian) + sb + getResources().getString(R.string.bingbuzaixunwen) , Toast.LENGTH_SHORT).show();
			new AppSettingsDialog.Builder(activity).setRationale(getResources().getString(R.string.cigongnengxuyao) + sb + getResources().getString(R.string.quanxianfoucewufa))
					.setPositiveButton(getResources().getString(R.string.shi)).setNegativeButton(getResources().getString(R.string.fou)).build().show();
		}
	}
	/**
	 * Logs the cancel event on every dismiss, whatever isCancel is.
	 */
	@Override
	public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
		EventTracker.trackEvent(getActivity(), "sf_renshenghp_cancel","设置-人声喊拍-取消");
	}

	/**
	 * With three sounds, indexes 0 to 2 select a voice and 3 is close. Close also turns simple
	 * mode on, and selecting a voice turns it off. A non-VIP without isOpenRenshenghp is sent
	 * straight to VipActivity and returns before the EventBus post. Both other paths end by
	 * posting message type 1 without setIfShow.
	 */
	@Override
	public void onOtherButtonClick(ActionSheet actionSheet, int index) {
		if (index >= SoundType.sounds.size()) {
			humanShoutText.setText(getString(R.string.close));
			SoundPackRegistry.clearHumanShout();
			EventTracker.trackEvent(getActivity(), "sf_renshenghp_close","设置-人声喊拍-关闭");
			showSimpleState(false);
			setSimpleMode(true);
		} else if (index >= 0) {
			if (!IAPCommon.getInstance().isVIP() && !SettingsStore.getInstance().getBoolean("isOpenRenshenghp", false)) {
				requireActivity().runOnUiThread(() -> {
					Intent intent = new Intent(requireActivity(), VipActivity.class);
					intent.putExtra(VipActivity.PATH_SOURCE_KEY, "renshenghp");
					startActivity(intent);
				});
				return;
			}
			SoundType sound = SoundType.sounds.get(index);
			humanShoutText.setText(sound.label);
			SoundPackRegistry.selectHumanShout(sound.name());
			EventTracker.trackEvent(getActivity(), "sf_rensheng","设置-人声喊拍-" + sound.label);
			showSimpleState(true);
			setSimpleMode(false);
		}
		XiaoJieJiShuMessage xiaoJieJiShuMessage = new XiaoJieJiShuMessage();
		xiaoJieJiShuMessage.setMessageType(1);
		EventBus.getDefault().post(xiaoJieJiShuMessage);
	}


    /**
     * The stored activity is the Context used for preferences and intents for the rest of the
     * fragment's life.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (Activity) context;
    }

    /**
     * A single handler for every switch that has this fragment as its listener, chosen by view id.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		int id = buttonView.getId();
		// The master switch saves all three accents and isjiepaiopen, then sets the three accent
		// switches. Each one whose state changes runs its own branch below, which replaces the
		// icon chosen here; for example, a heavy accent going on ends with weight_red.
		if(id == R.id.jiepaiSwitch) {
            EventTracker.trackEvent(getActivity(), "setting_beat_color_block","setting_beat_color_block");
		    if(isChecked) {
				clapView.setVisibility(View.VISIBLE);
				clapText.setText(getResources().getString(R.string.kai));
				heavySoundIcon.setImageDrawable(AppUtils.getThemeDrawable(getContext(), R.attr.weight_red_black));
				lightSoundIcon.setImageDrawable(AppUtils.getThemeDrawable(getContext(), R.attr.weight_orange_black));
				clearSoundIcon.setImageDrawable(AppUtils.getThemeDrawable(getContext(), R.attr.light_white));
			}else { 
				clapView.setVisibility(View.GONE);
				clapText.setText(getResources().getString(R.string.guan));
				heavySoundIcon.setImageDrawable(AppUtils.getThemeDrawable(getContext(), R.attr.nix_white));
				lightSoundIcon.setImageDrawable(AppUtils.getThemeDrawable(getContext(), R.attr.weight_wireframe));
				clearSoundIcon.setImageDrawable(AppUtils.getThemeDrawable(getContext(), R.attr.light_gray));
			}
			heavySoundText.setText(buildSwitchLabel(getResources().getString(R.string.zhongyin),isChecked));
			lightSoundText.setText(buildSwitchLabel(getResources().getString(R.string.cizhongyin),isChecked));
			clearSoundText.setText(buildSwitchLabel(getResources().getString(R.string.qingyin),isChecked));
			PrefsHelper.put(activity, "zhongyin", isChecked);
			PrefsHelper.put(activity, "cizhongyin", isChecked);
			PrefsHelper.put(activity, "qingyin", isChecked);
			PrefsHelper.put(activity, "isjiepaiopen", isChecked);
			heavySoundSwitch.setChecked(isChecked);
			lightSoundSwitch.setChecked(isChecked);
			clearSoundSwitch.setChecked(isChecked);
		} else if(id == R.id.zhongyinSwitch) {
			if(isChecked) {
				heavySoundIcon.setImageDrawable(AppUtils.getThemeDrawable(getContext(), R.attr.weight_red));
			}else { 
				heavySoundIcon.setImageDrawable(AppUtils.getThemeDrawable(getContext(), R.attr.weight_wireframe));
			}
			heavySoundText.setText(buildSwitchLabel(getResources().getString(R.string.zhongyin),isChecked));
			PrefsHelper.put(activity, "zhongyin", isChecked);
		} else if(id == R.id.cizhongyinSwitch) {
			if(isChecked) {
				lightSoundIcon.setImageDrawable(AppUtils.getThemeDrawable(getContext(), R.attr.weight_orange_black));
			}else { 
				lightSoundIcon.setImageDrawable(AppUtils.getThemeDrawable(getContext(), R.attr.weight_wireframe));
			}
			lightSoundText.setText(buildSwitchLabel(getResources().getString(R.string.cizhongyin),isChecked));
			PrefsHelper.put(activity, "cizhongyin", isChecked);
		} else if(id == R.id.qingyinSwitch) {
			if(isChecked) {
				clearSoundIcon.setImageDrawable(AppUtils.getThemeDrawable(getContext(), R.attr.weight_light_black));
			}else { 
				clearSoundIcon.setImageDrawable(AppUtils.getThemeDrawable(getContext(), R.attr.weight_wireframe));
			}
			clearSoundText.setText(buildSwitchLabel(getResources().getString(R.string.qingyin),isChecked));
			PrefsHelper.put(activity, "qingyin", isChecked);
		} else if(id == R.id.jiezhouxunlianSwitch) {
			EventTracker.trackEvent(getActivity(), "bmf_jiaotixiaoyin","bmf_jiaotixiaoyin");
			updateStepTraining(isChecked);
		} else if(id == R.id.xiaojiejishuSwitch) {
			EventTracker.trackEvent(getActivity(), "bmf_xiaojiejishu","bmf_xiaojiejishu");
			updateSmallBeat(isChecked);
		} else if(id == R.id.simpleSwitch) {
            EventTracker.trackEvent(getActivity(), "sf_simpleSwitch","sf_simpleSwitch");
			setSimpleMode(isChecked);
		} else if(id == R.id.shanguangdengSwitch) {
            EventTracker.trackEvent(getActivity(), "setting_flash_lamp","setting_flash_lamp");
			// The status text changes before the permission check. The flag is saved only when
			// showPermissionDialog returns true, for turning off as well as on.
			if(isChecked) {
				flashText.setText(getResources().getString(R.string.kai));
			}else { 
				flashText.setText(getResources().getString(R.string.guan));
			}

			//设置相机权限
            try {
                if(!new PermissionDialogHelper().showPermissionDialog(activity,
                        getString(R.string.permission_usage_description),
                        getResources().getString(R.string.qingyunxujiepaiqifangwen_prompt),
                        1,
                        new String[]{ Manifest.permission.CAMERA},
                        Manifest.permission.CAMERA)) {
                    // Resetting the switch here runs this branch again with false. The listener is
                    // still in place when it ends, and onPermissionsGranted with code 1 can turn
                    // it on later.
                    flashSwitch.setChecked(false);
                    flashText.setText(getResources().getString(R.string.guan));
                    return;
                }
                PrefsHelper.put(activity, "shanguangdeng", isChecked);
            } catch (Exception e) {
                e.printStackTrace();
            }
		} else if(id == R.id.zhengdongSwitch) {
            EventTracker.trackEvent(getActivity(), "setting_shock", "setting_shock");
			if(isChecked) {
				vibrateText.setText(getResources().getString(R.string.kai));
			}else {
				vibrateText.setText(getResources().getString(R.string.guan));
			}
			PrefsHelper.put(activity, "zhengdong", isChecked);
		}
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
	}


	/**
	 * Used when the fragment is in a pager, so the voice and timbre labels refresh each time the
	 * page becomes visible.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if(isVisibleToUser){
			refreshHumanShout();
		}
	}


	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	
	}

	/**
	 * fromUser is ignored, so programmatic changes are saved and applied just like drags.
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

		volumeText.setText(String.valueOf(progress));
		SettingsStore.getInstance().putInt("volumeUp", progress);//存 音量
		MetronomeManager.getInstance().setVolume(progress);

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}

	/**
	 * VIP status is read again on each resume, so a change made while away from this screen shows
	 * here. Then the step-training and small-beat listeners are attached and the voice labels
	 * refreshed.
	 */
	@Override
	public void onResume() {
        super.onResume();
		if (buyText != null && vipTipsText != null) {
			if (IAPCommon.getInstance().isVIP()) {
				if (IAPCommon.getInstance().isPermanentVIP() ) {
					buyText.setText(getString(R.string.is_vip_member_permanent));
					vipTipsText.setText(getString(R.string.permanent_validity));
				} else {
					buyText.setText(getString(R.string.is_vip_member));
					if (IAPCommon.getInstance().queryVIPDuration() != null) {
						vipTipsText.setText(DurationFormatter.format(IAPCommon.getInstance().queryVIPDuration()) + getString(R.string.expired));
					} else {
						vipTipsText.setText(getString(R.string.unlock_all_exclusive_benefits));
					}
				}
			} else {
				buyText.setText(getString(R.string.no_vip_member));
				vipTipsText.setText(getString(R.string.unlock_all_exclusive_benefits));
			}
		}
		bindCheckListeners();
		refreshHumanShout();
    }


	@Override
	public void onDestroy() {
        super.onDestroy();
	}

	/**
	 * The widget fields keep their references after this; only viewCreated is cleared.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		viewCreated = false;
	}

}
