// Stand-in for Pangle's ad SDK (ad services are not rebuilt): its start succeeds, later on the main
// looper, for a non-empty app id; the SDK is ready from then until the next init.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.util.Log;

import adstub.PlaceholderAd;

public class TTAdSdk {
  private static TTAdConfig config;
  private static boolean ready;

  public static void init(Context context, TTAdConfig adConfig) {
    config = adConfig;
    ready = false;
  }

  public static void start(Callback callback) {
    final TTAdConfig started = config;
    PlaceholderAd.later(() -> {
      if (started == null || PlaceholderAd.noFill(started.appId)) {
        Log.i("TTAdSdk", "start failed: no app id");
        callback.fail(4000, "no app id");
        return;
      }
      ready = started == config;
      Log.i("TTAdSdk", "started " + started.appId);
      callback.success();
    });
  }

  public static boolean isSdkReady() {
    return ready;
  }

  public static TTAdManager getAdManager() {
    return new TTAdManager();
  }

  public interface Callback {
    void success();

    void fail(int code, String msg);
  }
}
