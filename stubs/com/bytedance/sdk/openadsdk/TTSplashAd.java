// Stand-in for Pangle's ad SDK (ad services are not rebuilt): a loaded splash ad: one placeholder that fills
// its container and reports its showing once it is on screen. Tapping it is a click; its close
// control skips it.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import adstub.PlaceholderAd;

public class TTSplashAd {
  private final View view;
  private AdInteractionListener listener;

  TTSplashAd(Context context) {
    view = PlaceholderAd.create(context, Color.rgb(0, 105, 92), "Pangle splash ad", 0, 0,
        () -> { if (listener != null) listener.onAdClicked(getSplashView(), 1); },
        () -> { if (listener != null) listener.onAdSkip(); });
    view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
      @Override
      public void onViewAttachedToWindow(View v) {
        if (listener != null) listener.onAdShow(v, 1);
      }

      @Override
      public void onViewDetachedFromWindow(View v) {}
    });
  }

  public View getSplashView() {
    return view;
  }

  public void setSplashInteractionListener(AdInteractionListener listener) {
    this.listener = listener;
  }

  public interface AdInteractionListener {
    void onAdClicked(View view, int type);

    void onAdShow(View view, int type);

    void onAdSkip();

    void onAdTimeOver();
  }
}
