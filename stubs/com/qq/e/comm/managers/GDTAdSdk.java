// Stand-in for GDT's ad SDK (ad services are not rebuilt): its start succeeds, later on the main looper,
// for a non-empty app id.
package com.qq.e.comm.managers;

import android.content.Context;
import android.util.Log;

import adstub.PlaceholderAd;

public class GDTAdSdk {
  private static String appId;

  public static void initWithoutStart(Context context, String id) {
    appId = id;
  }

  public static void start(OnStartListener listener) {
    final String id = appId;
    PlaceholderAd.later(() -> {
      if (PlaceholderAd.noFill(id)) {
        Log.i("GDTAdSdk", "start failed: no app id");
        listener.onStartFailed(new IllegalStateException("no app id"));
      } else {
        Log.i("GDTAdSdk", "started " + id);
        listener.onStartSuccess();
      }
    });
  }

  public interface OnStartListener {
    void onStartSuccess();

    void onStartFailed(Exception e);
  }
}
