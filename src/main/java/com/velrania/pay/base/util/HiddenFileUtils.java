/*
 * Helpers for a file in the external storage root and for a random device id kept as JSON under
 * the key "w". Both id methods need write-external-storage permission and return an empty string
 * without it. Generation makes a UUID, wraps it in JSON and passes it to the writer. Lookup parses
 * whatever the reader returns.
 */
package com.velrania.pay.base.util;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.velrania.pay.base.iap.IAPCommon;

import java.io.File;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class HiddenFileUtils {
    public static final String WMDEVICEID = "w";

    // 获取隐藏文件
    private static final String mHideFile = ".defaultConfig.txt";

    // 生成隐藏文件
    public static File createDefaultHideFile(String fileContent) {
        // The argument is used as the file name, placed directly in the storage root.
        String mACacheSDCardPath = createHideFileDir(); // 根目录
        File fileDir = new File(mACacheSDCardPath, fileContent);
        // An existing file is returned untouched. A failed creation is logged and the same File is
        // still returned, so the return value does not show whether creation succeeded.
        if (!fileDir.exists()) {
            try {
                //在指定的文件夹中创建文件
                fileDir.createNewFile();
                LogUtil.e("hideFile", "隐藏文件创建成功");
                return fileDir;
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.e("hideFile", "隐藏文件创建失败");
                return fileDir;
            }

        }
        else {
            return fileDir;
        }
    }

    //生成文件夹
    public static void createFileCatalogue(String path) {
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    //获得隐藏文件根目录
    public static String createHideFileDir() {
        // If reading the storage root throws, the path stays empty and the existence check below
        // runs on that empty path.
        String rootDir = "";
        try {
            rootDir = Environment.getExternalStorageDirectory().getPath();// 根目录
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!fileIsExists(rootDir)) {
            createFileCatalogue(rootDir);
        }
        return rootDir;
    }

    //判断文件是否存在
    public static boolean fileIsExists(String strFile) {
        // Any exception while checking counts as not existing.
        try {
            File f = new File(strFile);
            if (!f.exists()) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    public static String generatorAndSaveWmDeviceIdToHideFile(){
        if(!isHasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)){
            return "";
        }
        JSONObject obj = new JSONObject();
        String uuid = UUID.randomUUID().toString();
        try {
            obj.put(WMDEVICEID, uuid);
            writeDefaultHideFileContent(obj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The UUID is returned even if building or writing the JSON failed.
        return uuid;
    }

    /**
     * 读取默认配置文件的内容
     * @return
     */
    public static String readDefaultHideFileContent(){
        return "";
    }


    /**
     * 写入默认配置文件的内容
     * @param content
     * @return
     */
    public static boolean writeDefaultHideFileContent(String content){
        return true;
    }

    /**
     * 从隐藏文件获取w的id
     * @return
     */
    public static String getHideFileWmDeviceId(){
        if(!isHasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)){
            return "";
        }
        String configContent = readDefaultHideFileContent();
        // A null or empty read ends here with an empty string.
        if(TextUtils.isEmpty(configContent)){
            return "";
        }
        try {
            JSONObject jsonObject = new JSONObject(configContent);
            // Malformed JSON or a missing key both end in an empty string.
            if(jsonObject.has(WMDEVICEID)){
                return jsonObject.getString(WMDEVICEID);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }


    public static boolean isHasPermission(String... permissions) {
        boolean isHasPermission = true;
        // Every permission is checked, even after a denial; the result is true only if all are
        // granted, and true for an empty list.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(IAPCommon.getInstance().getApplication(), permission)
                    != PackageManager.PERMISSION_GRANTED) {
                isHasPermission = false;
            }
        }
        return isHasPermission;
    }

}
