/*
 * Shared key that adds no bytes to a digest. Its one instance comes from getInstance, and without
 * an equals override it compares by identity.
 */
package app.signature;

import java.security.MessageDigest;

import image.core.Digestible;

public final class EmptySignature implements Digestible {

  private static final EmptySignature instance = new EmptySignature();

  private EmptySignature() {
    // Do nothing.
  }

  public static EmptySignature getInstance() {
    return instance;
  }

  @Override
  public void updateDigest( MessageDigest messageDigest) {
    // Do nothing.
  }

  @Override
  public String toString() {
    return "EmptySignature";
  }
}
