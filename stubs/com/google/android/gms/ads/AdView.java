// Stand-in for Google's AdMob SDK (ad services are not rebuilt): a banner view that shows one placeholder of
// its size once loaded (later on the main looper). Tapping it is a click; its close control closes it.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

import adstub.PlaceholderAd;

public class AdView extends FrameLayout {
  private AdSize adSize;
  private String adUnitId;
  private AdListener listener;

  public AdView(Context context) {
    super(context);
  }

  public void setAdSize(AdSize adSize) {
    this.adSize = adSize;
  }

  public void setAdUnitId(String adUnitId) {
    this.adUnitId = adUnitId;
  }

  public void setAdListener(AdListener listener) {
    this.listener = listener;
  }

  public void loadAd(AdRequest request) {
    PlaceholderAd.later(() -> {
      if (listener == null) return;
      if (PlaceholderAd.noFill(adUnitId)) {
        listener.onAdFailedToLoad(new LoadAdError(LoadAdError.ERROR_CODE_NO_FILL));
        return;
      }
      removeAllViews();
      addView(PlaceholderAd.create(getContext(), Color.rgb(183, 28, 28), "AdMob banner ad",
          adSize.getWidth(), adSize.getHeight(),
          () -> { if (listener != null) listener.onAdClicked(); },
          () -> {
            removeAllViews();
            if (listener != null) listener.onAdClosed();
          }));
      listener.onAdLoaded();
    });
  }

  public void destroy() {
    listener = null;
    removeAllViews();
  }
}
