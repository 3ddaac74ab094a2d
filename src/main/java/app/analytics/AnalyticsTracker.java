/*
 * Singleton on top of AnalyticsHub that turns app events into provider payloads. Each event's map
 * is copied twice: one copy keeps non-null values of any type, the other keeps only non-empty
 * strings. The string copy also gets app-wide extras, login and VIP fields and the garteto common
 * parameters, then becomes a Bundle and JSON sent to garteto and TrackManager. VIP payment tags
 * become a purchase, which trackPurchaseDetails sends to each hub provider with the amount
 * reshaped per target. VIP dates are cached in fields and refreshed per user or after three
 * minutes.
 */
package app.analytics;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.text.TextUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import config.AppConfig;

import app.track.TrackManager;

import app.account.AccountManager;

import app.purchase.VipFunctionItem;
import app.purchase.VipFunctionList;
import app.purchase.VipInfoManager;

import app.flags.FeatureFlags;

import app.pkg.PackageInfoUtil;

import app.util.Logger;

public class AnalyticsTracker extends AnalyticsHub {
	private static AnalyticsTracker instance = null;
	/**
	 * Cached VIP start and end dates, created lazily by buildVipParams and reused between
	 * refreshes.
	 */
	private JSONObject vipDuration;
	private JSONArray vipFunctions;
	/**
	 * Time of the last successful VIP refresh in milliseconds; it is zero at first, so the cache
	 * counts as stale from the start.
	 */
	private long lastSyncTime;
	private String lastUserId;
	private boolean hasVipFunctions;

	/**
	 * Double-checked lazy creation; building the instance runs the hub constructor, which resets
	 * the static provider tables.
	 */
	public static AnalyticsTracker getInstance() {
		if (instance == null) {
			synchronized (AnalyticsTracker.class) {
				if (instance == null) {
					instance = new AnalyticsTracker();
				}
			}
		}
		return instance;
	}

	private Map removeNullValues(Map params) {
		if (params == null) {
			return null;
		} else {
			Map unNullParams = new HashMap();
			Iterator iterator = params.entrySet().iterator();

			while (iterator.hasNext()) {
				Map.Entry entry = (Map.Entry) iterator.next();
				if (entry.getValue() != null) {
					unNullParams.put(entry.getKey(), entry.getValue());
				}
			}

			return unNullParams;
		}
	}

	/**
	 * Keeps only entries whose value is a non-empty string, in a new map; null input gives null,
	 * and a value that is not a CharSequence throws ClassCastException in the cast.
	 */
	private Map removeEmptyValues(Map params) {
		if (params == null) {
			return null;
		} else {
			Map unNullParams = new HashMap();
			Iterator iterator = params.entrySet().iterator();

			while (iterator.hasNext()) {
				Map.Entry entry = (Map.Entry) iterator.next();
				if (!TextUtils.isEmpty((CharSequence) entry.getValue())) {
					unNullParams.put(entry.getKey(), (String) entry.getValue());
				}
			}

			return unNullParams;
		}
	}

	@Override
	public void initialize() {
		super.initialize();
		// GenuineEvent is sent with source 255 on every call, even when consent is missing and
		// nothing was loaded.
		this.trackEvent(AppConfig.getInstance().getContext(), "GenuineEvent", "GenuineEvent", this.getParams(), 255);
	}

	public void trackEvent(Context context, String eventName, String eventDesc, Map params, int source) {
		this.trackEventWithFlag(context, eventName, eventDesc, params, source, false);
	}

	public void trackEventWithFlag(Context context, String eventName, String eventDesc, Map params, int source, boolean vipFlag) {
		// Copies params so the first map handed to trackEventFull is distinct from the second,
		// which is the caller's own map.
		HashMap extraParams = new HashMap();
		if (params != null) {
			Iterator iterator = params.entrySet().iterator();

			while (iterator.hasNext()) {
				Map.Entry entry = (Map.Entry) iterator.next();
				extraParams.put(entry.getKey(), entry.getValue());
			}
		}
		this.trackEventFull(context, eventName, eventDesc, extraParams, params, source, vipFlag);
	}

	public void trackEventWithExtras(Context context, String eventName, String eventDesc, Map events1, Map events2, int which) {
		// Lets a caller supply different maps for the object-valued and string-only sides; the VIP
		// refresh is always skipped on this path.
		this.trackEventFull(context, eventName, eventDesc, events1, events2, which, false);
	}

	/**
	 * Requires vipDuration and vipFunctions to be non-null, which buildVipParams ensures before
	 * calling. It writes vip_duration into eventParams only when a start or end date was stored.
	 */
	private void fillVipFunctions(Map eventParams) {
		List infoList = VipFunctionList.parseItems();
		String startTime = VipInfoManager.getInstance().getStartDate();
		String endTime = VipInfoManager.getInstance().getExpireDate();
		this.hasVipFunctions = false;
		// With an empty function list nothing changes, lastSyncTime included, so the next event
		// retries the refresh.
		if (infoList.size() > 0) {
			try {
				if (!TextUtils.isEmpty(startTime)) {
					this.vipDuration.put("startTime", startTime);
				}
				if (!TextUtils.isEmpty(endTime)) {
					this.vipDuration.put("endTime", endTime);
				}

				// hasVipFunctions becomes true if any item has a non-empty field or a positive use
				// count; every item, even an empty one, is appended to vipFunctions.
				for (VipFunctionItem functionInfo : (List<VipFunctionItem>) infoList) {
					JSONObject item = new JSONObject();
					if (!TextUtils.isEmpty(functionInfo.getFunctionId())) {
						this.hasVipFunctions = true;
						item.put("functionId", functionInfo.getFunctionId());
					}
					if (!TextUtils.isEmpty(functionInfo.getPurchasingType())) {
						this.hasVipFunctions = true;
						item.put("purchasingType", functionInfo.getPurchasingType());
					}

					if (!TextUtils.isEmpty(functionInfo.getTimeStart())) {
						this.hasVipFunctions = true;
						item.put("timeStart", functionInfo.getTimeStart());
					}

					if (!TextUtils.isEmpty(functionInfo.getTimeExpire())) {
						this.hasVipFunctions = true;
						item.put("timeExpire", functionInfo.getTimeExpire());
					}

					if (functionInfo.getUseNumber() > 0) {
						this.hasVipFunctions = true;
						item.put("useNumber", functionInfo.getUseNumber());
					}

					this.vipFunctions.put(item);
				}

				if (this.vipDuration.has("startTime") || this.vipDuration.has("endTime")) {
					eventParams.put("vip_duration", this.vipDuration.toString());
				}

				this.lastSyncTime = System.currentTimeMillis();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Returns string values only: isLogin and isVip as "true" or "false", plus vip_duration when
	 * the VIP branch adds it.
	 */
	private Map buildVipParams(boolean vipFlag) {
		HashMap params = new HashMap();
		params.put("isLogin", String.valueOf(AccountManager.getInstance().isFeatureEnabled()));
		params.put("isVip", String.valueOf(AccountManager.getInstance().isVip()));

		if (AccountManager.getInstance().isFeatureEnabled() && vipFlag) {
			if (this.vipDuration == null) {
				this.vipDuration = new JSONObject();
			}

			if (this.vipFunctions == null) {
				this.vipFunctions = new JSONArray();
			}

			// A new non-empty user ID is checked first, then a cache older than 180000 ms (three
			// minutes); otherwise the cached dates are reused. Example: same user, last sync
			// 200000 ms ago, so fillVipFunctions runs.
			if (!TextUtils.isEmpty(VipInfoManager.getInstance().getUserId()) && !VipInfoManager.getInstance().getUserId().equals(this.lastUserId)) {
				this.lastUserId = VipInfoManager.getInstance().getUserId();
				this.fillVipFunctions(params);
			} else if (System.currentTimeMillis() - this.lastSyncTime > 180000L) {
				this.fillVipFunctions(params);
			} else {
				try {
					if (this.vipDuration.has("startTime") || this.vipDuration.has("endTime")) {
						params.put("vip_duration", this.vipDuration.toString());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		return params;
	}

	private void mergeVipParams(Map eventParams, Map vipParams, boolean vipFlag) {
		// Values from buildVipParams are all strings, so the String cast for vipParams holds; a
		// null target map is skipped.
		Map tmpParams = this.buildVipParams(vipFlag);
		Iterator iterator = tmpParams.entrySet().iterator();

		while (iterator.hasNext()) {
			Map.Entry entry = (Map.Entry) iterator.next();
			if (eventParams != null) {
				eventParams.put(entry.getKey(), entry.getValue());
			}
			if (vipParams != null) {
				vipParams.put(entry.getKey(), (String) entry.getValue());
			}
		}
	}

	/**
	 * Runs after mergeVipParams, so common parameters overwrite VIP fields with the same key; the
	 * String cast for vipParams throws if garteto returns a non-string value.
	 */
	private void mergeCommonParams(Map eventParams, Map vipParams) {
		// Null until the garteto provider loads, and then nothing is merged.
		Map commonParams = this.getParams();
		if (commonParams != null) {
			Iterator iterator = commonParams.entrySet().iterator();

			while (iterator.hasNext()) {
				Map.Entry entry = (Map.Entry) iterator.next();
				if (eventParams != null) {
					eventParams.put(entry.getKey(), entry.getValue());
				}
				if (vipParams != null) {
					vipParams.put(entry.getKey(), (String) entry.getValue());
				}
			}
		}
	}

	/**
	 * Holds the same string pairs in three forms: a Bundle and two separate JSON objects, so the
	 * Datarangers and garteto copies can be edited apart.
	 */
	static class ParamsBundle {
		Bundle bundle;
		JSONObject json;
		JSONObject garteToJson;

		public ParamsBundle(Bundle bundleParams, JSONObject jsonObject, JSONObject garteToJsonObject) {
			this.bundle = bundleParams;
			this.json = jsonObject;
			this.garteToJson = garteToJsonObject;
		}

		@Override
		public String toString() {
			return "BundleAndJSONObject{bundleParams=" + bundle + ", jsonObject=" + json +", garteToJsonObject=" + garteToJson + "}";
		}
	}

	/**
	 * Null input gives a holder with three nulls. Each key and value is cast to String; an
	 * exception stops the loop and keeps the entries added so far.
	 */
	private ParamsBundle toParamsBundle(Map params) {
		if (params == null) {
			return new ParamsBundle(null, null, null);
		}
        Bundle bundle = new Bundle();
        JSONObject json = new JSONObject();
		JSONObject garteToJsonObj = new JSONObject();

		try {
			Iterator iterator = params.entrySet().iterator();
			while(iterator.hasNext()) {
				Map.Entry entry = (Map.Entry)iterator.next();
				String key = (String)entry.getKey();
				String value = (String)entry.getValue();
				bundle.putString(key, value);
				json.put(key, value);
				garteToJsonObj.put(key, value);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return new ParamsBundle(bundle, json, garteToJsonObj);
	}

	/**
	 * value is passed on as the VIP-refresh flag. Only the string-only map is converted and sent,
	 * after the extras and merges are applied.
	 */
	public void trackEventFull(Context context, String tag, String eventDesc, Map params, Map stringParams, int intent, boolean value) {
		Map eventParams = this.removeNullValues(params);
		Map vipParams = this.removeEmptyValues(stringParams);
		// App-wide extras go only into the string-only map, which is created if the caller passed
		// none.
		if (!(AppConfig.getInstance().getExtraParams() == null || AppConfig.getInstance().getExtraParams().size() <= 0)) {
			if (vipParams == null) {
				vipParams = new HashMap();
			}

			vipParams.putAll(AppConfig.getInstance().getExtraParams());
		}

		this.mergeVipParams(eventParams, vipParams, value);
		this.mergeCommonParams(eventParams, vipParams);
		ParamsBundle paramsBundle = this.toParamsBundle(vipParams);
		trackGarteto(tag, paramsBundle.garteToJson);

		TrackManager.getInstance().logEvent(context, tag, paramsBundle.bundle);
		if (!"vip_pay_success".equals(tag) &&
				!"vip_pay_cancel".equals(tag) &&
				!"vip_pay_fail".equals(tag)) {
			return;
		}

		Bundle params1 = paramsBundle.bundle;
		// The purchase fields are read back out of the bundle: pay_type becomes the mode,
		// product_id the length and source the source.
		String purchase_mode = (String)params1.get("pay_type");
		String purchase_length = (String)params1.get("product_id");
		String purchase_source = (String)params1.get("source");
		double amount = 0.0D;

		try {
			amount = Double.parseDouble((String) params1.get("usd_price"));
		} catch (Exception ignored) {
		}

		// The order ID is empty, times "0" and discount "1" for every payment tag.
		trackPurchase(toPayStatus(tag), purchase_mode, purchase_length, amount, "", purchase_source, "0", "1");
	}

	/**
	 * Maps vip_pay_success to success and vip_pay_cancel to cancel; any other tag, vip_pay_fail
	 * included, maps to fail.
	 */
	private String toPayStatus(String str) {
		String status;
		switch (str) {
			case "vip_pay_success":
				status = "success";
				break;
			case "vip_pay_cancel":
				status = "cancel";
				break;
			default:
				status = "fail";
				break;
		}
		return status;
	}

	public void trackPurchase(String purchase_state, String purchase_mode, String purchase_length,
							  double purchase_amount, String purchase_order, String purchase_source,
							  String purchase_times, String purchase_discount) {
		trackPurchaseDetails(purchase_state, purchase_mode, purchase_length, purchase_amount, purchase_order, purchase_source, purchase_times, purchase_discount, true, null);
	}

	/**
	 * Reports one purchase to each provider with the amount shaped per target. Firebase and Huawei
	 * bundles get integer cents and Datarangers JSON gets a two-decimal double. The hub purchase
	 * call gets a double scaled by FeatureFlags, and garteto gets integer cents.
	 */
	public void trackPurchaseDetails(String purchase_state, String purchase_mode, String purchase_length,
									 double purchase_amount, String purchase_order, String purchase_source,
									 String purchase_times, String purchase_discount, boolean resetTime, Map extraParams) {
			Map extraParams1 = null;
			Map extraParams2 = null;
			// Locale.US symbols keep a dot as the decimal mark, so Double.valueOf and parseDouble
			// can read the text back. Example: 12.5 gives "12.50".
			String format = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US)).format(purchase_amount);
			// The cast truncates toward zero: 1.234 gives 123 cents.
			int purchase_amount1 = (int)(purchase_amount * 100.0);
		try {
			// The object map keeps numbers as numbers, while the string map below holds the same
			// keys as text with the amount in cents. Caller extras are copied into both and
			// stringified for the second.
			extraParams1 = PurchaseParams.buildPurchaseParams(purchase_state, purchase_mode, purchase_length, purchase_order, purchase_source, purchase_times, purchase_discount);
			extraParams1.put("purchase_amount", Double.valueOf(format));
			if (extraParams != null) {
				Iterator iterator = extraParams.entrySet().iterator();

				while (iterator.hasNext()) {
					Map.Entry entry = (Map.Entry) iterator.next();
					extraParams1.put(entry.getKey(), entry.getValue());
				}
			}

			extraParams2 = PurchaseParams.buildPurchaseParamsStrings(purchase_state, purchase_mode, purchase_length, purchase_order, purchase_source, purchase_times, purchase_discount);
			extraParams2.put("purchase_amount", Integer.toString(purchase_amount1));
			if (extraParams != null) {
				Iterator iterator = extraParams.entrySet().iterator();

				while (iterator.hasNext()) {
					Map.Entry entry = (Map.Entry) iterator.next();
					extraParams2.put(entry.getKey(), String.valueOf(entry.getValue()));
				}
			}
		} catch (Exception error) {
			error.printStackTrace();
		}

		// This event goes through trackEventFull without the VIP refresh, and that method copies
		// both maps first, so the maps changed below are unaffected. Its "purchase" tag also
		// returns before the payment branch, so it does not recurse.
		this.trackEventWithExtras(AppConfig.getInstance().getContext(), "purchase", null, extraParams1, extraParams2, 88);
		if (!(AppConfig.getInstance().getExtraParams() == null || AppConfig.getInstance().getExtraParams().size() <= 0)) {
			if (extraParams2 == null) {
				extraParams2 = new HashMap();
			}

			extraParams2.putAll(AppConfig.getInstance().getExtraParams());
		}

		// resetTime is the VIP-refresh flag here, so the default trackPurchase refreshes VIP data.
		this.mergeVipParams(extraParams1, extraParams2, resetTime);
		this.mergeCommonParams(extraParams1, extraParams2);
		// Only the string map is converted, so each purchase_amount starts as cent text and is
		// replaced per target below.
		ParamsBundle bundleParams = this.toParamsBundle(extraParams2);
		if (bundleParams.bundle != null) {
			if (bundleParams.bundle.containsKey("purchase_amount")) {
				bundleParams.bundle.remove("purchase_amount");
			}

			bundleParams.bundle.putInt("purchase_amount", purchase_amount1);
		}

		if (bundleParams.json != null) {
			if (bundleParams.json.has("purchase_amount")) {
				bundleParams.json.remove("purchase_amount");
			}

			try {
				bundleParams.json.put("purchase_amount", Double.parseDouble(format));
			} catch (JSONException error) {
				error.printStackTrace();
			}
		}

		this.logFirebase("purchase", bundleParams.bundle);
		this.logHuawei("purchase", bundleParams.bundle);
		// A cancel goes to Datarangers as purchase_cancel and skips the hub purchase call. Success
		// and fail both reach that call, and only success adds an order-number map.
		if ("cancel".equals(purchase_state)) {
			this.trackDatarangers("purchase_cancel", bundleParams.json);
		} else {
			HashMap extra = null;
			if ("success".equals(purchase_state)) {
				if (bundleParams.json != null)
					Logger.logDetail("LZzz!", bundleParams.json.toString());
				this.trackDatarangers("payment_success_custom", bundleParams.json);
				extra = new HashMap();
				extra.put("purchase_out_trade_no", purchase_order);
			}

			boolean isSuccess = "success".equals(purchase_state);
			// Example for "12.50": with FeatureFlags.enabled the call gets 12.5, otherwise 1250.0.
			boolean isTCBuild = FeatureFlags.enabled;
			double pr = Double.parseDouble(format);
			this.trackPurchase(extra, "purchase", purchase_length, purchase_source, 1, purchase_mode, "\uffe5", isSuccess,
					isTCBuild ? pr : pr * 100);
		}

		Logger.log("LZzz!", "Contoso埋点  32");
		JSONObject json = bundleParams.garteToJson;
		if (json != null) {
			try {
				if (json.has("purchase_amount")) {
					json.remove("purchase_amount");
				}
				json.put("purchase_amount", purchase_amount1);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// The garteto report is sent only when the amount reaches the configured threshold,
			// which is compared against the raw amount, not cents.
			if (purchase_amount >= AppConfig.getInstance().getReportThreshold()) {
				trackGarteto("purchase", json);
			}
		}
	}

	/**
	 * Builds the shared purchase fields twice, once with raw numeric values and once fully
	 * stringified, so both sides of the event get matching keys.
	 */
	abstract static class PurchaseParams {
		private static synchronized Map buildPurchaseParams(String purchase_state, String purchase_mode,
															String purchase_length, String purchase_order,
															String purchase_source, String purchase_times, String purchase_discount) {
			HashMap params = new HashMap(9);
			params.put("purchase_mode", purchase_mode);
			params.put("purchase_length", purchase_length);
			params.put("purchase_state", purchase_state);
			params.put("purchase_source", purchase_source);
			params.put("purchase_times", purchase_times);
			params.put("purchase_discount", purchase_discount);
			params.put("purchase_order", purchase_order);
			PackageInfo packageInfo = PackageInfoUtil.getPackageInfo();
			if (packageInfo != null) {
				// Install and update times appear only when package info is available, and
				// purchase_user_id only when the ID is non-empty.
				params.put("install_time", packageInfo.firstInstallTime);
				params.put("last_update_time", packageInfo.lastUpdateTime);
			}

			params.put("current_pay_time", System.currentTimeMillis());
			String userId = VipInfoManager.getInstance().getUserId();
			if (!TextUtils.isEmpty(userId)) {
				params.put("purchase_user_id", userId);
			}

			return params;
		}

		private static synchronized Map buildPurchaseParamsStrings(String purchase_state, String purchase_mode,
																   String purchase_length, String purchase_order,
																   String purchase_source, String purchase_times, String purchase_discount) {
			HashMap params = new HashMap(9);
			params.put("purchase_mode", purchase_mode);
			params.put("purchase_length", purchase_length);
			params.put("purchase_state", purchase_state);
			params.put("purchase_source", purchase_source);
			params.put("purchase_times", purchase_times);
			params.put("purchase_discount", purchase_discount);
			params.put("purchase_order", purchase_order);
			PackageInfo packageInfo = app.pkg.PackageInfoUtil.getPackageInfo();
			if (packageInfo != null) {
				params.put("install_time", String.valueOf(packageInfo.firstInstallTime));
				params.put("last_update_time", String.valueOf(packageInfo.lastUpdateTime));
			}

			params.put("current_pay_time", String.valueOf(System.currentTimeMillis()));
			String userId = VipInfoManager.getInstance().getUserId();
			if (!TextUtils.isEmpty(userId)) {
				params.put("purchase_user_id", userId);
			}

			return params;
		}
	}
}
