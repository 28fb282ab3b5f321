// Stand-in for Pangle's ad SDK (ad services are not rebuilt): a loaded full-screen ad, shown as a plain
// dialog; its close control closes it.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.graphics.Color;

import adstub.PlaceholderAd;

public class TTFullScreenVideoAd {
  private FullScreenVideoAdInteractionListener listener;

  TTFullScreenVideoAd() {}

  public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
    this.listener = listener;
  }

  public void showFullScreenVideoAd(Activity activity, TTAdConstant.RitScenes scene, String sceneName) {
    final FullScreenVideoAdInteractionListener shown = listener;
    PlaceholderAd.showDialog(activity, Color.rgb(0, 105, 92), "Pangle full-screen ad",
        () -> { if (shown != null) shown.onAdVideoBarClick(); },
        () -> { if (shown != null) shown.onAdClose(); });
    if (shown != null) shown.onAdShow();
  }

  public interface FullScreenVideoAdInteractionListener {
    void onAdShow();

    void onAdVideoBarClick();

    void onAdClose();

    void onVideoComplete();

    void onSkippedVideo();
  }
}
