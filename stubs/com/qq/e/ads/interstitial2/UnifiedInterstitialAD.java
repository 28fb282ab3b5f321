// Stand-in for GDT's ad SDK (ad services are not rebuilt): an interstitial that loads later on the main
// looper and shows as a plain dialog; its close control closes it. close() closes it unreported.
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;

import adstub.PlaceholderAd;
import com.qq.e.comm.util.AdError;

public class UnifiedInterstitialAD {
  private final Activity activity;
  private final String posId;
  private UnifiedInterstitialADListener listener;
  private boolean loaded;
  private Dialog dialog;

  public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
    this.activity = activity;
    this.posId = posId;
    this.listener = listener;
  }

  public void setMediaListener(UnifiedInterstitialMediaListener mediaListener) {}

  public void loadAD() {
    PlaceholderAd.later(() -> {
      if (listener == null) return;
      if (PlaceholderAd.noFill(posId)) {
        listener.onNoAD(AdError.NO_FILL);
        return;
      }
      loaded = true;
      listener.onADReceive();
      listener.onRenderSuccess();
    });
  }

  /** Loaded, not yet shown and not destroyed. */
  public boolean isValid() {
    return loaded && listener != null;
  }

  public void show() {
    if (!isValid()) return;
    loaded = false;
    final UnifiedInterstitialADListener shown = listener;
    dialog = PlaceholderAd.showDialog(activity, Color.rgb(21, 101, 192), "GDT interstitial ad",
        shown::onADClicked, () -> {
          dialog = null;
          shown.onADClosed();
        });
    shown.onADOpened();
    shown.onADExposure();
  }

  public void close() {
    if (dialog != null) dialog.dismiss();
    dialog = null;
  }

  public void destroy() {
    close();
    loaded = false;
    listener = null;
  }
}
