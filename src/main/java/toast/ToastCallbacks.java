/*
 * Casts an untyped object to Toast.Callback, throwing ClassCastException otherwise.
 */
package toast;

import android.widget.Toast;

public abstract class ToastCallbacks {
  public static Toast.Callback asToastCallback(Object callback) {
    return (Toast.Callback) callback;
  }
}
