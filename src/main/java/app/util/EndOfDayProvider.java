/*
 * Lazily created singleton that gives the millisecond timestamp of 23:59:59 on the current day.
 */
package app.util;

import common.DurationFormatter;

public class EndOfDayProvider {


  private static volatile EndOfDayProvider instance;

  private EndOfDayProvider() {
  }

  public static EndOfDayProvider getInstance() {
    if (instance == null) {
      synchronized (EndOfDayProvider.class) {
        // The second null check inside the lock stops two threads that both passed the first check
        // from each creating an instance.
        if (instance == null) {
          instance = new EndOfDayProvider();
        }
      }
    }
    return instance;
  }

    /**
     * 获取当天23:59:59的时间戳
     * @return 当天23:59:59的毫秒时间戳
     */
    public long getEndOfDayMillis() {
      // Keeps the first 11 characters of the formatted current date-time, appends 23:59:59, and
      // parses that text back to milliseconds.
      String data = DurationFormatter.currentDateTime().substring(0, 11) + "23:59:59";
      return DurationFormatter.parseMillis(data);
    }
}
