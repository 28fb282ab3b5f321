// Stand-in for Pangle's ad SDK (ad services are not rebuilt): every load answers later on the main looper;
// an empty or missing code id gets onError (no fill), any other one placeholder ad; a full-screen
// ad's video is cached in a later post than its load.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

import java.util.Collections;
import java.util.List;

import adstub.PlaceholderAd;

public class TTAdNative {
  static final int NO_FILL = 20001;
  private final Context context;

  TTAdNative(Context context) {
    this.context = context;
  }

  public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
    loadNativeExpressAd(slot, listener);
  }

  public void loadNativeExpressAd(AdSlot slot, NativeExpressAdListener listener) {
    PlaceholderAd.later(() -> {
      if (PlaceholderAd.noFill(slot.codeId)) listener.onError(NO_FILL, "no ad");
      else listener.onNativeExpressAdLoad(Collections.singletonList(new TTNativeExpressAd(context, slot)));
    });
  }

  public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener listener) {
    PlaceholderAd.later(() -> {
      if (PlaceholderAd.noFill(slot.codeId)) {
        listener.onError(NO_FILL, "no ad");
        return;
      }
      TTFullScreenVideoAd ad = new TTFullScreenVideoAd();
      listener.onFullScreenVideoAdLoad(ad);
      PlaceholderAd.later(() -> {
        listener.onFullScreenVideoCached();
        listener.onFullScreenVideoCached(ad);
      });
    });
  }

  public void loadSplashAd(AdSlot slot, SplashAdListener listener) {
    PlaceholderAd.later(() -> {
      if (PlaceholderAd.noFill(slot.codeId)) listener.onError(NO_FILL, "no ad");
      else listener.onSplashAdLoad(new TTSplashAd(context));
    });
  }

  public interface NativeExpressAdListener {
    void onError(int code, String message);

    void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
  }

  public interface FullScreenVideoAdListener {
    void onError(int code, String message);

    void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

    void onFullScreenVideoCached();

    void onFullScreenVideoCached(TTFullScreenVideoAd ad);
  }

  public interface SplashAdListener {
    void onError(int code, String message);

    void onSplashAdLoad(TTSplashAd ad);
  }
}
