// Stand-in for GDT's ad SDK (ad services are not rebuilt): a splash ad loaded later on the main looper
// into the container it is given, one placeholder filling it. Tapping it is a click; its close
// control dismisses it.
package com.qq.e.ads.splash;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;

import adstub.PlaceholderAd;
import com.qq.e.comm.util.AdError;

public class SplashAD {
  private final Context context;
  private final String posId;
  private final SplashADListener listener;

  public SplashAD(Context context, String posId, SplashADListener listener) {
    this.context = context;
    this.posId = posId;
    this.listener = listener;
  }

  public void fetchAndShowIn(ViewGroup container) {
    PlaceholderAd.later(() -> {
      if (PlaceholderAd.noFill(posId)) {
        listener.onNoAD(AdError.NO_FILL);
        return;
      }
      container.addView(PlaceholderAd.create(context, Color.rgb(21, 101, 192), "GDT splash ad", 0, 0,
          listener::onADClicked, listener::onADDismissed));
      listener.onADPresent();
    });
  }
}
