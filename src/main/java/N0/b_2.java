package N0;

import android.util.Log;

/**
 * Log helpers: e logs an error, b a debug line.
 */
public abstract class b_2 {
  public static void e(String tag, String msg) {
    Log.e(tag, msg);
  }

  public static void b(String tag, String msg) {
    Log.d(tag, msg);
  }
}
