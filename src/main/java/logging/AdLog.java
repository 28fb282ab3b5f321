/*
 * Sends an error message and its throwable to Android's error log.
 */
package logging;

import android.util.Log;

public abstract class AdLog {
  public static void error(String tag, String message, Throwable throwable) {
    Log.e(tag, message, throwable);
  }
}
