/*
 * Keeps four attribution values (first activation, ad data, callback data and install channel) in
 * SharedPreferences and mirrors them into a JSON object held in a hidden file that DeviceInfoUtils
 * reads and writes. Getters pass the in-memory field, a preference key and the current file
 * contents to getWrapData, which reconciles the two stores and fills in whichever one is empty.
 * Every hidden-file access depends on the external-storage write permission; without it the file
 * yields an empty string and the values live only in preferences. Writes to the file only modify
 * an existing, non-empty JSON object.
 */
package com.wm.netpoweranalysis;

import android.text.TextUtils;

import common.DeviceInfoUtils;
import common.PrefsUtils;

import runtime.AppRuntime;

import org.json.JSONException;
import org.json.JSONObject;

public class DataPersistence {
    /**
     * Static in-memory values that the getters check before preferences; while one is empty, its
     * getter falls through to the stored value.
     */
    public static String ACTIVE_FIRST = null;
    public static String AD_DATA = null;
    public static String CALLBACK_DATA = null;
    public static String INSTALL_SOURCE_CHANNEL = null;

    /**
     * The holder interface's constant is created on the first getInstance call, which gives one
     * lazily built instance.
     */
    interface DataPersistenceHolder {
        DataPersistence INSTANCE = new DataPersistence();
    }

    /**
     * Suffixes for entries in the hidden file; reads put the runtime key prefix in front of them.
     */
    interface Key {
        public static final String ACTIVE_FIRST = "_first_active";
        public static final String AD_DATA = "_ad_data";
        public static final String CALLBACK_DATA = "_callback_data";
        public static final String CHANNEL = "_channel";
    }

    public static DataPersistence getInstance() {
        return DataPersistenceHolder.INSTANCE;
    }

    // Reconciles the value kept in memory/preferences with the one in the hidden file
    private String getWrapData(String key, String spKey, String memData, String hiddenData) {
        // Lookup order is memory, then preferences, then the hidden file. If preferences hold "A"
        // and the file holds "B", the call returns "A" but rewrites the preference to "B", so the
        // next call returns "B". If preferences are empty and the file holds "B", "B" is returned
        // and copied into preferences. If the file lacks the key, the preference value is written
        // to it.
        if (TextUtils.isEmpty(memData)) {
            memData = PrefsUtils.getString(spKey, "");
        }
        String resultHidden = getWrapDataFromHiddenFile(key, hiddenData);
        if (TextUtils.isEmpty(memData)) {
            memData = resultHidden;
            if (!TextUtils.isEmpty(resultHidden)) {
                setWrapData(spKey, resultHidden, resultHidden);
            }
        } else if (TextUtils.isEmpty(resultHidden)) {
            saveWrapToHiddenFile(key, memData, resultHidden);
        }
        String wrapData = memData;
        if (!TextUtils.isEmpty(resultHidden) && !TextUtils.equals(resultHidden, memData)) {
            setWrapData(spKey, memData, resultHidden);
        }
        return wrapData;
    }

    /**
     * Returns "" when the permission is missing or the file content is empty, malformed or lacks
     * the prefixed key.
     */
    private String getWrapDataFromHiddenFile(String key, String hiddenData) {
        if (!isHasWrittenPermission() || TextUtils.isEmpty(hiddenData)) {
            return "";
        }
        return getDataFromHiddenFile(AppRuntime.getInstance().getKeyPrefix() + key, hiddenData);
    }

    public void setActiveFirst(String data) {
        // The single-argument setters look up the current file value first, so setWrapData stores
        // that value instead of data whenever the file already has one.
        setActiveFirst(data, getWrapDataFromHiddenFile(Key.ACTIVE_FIRST, isHasWrittenPermission() ? DeviceInfoUtils.readHiddenFile() : ""));
    }

    public void setAdData(String data) {
        setAdData(data, getWrapDataFromHiddenFile(Key.AD_DATA, isHasWrittenPermission() ? DeviceInfoUtils.readHiddenFile() : ""));
    }

    public void setCallbackData(String data) {
        // Passing null means the given callback data is always written to preferences, unlike the
        // other three setters.
        setCallbackData(data, null);
    }

    public void setInstallSourceChannel(String data) {
        setInstallSourceChannel(data, getWrapDataFromHiddenFile(Key.CHANNEL, isHasWrittenPermission() ? DeviceInfoUtils.readHiddenFile() : ""));
    }

    // The hidden file value takes precedence when present
    public void setWrapData(String key, String memData, String hiddenData) {
        if (!TextUtils.isEmpty(hiddenData)) {
            PrefsUtils.putString(key, hiddenData);
        } else {
            PrefsUtils.putString(key, memData);
        }
    }

    public void setCallbackData(String data, String hiddenData) {
        setWrapData("wm_sp_callback_data", data, hiddenData);
    }

    public void setActiveFirst(String data, String hiddenData) {
        setWrapData("wm_sp_active_first", data, hiddenData);
    }

    public void setAdData(String data, String hiddenData) {
        setWrapData("wm_sp_ad_data", data, hiddenData);
    }

    public void setInstallSourceChannel(String data, String hiddenData) {
        setWrapData("wm_sp_install_source_channel", data, hiddenData);
    }

    public void saveAdDataToHiddenFile(String data) {
        if (!isHasWrittenPermission()) {
            return;
        }
        String s = DeviceInfoUtils.readHiddenFile();
        // Ad data and channel are written to the file only once; an existing value is left
        // untouched.
        if (!TextUtils.isEmpty(getWrapDataFromHiddenFile(Key.AD_DATA, s))) {
            return;
        }
        saveWrapToHiddenFile(Key.AD_DATA, data, s);
    }

    public void saveCallbackDataToHiddenFile(String data) {
        if (!isHasWrittenPermission()) {
            return;
        }
        String s = DeviceInfoUtils.readHiddenFile();
        // Callback data, by contrast, overwrites any value already in the file, but an empty
        // string is never written.
        if (TextUtils.isEmpty(data)) {
            return;
        }
        saveDataToHiddenFile(Key.CALLBACK_DATA, data, s);
    }

    public void saveInstallSourceChannelToHiddenFile(String channel) {
        if (!isHasWrittenPermission()) {
            return;
        }
        String s = DeviceInfoUtils.readHiddenFile();
        if (!TextUtils.isEmpty(getWrapDataFromHiddenFile(Key.CHANNEL, s))) {
            return;
        }
        saveWrapToHiddenFile(Key.CHANNEL, channel, s);
    }

    public String getAdData() {
        String hiddenFileData = "";
        if (isHasWrittenPermission()) {
            hiddenFileData = DeviceInfoUtils.readHiddenFile();
        }
        return getWrapData(Key.AD_DATA, "wm_sp_ad_data", AD_DATA, hiddenFileData);
    }

    public String getCallbackData() {
        String hiddenFileData = "";
        if (isHasWrittenPermission()) {
            hiddenFileData = DeviceInfoUtils.readHiddenFile();
        }
        return getWrapData(Key.CALLBACK_DATA, "wm_sp_callback_data", CALLBACK_DATA, hiddenFileData);
    }

    public String getFirstActive() {
        String hiddenFileData = "";
        if (isHasWrittenPermission()) {
            hiddenFileData = DeviceInfoUtils.readHiddenFile();
        }
        return getWrapData(Key.ACTIVE_FIRST, "wm_sp_active_first", ACTIVE_FIRST, hiddenFileData);
    }

    public String getInstallSourceChannel() {
        String hiddenFileData = "";
        if (isHasWrittenPermission()) {
            hiddenFileData = DeviceInfoUtils.readHiddenFile();
        }
        return getWrapData(Key.CHANNEL, "wm_sp_install_source_channel", INSTALL_SOURCE_CHANNEL, hiddenFileData);
    }

    /**
     * Write-once helper: when the caller passes empty contents, the file is read again, and
     * nothing is written if the key already has a value.
     */
    public void saveWrapToHiddenFile(String key, String js, String hiddenData) {
        if (!isHasWrittenPermission()) {
            return;
        }
        if (TextUtils.isEmpty(hiddenData)) {
            hiddenData = DeviceInfoUtils.readHiddenFile();
        }
        String result = getWrapDataFromHiddenFile(key, hiddenData);
        if (!TextUtils.isEmpty(result)) {
            return;
        }
        saveDataToHiddenFile(key, js, hiddenData);
    }

    /**
     * A missing key and unparsable content both give "", so callers cannot tell a parse failure
     * from an absent entry.
     */
    String getDataFromHiddenFile(String key, String hiddenData) {
        try {
            JSONObject jsonObject = new JSONObject(hiddenData);
            if (jsonObject.has(key)) {
                String s = jsonObject.getString(key);
                return s;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    void saveDataToHiddenFile(String key, String js, String hiddenData) {
        // An empty file is never initialised here; only an existing JSON object gets the key added
        // and is rewritten whole. On a JSONException nothing is written.
        if (isHasWrittenPermission() && !TextUtils.isEmpty(hiddenData)) {
            try {
                JSONObject jsonObject = new JSONObject(hiddenData);
                jsonObject.put(key, js);
                DeviceInfoUtils.writeHiddenFile(jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Every hidden-file path checks this, so without the permission all reads are empty and writes
     * are skipped.
     */
    public boolean isHasWrittenPermission() {
        return DeviceInfoUtils.hasPermission("android.permission.WRITE_EXTERNAL_STORAGE");
    }
}
