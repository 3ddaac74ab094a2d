/*
 * Looks a key up in three maps in turn: overrides, then fallback, then defaults. It returns the
 * first non-null value found, or null.
 */
package app.util;

import java.util.HashMap;
import java.util.Map;

class LayeredCache
{
  private Map defaults = new HashMap();
  private Map fallback = new HashMap();
  private Map overrides = new HashMap();

  public LayeredCache()
  {
  }

  public Object get(String key)
  {
    Object value = this.overrides.get(key);
    // A key mapped to null counts as absent and falls through to the next layer.
    if (null == value) {
      value = this.fallback.get(key);
    }

    if (null == value) {
      value = this.defaults.get(key);
    }

    return value;
  }
}
