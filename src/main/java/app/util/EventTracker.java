/*
 * Static wrappers that forward analytics events to Analytics.logEvent.
 */
package app.util;

import android.content.Context;

import java.util.Map;

import analytics.Analytics;

public abstract class EventTracker
{
  public static void trackEvent(Context ctx, String key, String value)
  {
    Analytics.logEvent(key, value);
  }

  public static void trackEventMap(String eventName, String key, Map<?, ?> maps) {
    if (maps != null) {
      // A map gives one event per entry, logged as a key and value pair; each key must be a String
      // and each value non-null, or the cast or toString throws. Without a map, the single key is
      // logged.
      for (Map.Entry param : maps.entrySet()) {
        Analytics.logEvent(eventName, new String[] { (String)param.getKey(), param.getValue().toString() });
      }
    } else {
      Analytics.logEvent(eventName, key);
    }
  }

  public static void trackEventArgs(String eventName, String... strings)
  {
    Analytics.logEvent(eventName, strings);
  }
}
