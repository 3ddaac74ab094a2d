/*
 * Gives each package name one ObjectKey built from the app's versionCode, kept for the life of the
 * process in a concurrent map. getSignature looks the name up, builds a key on a miss via
 * createSignature and stores it with putIfAbsent. When the package info cannot be read, the key
 * falls back to a random UUID, which then stays cached for the process.
 */
package app.signature;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import image.core.Digestible;

public abstract class PackageSignatureCache {
  private static final ConcurrentMap<String, Digestible> cache = new ConcurrentHashMap<>();

  private static PackageInfo getPackageInfo( Context context) {
    try {
      return context.getPackageManager().getPackageInfo(context.getPackageName(), /* flags= */ 0);
    } catch (PackageManager.NameNotFoundException e) {
      Log.e("AppVersionSignature", "Cannot resolve info for" + context.getPackageName(), e);
      return null;
    }
  }

  private static String getVersionString( PackageInfo packageInfo) {
    if (packageInfo != null) {
      return String.valueOf(packageInfo.versionCode);
    }
    // A random value gives a key that matches none stored under an earlier version key.
    return UUID.randomUUID().toString();
  }

  public static  Digestible getSignature( Context context) {
    String packageName = context.getPackageName();
    ConcurrentMap<String, Digestible> localCache = cache;
    Digestible result = localCache.get(packageName);
    if (result == null) {
      result = createSignature(context);
      // If another thread stored a key first, that one is returned, so every caller for a package
      // gets the same stored instance.
      Digestible currentResult = localCache.putIfAbsent(packageName, result);
      if (currentResult != null) {
        result = currentResult;
      }
    }
    return result;
  }

  
  private static Digestible createSignature( Context context) {
    PackageInfo packageInfo = getPackageInfo(context);
    String versionString = getVersionString(packageInfo);
    return new ObjectKey(versionString);
  }
}
