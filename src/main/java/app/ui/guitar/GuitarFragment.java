/*
 * Screen for tuning one instrument's strings. Tapping a string button selects it, plays its
 * reference tone and turns auto mode off. An activity-scoped TunerViewModel carries the selected
 * index and the auto flag, and a true value on its LiveData marks the current string as tuned.
 * Buttons move between unselected, selected and tuned looks, and once every button is marked tuned
 * the whole set resets after a second. Turning auto mode on needs isVIP, or else a rewarded ad or
 * a subscription offered through the unlock dialog.
 */
package app.ui.guitar;

import app.tuner.TunerSoundPlayer;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.example.liusheng.metronome.appBase.VipActivity;
import com.kyleduo.switchbutton.SwitchButton;
import com.garteto.tuner.AppResources;
import com.garteto.tuner.view.TunerSelBtn;

import java.util.ArrayList;
import java.util.List;

import ad.aggregate.AdAggregator;
import ads.AdCallback;
import app.common.TunerListener;
import app.state.AppContext;
import app.state.TunerViewModel;
import app.vip.AdOrVipDialog;

public class GuitarFragment extends Fragment implements View.OnClickListener {

    private TunerSoundPlayer tuner;
    /**
     * setAutoTuning mirrors this field into viewModel.autoDetect; onClick clears only the field
     * and leaves the view model to the switch listener.
     */
    private boolean autoTuning = false;

    /**
     * This stays -1 until setupListeners sets it to 0. It indexes buttons, noteNames, soundCodes
     * and stringDrawables, so those arrays must match stringIds in length and order.
     */
    private int selectedIndex = -1; // 当前选中的琴弦索引
    /**
     * This is null until the first selectString call; resetButtons dereferences it without a
     * check.
     */
    TunerSelBtn currentButton; // 当前选中的按钮

    private final List<TunerSelBtn> buttons = new ArrayList<>();

    /**
     * The instrument: layout, string buttons (low string first), their pictures, note names and
     * tones, and the views of the auto switch. UkuleleFragment sets its own.
     */
    protected int layoutId = AppResources.layout.fragment_guitar;
    /**
     * The position of an id in this array is the string index that onClick maps a tapped view to.
     */
    protected int[] stringIds = {AppResources.id.guitar_1e, AppResources.id.guitar_2a, AppResources.id.guitar_3d,
            AppResources.id.guitar_4g, AppResources.id.guitar_5b, AppResources.id.guitar_6e};
    protected int checkBtnId = AppResources.id.guitar_checkBtn;
    protected int checkTextId = AppResources.id.guitar_checkText;
    protected int selectImageId = AppResources.id.guitar_selectImgView;
    protected String[] soundCodes = TunerSoundPlayer.stringCodes;
    protected String clickEvent = "guitar_btn_click";

    protected int[] stringDrawables = {
            AppResources.drawable.guitar_sel1, AppResources.drawable.guitar_sel2,
            AppResources.drawable.guitar_sel3, AppResources.drawable.guitar_sel4,
            AppResources.drawable.guitar_sel5, AppResources.drawable.guitar_sel6
    };
    ImageView selectImage;

    SwitchButton checkSwitch, autoSwitch;
    TextView checkText, checkTextLeft;
    LinearLayout checkLeftContainer;

    protected String[] noteNames = {"E", "A", "D", "G", "B", "E"};
    TextView tvNotice;

    /**
     * The view model is scoped to the activity, so every fragment of that activity that asks for
     * TunerViewModel gets the same instance.
     */
    TunerViewModel viewModel;

    // 清除所有琴弦的选中与调音状态
    private void resetButtons() {
        // Clears the selected and tuned flags as well as the look, so the all-tuned check in
        // tuneSelected starts over.
        for (int i = 0; i < buttons.size(); i++) {
            buttons.get(i).setSel(false);
            buttons.get(i).setTunered(false);
            buttons.get(i).setState(TunerSelBtn.State.STATE_UNSEL);
        }

        currentButton.setSel(false);
        currentButton.setTunered(false);
        currentButton.setState(TunerSelBtn.State.STATE_UNSEL);
        if (selectImage != null) selectImage.setVisibility(View.GONE);
    }

    private void setupListeners() {
        tuner = TunerSoundPlayer.getInstance(getContext());

        for (View v : buttons) {
            v.setOnClickListener(this);
        }

        // 初始选中第一根
        selectedIndex = 0;
        // This call reaches selectString(0), which sets currentButton; resetButtons below needs it
        // to be non-null.
        setAutoTuning(false);
        checkText.setTextColor(getResources().getColor(AppResources.color.white));
        updateAutoState(false);
        checkSwitch.setOnCheckedChangeListener(new AutoCheckListener(this));

        checkLeftContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }});

        // Afterwards no string looks selected and the picture is hidden, while selectedIndex stays
        // 0.
        resetButtons();

    }

    private void bindViews(@NonNull android.view.View root) {
        buttons.clear();
        // Buttons are added in stringIds order, so a button's list index equals its string index.
        for (int id : stringIds) {
            buttons.add(root.findViewById(id));
        }

        checkSwitch = root.findViewById(checkBtnId);
        autoSwitch = root.findViewById(AppResources.id.guitar_checkBtn_left);
        checkText = root.findViewById(checkTextId);
        checkTextLeft = root.findViewById(AppResources.id.guitar_checkText_left);
        tvNotice = root.findViewById(AppResources.id.tv_pop_notice);
        selectImage = root.findViewById(selectImageId);
        checkLeftContainer = root.findViewById(AppResources.id.guitar_checkText_left_image);
    }

    /**
     * The field is static, so one timestamp is shared by every instance, subclasses included.
     */
    private static long lastClickTime = 0;

    /**
     * Returns true when at least 1000 ms have passed since the previous call, and records the time
     * on every call. Calls at 0, 600, 1200 and 2300 ms give true (the first call measures from 0),
     * false, false and true.
     */
    private static boolean shouldThrottle() {
        long currentTime = System.currentTimeMillis();
        boolean elapsed = (currentTime - lastClickTime) >= 1000; // 距上次调用已超过1000ms
        lastClickTime = currentTime;
        return elapsed;
    }

    private TunerListener callback;

    public static GuitarFragment newInstance(TunerListener callback) {
        GuitarFragment frag = new GuitarFragment();
        frag.setCallback(callback);
        return frag;
    }

    /**
     * No-op until bindViews has filled buttons. The view model's manualIndex is written first,
     * then the old button is demoted (to the tuned look if it is both selected and tuned,
     * otherwise to unselected) and the new one is shown as selected.
     */
    private void selectString(int index) {
        if (buttons.size() == 0) return;
        viewModel.manualIndex().set(index);
        selectImage.setVisibility(View.VISIBLE);
        selectImage.setImageResource(stringDrawables[index]);

        TunerSelBtn current = buttons.get(index);
        if (currentButton != null) {
            if (currentButton.isSel() && currentButton.isTunered()) {
                currentButton.setState(TunerSelBtn.State.STATE_TUNER);

            } else {
                currentButton.setState(TunerSelBtn.State.STATE_UNSEL);

            }
        }

        // 设置当前按钮为选中状态
        current.setState(TunerSelBtn.State.STATE_SEL);

        // In auto mode a string that is already selected and tuned shows the selected look for 1.5
        // s, then goes back to the tuned look; the runnable is posted on a view, so it runs on the
        // UI thread.
        if (autoTuning) {
            selectImage.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (current.isSel() && current.isTunered()) {
                        current.setState(TunerSelBtn.State.STATE_TUNER); // 调音成功
                    }
                }
            }, 1500);
        }
        currentButton = buttons.get(index);
    }

    protected void setCallback(TunerListener cb) {
        callback = cb;
    }

    /**
     * selectedIndex must be a valid index here. The selected and tuned flags are set before
     * selectString, so that a later demotion of this button picks the tuned look.
     */
    private void tuneSelected() {
        // 取出刚刚调音的那根弦按钮
        TunerSelBtn current = buttons.get(selectedIndex);
        current.setState(TunerSelBtn.State.STATE_SEL);
        current.setTunered(true);
        current.setSel(true);

        selectString(selectedIndex);

        // 判断是否全部完成
        selectImage.postDelayed(new Runnable() {
            @Override
            public void run() {
                // This runs 1 s later. With six strings and five tuned nothing happens; when the
                // sixth is tuned, resetButtons clears every flag.
                boolean all = true;
                for (int i = 0; i < buttons.size(); i++) {
                    if (!buttons.get(i).isTunered()) {
                        all = false;
                        break;
                    }
                }
                if (all) {
                    // 全部完成，恢复初始状态
                    resetButtons();

                }
            }
        }, 1000);

    }

    // 播放激励广告，获得奖励后切换自动调音状态
    private void showAd(boolean showAd) {
        AdAggregator.getInstance().showFirstLoadedRewardAd(requireActivity(), "UkuleleFragment_auto", new AdCallback() {
            @Override
            public void onAdClosed() {
                Log.e("LZzz!AD", "onAdDismissed: ");
            }

            @Override
            public void onAdShown() {
            }

            @Override
            public void onAdProgress(int progress) {
                if (showAd) {
                    Toast.makeText(AppContext.getApplication(), AppContext.getApplication().getString(AppResources.string.auto_tuner_start), Toast.LENGTH_SHORT).show();
                }
                // The new state goes through updateAutoState, the same path the switch listener
                // uses.
                updateAutoState(showAd);
            }

            @Override
            public void onAdFailed(int errorCode, String msg) {
                Log.e("LZzz!AD", "onAdFailed: " + errorCode);
                // Unchecking fires the switch listener with false, which turns auto mode off
                // through updateAutoState.
                checkSwitch.setChecked(false);
                Toast.makeText(AppContext.getApplication(), getString(com.wm.common.AppResources.string.no_ads_available_try_again_later), Toast.LENGTH_SHORT).show();
            }

        });

    }

    /**
     * The showAd flag is passed on to showAd when the user chooses to watch an ad;
     * AutoCheckListener passes true.
     */
    final void showUnlockDialog(String s, boolean showAd) {

        AdOrVipDialog dialog = new AdOrVipDialog(requireActivity(), s, true, "GuitarFragment") {
            @Override
            public void onSubscribeClick() {
                startActivity(new Intent(requireActivity(), VipActivity.class).putExtra(VipActivity.PATH_SOURCE_KEY, "GuitarFragment"));
            }

            @Override
            public void onWatchAdClick() {
                showAd(showAd);
            }
        };
        dialog.setCloseListener(new AdOrVipDialog.DialogCloseListener() {
            @Override
            public void onClose() {
                // Closing the dialog unchecks the switch, which goes through the listener's off
                // branch.
                checkSwitch.setChecked(false);
            }
        });
        dialog.show();
    }

    /**
     * Both branches set the same label; they differ in colour, notice text and mode.
     */
    final void updateAutoState(boolean isChecked) {
        if (isChecked) {
            checkText.setText(getString(AppResources.string.check_auto));
            checkText.setTextColor(getResources().getColor(AppResources.color.auto_sel));
            tvNotice.setText(AppResources.string.pop_notice_auto);
            setAutoTuning(true);
        } else {
            checkText.setText(getString(AppResources.string.check_auto));
            checkText.setTextColor(getResources().getColor(AppResources.color.white));
            // This needs selectedIndex to be at least 0. With index 1 the guitar notice is
            // formatted with "A".
            tvNotice.setText(getString(AppResources.string.pop_notice_no_auto, noteNames[selectedIndex]));
            setAutoTuning(false);
        }
    }

    /**
     * No button is left in the selected look: each one shows as tuned if it is both selected and
     * tuned, otherwise as unselected.
     */
    public void refreshButtonStates() {
        if (selectImage != null) selectImage.setVisibility(View.GONE);
        for (int i = 0; i < buttons.size(); i++) {
            TunerSelBtn btn = buttons.get(i);
            if (btn.isSel() && btn.isTunered()) {
                btn.setState(TunerSelBtn.State.STATE_TUNER);
            } else {
                btn.setState(TunerSelBtn.State.STATE_UNSEL);
            }
        }
    }

    /**
     * Turning auto off reselects the current string, which also writes it back to
     * viewModel.manualIndex.
     */
    public void setAutoTuning(boolean autoTuning) {
        this.autoTuning = autoTuning;
        viewModel.autoDetect().set(autoTuning);
        if (autoTuning) {
            refreshButtonStates();
        } else {
            selectString(selectedIndex);
        }
    }

    @Override
    public void onClick(View v) {
        // 手动点击时关闭自动调音
        autoTuning = false;
        int viewId = v.getId();
        // Every id is checked, and if none matches, selectedIndex keeps its old value.
        for (int i = 0; i < stringIds.length; i++) {
            if (stringIds[i] == viewId) selectedIndex = i;
        }
        // the button's id without its instrument prefix, e.g. "btn_1e"
        if (callback != null) callback.logEvent(clickEvent, getResources().getResourceEntryName(viewId).replaceFirst("^[a-z]+_", "btn_"));

        tvNotice.setText(getString(AppResources.string.pop_notice_no_auto, noteNames[selectedIndex]));

        selectString(selectedIndex);
        // soundCodes is indexed the same way as stringIds, so the tone played matches the tapped
        // string.
        tuner.playByCode(soundCodes[selectedIndex]);

        // The switch listener fires only if the switch was on; it then syncs the view model
        // through updateAutoState(false).
        checkSwitch.setChecked(false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        viewModel = new ViewModelProvider(requireActivity(), new ViewModelProvider.AndroidViewModelFactory(requireActivity().getApplication())).get(TunerViewModel.class);
    }

    @Override
    public android.view.View onCreateView(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup container, @Nullable Bundle savedInstanceState) {
        // layoutId is the protected field, so a subclass's layout is inflated here.
        return inflater.inflate(layoutId, container, false);
    }


    @Override
    public void onViewCreated(@NonNull android.view.View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // bindViews must run first, since setupListeners reads the bound views and buttons.
        bindViews(view);
        setupListeners();
        // The observer is tied to the view lifecycle, so it stops when the view is destroyed.
        viewModel.getLiveData().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean status) {
                // the page hears one string at a time: only the screen shown marks it
                if (status == null || !status || isHidden()) return;
                // In auto mode the index is read back from the view model instead of being kept
                // from the last tap.
                if (autoTuning) selectedIndex = viewModel.manualIndex().get();
                // By shouldThrottle's rule, the confirmation tone plays only when at least 1000 ms
                // have passed since the previous check.
                if (shouldThrottle()) {
                    tuner.playByCode("itoktest");
                }
                tuneSelected();
            }
        });
    }

    /**
     * Shown again: the page's detector goes back to this screen's string and mode.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // This is skipped before onViewCreated has bound the buttons. Afterwards it pushes this
        // screen's mode and index again, because another screen using the same activity-scoped
        // view model may have overwritten them.
        if (!hidden && !buttons.isEmpty()) {
            viewModel.autoDetect().set(autoTuning);
            viewModel.manualIndex().set(selectedIndex);
        }
    }
}
