/*
 * Key wrapping an object: its digest is the object's toString encoded with CHARSET, while equals
 * and hashCode delegate to the object itself.
 */
package app.signature;

import util.Preconditions;

import java.security.MessageDigest;

import image.core.Digestible;

public final class ObjectKey implements Digestible {
  private final Object object;

  public ObjectKey( Object object) {
    this.object = Preconditions.checkNotNull(object);
  }

  @Override
  public void updateDigest( MessageDigest messageDigest) {
    // Two keys whose objects give the same string feed the same bytes to the digest, even if
    // equals tells them apart.
    messageDigest.update(object.toString().getBytes(CHARSET));
  }

  @Override
  public boolean equals(Object o) {
    if (o instanceof ObjectKey) {
      ObjectKey other = (ObjectKey) o;
      return object.equals(other.object);
    }
    return false;
  }

  @Override
  public int hashCode() {
    return object.hashCode();
  }

  @Override
  public String toString() {
    return "ObjectKey{" +
        "object=" + object +
        '}';
  }
}
