/*
 * Checks runtime permissions and records, per permission name, whether the user has permanently
 * denied it. The record is a true flag in SettingsStore, keyed by the permission string.
 */
package com.luck.picture.lib.tools;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import settings.SettingsStore;

public class PermissionManager {

    /**
     * 判断权限是否授权
     */
    public static boolean isPermissionEnable(Context context, List<String> permissionList) {
        // Collects every denied permission and returns true only when none is denied, so an empty
        // list counts as granted.
        List<String> denyPermissionList = new ArrayList<>();
        for (String permission : permissionList) {
            if (ContextCompat.checkSelfPermission(context, permission)
                    != PackageManager.PERMISSION_GRANTED) {
                denyPermissionList.add(permission);
            }
        }
        return denyPermissionList.isEmpty();
    }

    /**
     * 权限是否永久拒绝
     */
    public static boolean permissionHasDenied(String permissionType) {
        // Returns false for a permission never flagged; only setPermissionHasDenied writes true
        // under that key.
        return SettingsStore.getInstance().getBoolean(permissionType, false);
    }

    /**
     * 设置权限永久拒绝
     */
    public static void setPermissionHasDenied(String permissionType) {
        SettingsStore.getInstance().putBoolean(permissionType, true);
    }
}
