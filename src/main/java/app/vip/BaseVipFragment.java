/*
 * Shows the VIP purchase page. Once its view is created, it reads the config supplied through
 * ConfigHolder, queries products from IAPCommon, and switches between a loading layout
 * (actionLayout), a failure layout (headerLayout) and the product layout (groupLayout). Selecting
 * a product rewrites the buy button and description; buying goes through IAPCommon, logs analytics
 * and then refreshes the VIP status line. Restore and login go through RestoreListener and
 * LoginListener, which call back into refreshVipStatus and updateLoginButton. A bouncing hint
 * appears when the benefits list has more items below, and hides on a downward scroll or after 10
 * seconds.
 */
package app.vip;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.binding2.VipFragmentBinding;

import app.login.LoginInfo;

import com.google.gson.Gson;
import com.wm.common.R;
import com.example.liusheng.metronome.appBase.FeedbackActivity;
import com.velrania.pay.base.enums.IAPDurationType;
import com.velrania.pay.base.enums.PayErrorType;
import com.velrania.pay.base.enums.PayType;
import com.velrania.pay.base.iap.IAPCommon;
import com.velrania.pay.base.iap.IAPCommonInitializer;
import com.velrania.pay.base.product.IAPProductResult;

import app.track.TrackManager;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import analytics.Analytics;

import com.blankj.utilcode.util.NetworkUtils;
import util.PrefStore;

import app.core.VipFeatureAdapter;
import com.example.liusheng.metronome.appBase.ProductListAdapter;

import config.AppConfig;

import provider.ConfigHolder;

import viewmodel.VipViewModel;

public abstract class BaseVipFragment extends Fragment implements ConfigHolder {
    /**
     * Static, so every instance shares it: VipFragment.create overwrites it, and initData falls
     * back to its current value when the launching intent carries no source.
     */
    public static String pathSource = "pathSource";
    private VipFragmentBinding binding;
    private VipViewModel viewModel;

    private Animation rotateAnimation;
    /**
     * True from showHint's start until hideHint's fade-out ends; it keeps the hint from being
     * started twice.
     */
    private boolean hintShown = false;
    /**
     * Built in startBounceAnimation before showHint can run. showHint starts it; hideHint and
     * onDestroy cancel it.
     */
    private ValueAnimator bounceAnimator;
    private boolean purchasing = false;

    private ProductListAdapter productAdapter;

    private AppConfig config;

    /**
     * Buys the product selected in productAdapter. A permanent VIP is stopped with a toast and
     * status text before any charge, and with no selection nothing happens. The callback refreshes
     * the VIP status whatever the outcome.
     */
    private void purchaseVip() {
        if (IAPCommon.getInstance().isPermanentVIP()) {
            Toast.makeText(requireActivity(), R.string.is_vip_member_permanent, Toast.LENGTH_SHORT).show();
            binding.textTen.setText(R.string.is_vip_member_permanent);
            return;
        }
        IAPProductResult result = productAdapter.getSelectedProduct();
        if (result == null) {
            return;
        }
        Analytics.logEvent("vip_pay_click", "scene", "direct_pay",
                "product_id", result.getProductId(), "usd_price", result.getUsdPrice(), "source", viewModel.getSource());
        purchasing = true;
        IAPCommon.getInstance().purchase(requireActivity(), result, (success, errorCode, order) -> {
            purchasing = false;
            if (success) {
                Analytics.logEvent("vip_pay_success", "product_id", result.getProductId(),
                        "usd_price", result.getUsdPrice(), "pay_type", IAPCommonInitializer.getType(), "source", viewModel.getSource());
                try {
                    // usdPrice is a String; if it doesn't parse as a number, only the tracking
                    // call is skipped and the success toast still shows.
                    TrackManager.getInstance().logPurchase(requireActivity(), result.getProductId(), result.getCurrencyCode(), 1, Double.parseDouble(result.getUsdPrice()));
                } catch (NumberFormatException e) {
                    Log.w("SBI-->", "转换失败：字符串格式错误！");
                }
                Toast.makeText(requireActivity(),
                        getString(R.string.purchase_success), Toast.LENGTH_SHORT).show();
            } else {
                // A cancel error code is logged as vip_pay_cancel and any other failure as
                // vip_pay_fail; both show the same failure toast.
                if (PayErrorType.PAYMENT_CANCELLED.getCode().equals(errorCode)) {
                    Analytics.logEvent("vip_pay_cancel", "product_id", result.getProductId(),
                            "usd_price", result.getUsdPrice(), "pay_type", IAPCommonInitializer.getType(), "source", viewModel.getSource());
                } else {
                    Analytics.logEvent("vip_pay_fail", "product_id", result.getProductId(),
                            "usd_price", result.getUsdPrice(), "pay_type", IAPCommonInitializer.getType(), "source", viewModel.getSource());
                }
                Toast.makeText(requireActivity(), getString(R.string.purchase_failure, ""), Toast.LENGTH_SHORT).show();
            }
            refreshVipStatus();
        });
    }

    /**
     * 退出登录
     */
    private void logout() {
        // Clears the stored login flag and user JSON; isLoggedIn reads the same "isLogin" key.
        PrefStore.putBoolean("isLogin", false);
        PrefStore.putString("userInfo", "");
    }

    /**
     * 显示商品列表
     */
    private void showProductList() {
        // Stops the spinner started by showLoading, then leaves only the product layout visible.
        binding.logoIcon.clearAnimation();
        binding.actionLayout.setVisibility(View.GONE);
        binding.headerLayout.setVisibility(View.GONE);
        binding.groupLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Parses the stored user JSON only when the login flag is set and the JSON is non-empty; parse
     * errors are swallowed.
     */
    private LoginInfo loadUserInfo() {
        if (isLoggedIn()) {
            String json = PrefStore.getString("userInfo");
            if (!TextUtils.isEmpty(json)) {
                try {
                    new Gson().fromJson(json, LoginInfo.class);
                } catch (Exception ignore) {
                }
            }
        }
        return null;
    }

    /**
     * 隐藏提示：滑动RecyclerView时或10秒以后隐藏
     */
    private void hideHint() {
        // Does nothing unless the hint is showing, so the 10-second timer and scroll events can
        // both call it.
        if (!hintShown) {
            return;
        }
        binding.spacerView.animate()
                .alpha(0f)
                .setDuration(500)
                .withEndAction(() -> {
                    binding.spacerView.setVisibility(View.GONE);
                    bounceAnimator.cancel();
                    hintShown = false;
                })
                .start();
    }

    /**
     * 页面初始化
     */
    private void initPage() {
        config = (AppConfig) getConfig();
        // Without a config the page can't build its lists, links or product query, so the hosting
        // activity is finished.
        if (config == null) {
            Log.e("VipPage!APP", "VIP页面未获取到配置信息!!!");
            requireActivity().finish();
            return;
        }
        // Order matters: setupListeners binds the productAdapter created in initData, and
        // loadProducts calls showLoading, which needs rotateAnimation from initData.
        initData();
        setupListeners();
        loadProducts();
    }

    /**
     * 数据初始化
     */
    private void initData() {
        Bundle bundle = requireActivity().getIntent().getExtras();
        if (bundle != null) {
            // The extras name the source under the key "pathSource"; without it the value
            // VipFragment.create set is kept.
            viewModel.setSource(bundle.getString("pathSource", pathSource));
        } else {
            viewModel.setSource(pathSource);
        }
        rotateAnimation = AnimationUtils.loadAnimation(requireActivity(), R.anim.rotate_animation);
        productAdapter = new ProductListAdapter();
        // Selecting a product passes it to updatePriceText, so the buy button and description
        // follow the selection.
        productAdapter.setOnProductSelectedListener(this::updatePriceText);
        Analytics.logEvent("vip_onCreate", "source", viewModel.getSource());
    }

    /**
     * 设置页面监听事件
     */
    private void setupListeners() {
        // The back icon is hidden when the host activity's simple class name is HomeActivity.
        if ("HomeActivity".equals(requireActivity().getClass().getSimpleName())) {
            binding.backIcon.setVisibility(View.GONE);
        }
        binding.backIcon.setOnClickListener(v -> {
            Analytics.logEvent("vip_close", "source", viewModel.getSource());
            requireActivity().finish();
        });
        binding.textFour.setOnClickListener(v -> {
            Analytics.logEvent("vip_restore", "source", viewModel.getSource());
            // Restore first asks IAPCommon to log in; on success RestoreListener queries the
            // purchase history.
            IAPCommon.getInstance().requestLogin(requireActivity(), new RestoreListener(this));
        });
        // 权益列表
        binding.listOne.setAdapter(new VipFeatureAdapter(config.getBenefits()));
        // Only downward scrolls (dy > 0) hide the hint; upward scrolls and zero-dy passes leave it
        // showing.
        binding.listOne.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0) { // 向下滑动
                    hideHint();
                }
            }
        });
        // 商品列表
        binding.listTwo.setAdapter(productAdapter);
        binding.listTwo.setItemAnimator(null);
        binding.textTwo.setOnClickListener(v -> purchaseVip());
        binding.textThree.setOnClickListener(v -> {
            Analytics.logEvent("vip_privacy", "source", viewModel.getSource());
            Intent intent = new Intent(requireActivity(), FeedbackActivity.class);
            intent.putExtra("webUrl", config.getPrivacyUrl());
            intent.putExtra("title", "Privacy Policy");
            startActivity(intent);
        });
        binding.textSix.setOnClickListener(v -> {
            Analytics.logEvent("vip_service", "source", viewModel.getSource());
            Intent intent = new Intent(requireActivity(), FeedbackActivity.class);
            intent.putExtra("webUrl", config.getTermsUrl());
            intent.putExtra("title", "Terms of Service");
            startActivity(intent);
        });
        // Subscription management is hidden for the Stripe pay type, though its click listener is
        // still attached below.
        if (PayType.STRIPE.getCode().equals(IAPCommonInitializer.getType())) {
            binding.textFive.setVisibility(View.GONE);
        }
        binding.textFive.setOnClickListener(v -> openSubscriptionManagement());
        // subscribeButton acts as the retry for a failed product query.
        binding.subscribeButton.setOnClickListener(v -> {
            Analytics.logEvent("vip_retry", "source", viewModel.getSource());
            loadProducts();
        });
        // Picks the subscription notice by channel, and four channels share the Stripe text.
        // getChannel must not return null, since a switch on a null String throws
        // NullPointerException.
        switch (config.getChannel()) {
            case "huawei":
                binding.descText.setText(R.string.subscription_information_hw);
                break;
            case "xiaomi":
                binding.descText.setText(R.string.subscription_information_xiaomi);
                break;
            case "samsung":
            case "oppo":
            case "vivo":
            case "transsion":
                binding.descText.setText(R.string.subscription_information_stripe);
                break;
            case "rustore":
                binding.descText.setText(R.string.subscription_information_ru);
                break;
            default:
                binding.descText.setText(R.string.subscription_information);
                break;
        }
        // When a service email is configured, it replaces the placeholder address in whichever
        // notice was chosen; the replacement only happens if that literal text appears in the
        // string resource.
        String customerService = config.getServiceEmail();
        if (!TextUtils.isEmpty(customerService)) {
            String orgTxt = binding.descText.getText().toString();
            orgTxt = orgTxt.replace("service@mail.example", customerService);
            binding.descText.setText(orgTxt);
        }
        binding.textEight.setOnClickListener(v -> {
            // Tapping login does nothing when already logged in; otherwise LoginListener refreshes
            // the button after a successful login.
            if (isLoggedIn()) {
                return;
            }
            IAPCommon.getInstance().requestLogin(requireActivity(), new LoginListener(this));
        });
        SpannableString spannableString = new SpannableString(getString(R.string.login_out));
        // The underline covers the whole logout label, from 0 to its length.
        spannableString.setSpan(new UnderlineSpan(), 0, spannableString.length(), 0);
        binding.textOne.setText(spannableString);
        binding.textOne.setOnClickListener(v -> {
            logout();
            updateLoginButton();
        });
        // Sets the status line once during setup; purchase and restore call it again later.
        refreshVipStatus();
    }

    private boolean isLoggedIn() {
        return PrefStore.getBoolean("isLogin", false);
    }

    /**
     * 权益列表是否可正常滚动
     */
    private boolean canScrollMore() {
        // Reports whether the benefits list has items below the last fully visible one. Example:
        // with 6 items and index 3 the last fully visible, 3 < 5 gives true.
        if (binding.listOne.getAdapter() == null) {
            return false;
        }
        // The list's layout manager must be a LinearLayoutManager for this cast to succeed.
        LinearLayoutManager layoutManager = (LinearLayoutManager) binding.listOne.getLayoutManager();
        int lastVisible = layoutManager.findLastCompletelyVisibleItemPosition();
        int itemCount = binding.listOne.getAdapter().getItemCount();
        return lastVisible < itemCount - 1;
    }

    /**
     * 打开订阅管理
     */
    private void openSubscriptionManagement() {
        Analytics.logEvent("vip_subscriptionManagement", "source", viewModel.getSource());
        IAPCommon.getInstance().openSubscriptionManagement(requireActivity());
    }

    /**
     * 加载商品列表
     */
    private void loadProducts() {
        // Shows the spinner, then queries the configured product IDs. A successful but empty
        // result counts as a failure.
        showLoading();
        IAPCommon.getInstance().querySkuDetails(config.getProductIds(), (success, message, list) -> {
            if (success) {
                if (list.isEmpty()) {
                    showLoadFailed();
                    return;
                }
                Analytics.logEvent("vip_list", "status", "success", "source", viewModel.getSource());
                showProductList();
                // Posting through listTwo runs the adapter update on the UI thread after the
                // product layout is shown; updatePriceText(null) then describes whatever product
                // the adapter has selected.
                binding.listTwo.post(() -> {
                    productAdapter.setProducts(list);
                    updatePriceText(null);
                });
            } else {
                Log.i("VipPage!APP", "查询内购商品失败：" + message);
                showLoadFailed();
            }
        });
    }

    /**
     * 刷新商品详情说明
     *
     * @param result 更新哪件商品 传入null更新当前选中的
     */
    private void updatePriceText(IAPProductResult result) {
        // null means the adapter's current selection; if nothing is selected yet, the texts are
        // left as they are.
        if (result == null) {
            result = productAdapter.getSelectedProduct();
        }
        if (result == null) {
            return;
        }
        // 描述信息
        String durationStr;
        // Auto-renew is checked before duration type. A non-renewing PERMANENT product gets the
        // lifetime text, and any other product gets the one-time text with its day count.
        if (result.isAutoRenew()) {
            durationStr = getString(R.string.mei_ci_hui_yuan_des, result.getIapDurationType().days);
        } else if (result.getIapDurationType() == IAPDurationType.PERMANENT) {
            durationStr = getString(R.string.yong_jiu_hui_yuan_des);
        } else {
            durationStr = getString(R.string.yi_ci_hui_yuan_des, result.getIapDurationType().days);
        }
        // With a free trial, the button shows the free-trial label and the description gains a
        // prefix. Example: 7 trial days on a 30-day auto-renew product gives the 7-day trial text,
        // then ", ", then the 30-day renewal text.
        if (result.getFreeTrialDays() > 0) {
            binding.textTwo.setText(getString(R.string.mian_fei_shi_yong));
            binding.textNine.setText(durationStr);
            durationStr = getString(R.string.mian_fei_shi_yong_tian, result.getFreeTrialDays()) + ", " + binding.textNine.getText().toString();
        } else {
            binding.textTwo.setText(getString(R.string.buy_now));
        }
        binding.textNine.setText(durationStr);
    }

    private void startBounceAnimation() {
        // Animates from 0 to 10 over 800 ms, reversing forever, and moves spacerView up by the
        // current value, so the hint bobs up to 10 pixels. It is created here but started only by
        // showHint.
        bounceAnimator = ValueAnimator.ofFloat(0, 10);
        bounceAnimator.setDuration(800);
        bounceAnimator.setRepeatCount(ValueAnimator.INFINITE);
        bounceAnimator.setRepeatMode(ValueAnimator.REVERSE);
        bounceAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        bounceAnimator.addUpdateListener(animation -> {
            float val = (float) animation.getAnimatedValue();
            binding.spacerView.setTranslationY(-val);
        });
    }

    private void showHint() {
        // 防止重复执行
        if (hintShown) {
            return;
        }
        if (binding.listOne == null || binding.spacerView == null) {
            return;
        }
        // 显示提示符并设置动画
        if (canScrollMore()) {
            binding.spacerView.setVisibility(View.VISIBLE);
            bounceAnimator.start();
            hintShown = true;
            // 10秒后自动隐藏
            new Handler().postDelayed(this::hideHint, 10000);
        }
    }

    private void showLoadFailed() {
        // Wrapped in runOnUiThread because it is called from the product query callback.
        requireActivity().runOnUiThread(() -> {
            Analytics.logEvent("vip_list", "status", "failed", "source", viewModel.getSource());
            binding.logoIcon.clearAnimation();
            binding.actionLayout.setVisibility(View.GONE);
            binding.headerLayout.setVisibility(View.VISIBLE);
            binding.groupLayout.setVisibility(View.GONE);
            // With no connection it shows the network-error text and imageOne; otherwise the
            // request-failed text and imageTwo.
            if (!NetworkUtils.isConnected()) {
                binding.titleText.setText(R.string.network_error);
                binding.imageTwo.setVisibility(View.GONE);
                binding.imageOne.setVisibility(View.VISIBLE);
            } else {
                binding.titleText.setText(R.string.product_request_failed);
                binding.imageTwo.setVisibility(View.VISIBLE);
                binding.imageOne.setVisibility(View.GONE);
            }
        });
    }

    private void showLoading() {
        binding.actionLayout.setVisibility(View.VISIBLE);
        binding.headerLayout.setVisibility(View.GONE);
        binding.groupLayout.setVisibility(View.GONE);
        // The spinner keeps rotating until showProductList or showLoadFailed clears it.
        binding.logoIcon.startAnimation(rotateAnimation);
    }

    /**
     * Login and logout controls appear only for the Stripe pay type; for any other type both are
     * hidden. It is package-private so LoginListener can call it.
     */
    final void updateLoginButton() {
        if (!PayType.STRIPE.getCode().equals(IAPCommonInitializer.getType())) {
            binding.textEight.setVisibility(View.GONE);
            binding.textOne.setVisibility(View.GONE);
            return;
        }
        loadUserInfo();
        binding.textEight.setText(R.string.login);
        binding.textEight.setVisibility(View.VISIBLE);
        binding.textOne.setVisibility(View.GONE);
    }

    /**
     * Called during setup, after each purchase and after restore. A timed VIP sees the deadline as
     * yyyy-MM-dd HH:mm:ss in the default locale; if the deadline is null, it logs and returns,
     * leaving the previous status text.
     */
    final void refreshVipStatus() {
        updateLoginButton();
        if (IAPCommon.getInstance().isVIP()) {
            if (IAPCommon.getInstance().isPermanentVIP()) {
                Log.i("VipPage!", "永久VIP");
                binding.textTen.setText(getString(R.string.is_vip_member_permanent));
            } else {
                Log.i("VipPage!", "普通VIP");
                DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                Date vipDeadline = IAPCommon.getInstance().queryVIPDuration();
                if (vipDeadline == null) {
                    Log.e("VipPage!APP", "普通VIP获取有效时长失败!!");
                    return;
                }
                binding.textTen.setText(getString(R.string.is_vip_member) + " " + dateFormat.format(vipDeadline));
            }
        } else {
            Log.i("VipPage!", "非VIP");
            binding.textTen.setText(getString(R.string.no_vip_member));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = VipFragmentBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null checks cover a fragment destroyed before onViewCreated built the animations.
        if (bounceAnimator != null) {
            bounceAnimator.cancel();
        }
        if (rotateAnimation != null) {
            rotateAnimation.cancel();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Scoped to the activity, so fragments in the same activity share the VipViewModel that
        // holds the source.
        viewModel = new ViewModelProvider(requireActivity(), new ViewModelProvider.NewInstanceFactory()).get(VipViewModel.class);
        binding.setViewModel(viewModel);
        binding.setLifecycleOwner(getViewLifecycleOwner());

        initPage();
        // startBounceAnimation runs first so bounceAnimator exists when showHint starts it. The
        // 300 ms delay lets the benefits list lay out first; before layout,
        // findLastCompletelyVisibleItemPosition returns -1.
        startBounceAnimation();
        new Handler().postDelayed(this::showHint, 300);
    }
}
