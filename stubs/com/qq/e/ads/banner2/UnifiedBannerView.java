// Stand-in for GDT's ad SDK (ad services are not rebuilt): a banner view that shows one 320x50 dp
// placeholder once loaded (later on the main looper). Tapping it is a click; its close control
// closes it.
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.graphics.Color;
import android.widget.FrameLayout;

import adstub.PlaceholderAd;
import com.qq.e.comm.util.AdError;

public class UnifiedBannerView extends FrameLayout {
  private final String posId;
  private UnifiedBannerADListener listener;

  public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
    super(activity);
    this.posId = posId;
    this.listener = listener;
  }

  public void loadAD() {
    PlaceholderAd.later(() -> {
      if (listener == null) return;
      if (PlaceholderAd.noFill(posId)) {
        listener.onNoAD(AdError.NO_FILL);
        return;
      }
      removeAllViews();
      addView(PlaceholderAd.create(getContext(), Color.rgb(21, 101, 192), "GDT banner ad", 320, 50,
          () -> { if (listener != null) listener.onADClicked(); },
          () -> {
            removeAllViews();
            if (listener != null) listener.onADClosed();
          }));
      listener.onADReceive();
      listener.onADExposure();
    });
  }

  public void destroy() {
    listener = null;
    removeAllViews();
  }
}
