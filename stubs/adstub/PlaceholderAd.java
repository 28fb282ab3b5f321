// Shared by the ad stand-ins for Pangle, GDT and AdMob (ad services are not rebuilt): the one plain
// placeholder ad that they show, and the main-looper post that every load answers through.
package adstub;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public final class PlaceholderAd {
  /** Tags of the ad itself and of its close control, for whoever plays the person at the device. */
  public static final String AD_TAG = "ad";
  public static final String CLOSE_TAG = "close";

  private PlaceholderAd() {}

  /** Runs r on the main looper, after the current call has returned. */
  public static void later(Runnable r) {
    new Handler(Looper.getMainLooper()).post(r);
  }

  /** True for the ids that get no ad: empty or missing. */
  public static boolean noFill(String codeId) {
    return codeId == null || codeId.isEmpty();
  }

  /**
   * A solid view of the asked size in dp (a size of 0 or less fills the parent) with its label and a
   * close control in the corner. Tapping the ad runs onClick; tapping the control runs onClose.
   */
  public static FrameLayout create(Context context, int color, String label, float widthDp, float heightDp,
      Runnable onClick, Runnable onClose) {
    float density = context.getResources().getDisplayMetrics().density;
    FrameLayout ad = new FrameLayout(context);
    ad.setTag(AD_TAG);
    ad.setBackgroundColor(color);
    ad.setLayoutParams(new FrameLayout.LayoutParams(px(widthDp, density), px(heightDp, density)));
    ad.setOnClickListener(v -> {
      Log.i("PlaceholderAd", label + " tapped");
      onClick.run();
    });
    ad.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
      @Override
      public void onViewAttachedToWindow(View v) {
        Log.i("PlaceholderAd", label + " shown");
      }

      @Override
      public void onViewDetachedFromWindow(View v) {}
    });
    TextView text = new TextView(context);
    text.setText(label);
    text.setTextColor(Color.WHITE);
    ad.addView(text, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
    TextView close = new TextView(context);
    close.setTag(CLOSE_TAG);
    close.setText("Close");
    close.setTextColor(Color.BLACK);
    close.setBackgroundColor(Color.WHITE);
    close.setOnClickListener(v -> {
      Log.i("PlaceholderAd", label + " closed");
      onClose.run();
    });
    ad.addView(close, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
    return ad;
  }

  private static int px(float dp, float density) {
    return dp <= 0 ? ViewGroup.LayoutParams.MATCH_PARENT : Math.round(dp * density);
  }

  /** A full-screen ad: a plain dialog whose close control dismisses it, then runs onClose. */
  public static Dialog showDialog(Activity activity, int color, String label, Runnable onClick, Runnable onClose) {
    Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    dialog.setCancelable(false);
    dialog.setContentView(create(activity, color, label, 0, 0, onClick, () -> {
      dialog.dismiss();
      onClose.run();
    }));
    dialog.show();
    return dialog;
  }
}
