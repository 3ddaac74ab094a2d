/*
 * Cache key that combines the package signature with the current night-mode setting, so entries
 * made in light and dark configurations differ. create reads both parts from a Context, and
 * updateDigest, equals and hashCode all use both.
 */
package app.signature;

import util.ProgressUpdate;

import android.content.Context;
import android.content.res.Configuration;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

import image.core.Digestible;

public final class AppVersionSignature implements Digestible {
  private final int uiMode;
  private final Digestible signature;

  private AppVersionSignature(int uiMode, Digestible signature) {
    this.uiMode = uiMode;
    this.signature = signature;
  }

  public static  Digestible create(Context context) {
    Digestible signature = PackageSignatureCache.getSignature(context);
    // Only the night bits of uiMode are kept, so other mode changes such as device type leave the
    // key unchanged.
    int uiMode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;

    return new AppVersionSignature(uiMode, signature);
  }

  @Override
  public void updateDigest(MessageDigest messageDigest) {
    signature.updateDigest(messageDigest);
    // The masked mode is appended as four big-endian bytes after the signature's own bytes.
    messageDigest.update(
        ByteBuffer.allocate(Integer.SIZE / Byte.SIZE).putInt(uiMode).array());
  }

  @Override
  public boolean equals(Object o) {
    if (o instanceof AppVersionSignature) {
      AppVersionSignature other = (AppVersionSignature) o;
      return uiMode == other.uiMode && signature.equals(other.signature);
    }
    return false;
  }

  @Override
  public int hashCode() {
    return ProgressUpdate.hash(signature, uiMode);
  }
}
