/*
 * Shows one native express ad inside a Flutter platform view and reports the ad's rendered size to
 * Dart. The constructor opens a method channel for this view, builds an empty container, and
 * requests a single ad at the given size or at a 375 by 128 default. A delivered ad is bound and
 * rendered: on success its size goes to Dart through setSize and its view fills the container,
 * while a render failure, an empty result or a load error sends loadFailed. adNative also serves
 * as a liveness marker, because destroyAd clears it and the load callback checks it.
 */
package app.pangle;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.platform.PlatformView;

import java.util.HashMap;
import java.util.List;

class NativePlatformView implements PlatformView, MethodChannel.MethodCallHandler {
   /**
    * The first ad of the load result; destroyAd destroys it and sets it to null.
    */
   private TTNativeExpressAd expressAd;
   private final MethodChannel channel;
   private Activity activity;
   private final RelativeLayout container;
   private TTAdNative adNative;

   NativePlatformView(Activity activity, BinaryMessenger messenger, int viewId, String codeId, String appId, int adWidth, int adHeight) {
      // The channel is opened before the load request below, because the load callbacks send
      // messages on it.
      this.channel = new MethodChannel(messenger, "com.rentetor~pangle_android_view/native_" + String.valueOf(viewId));
      this.channel.setMethodCallHandler(this);
      this.activity = activity;
      this.container = new RelativeLayout(activity);
      this.container.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
      // Fall back to a default size when none was given.
      int width = adWidth;
      if (adWidth <= 0) {
         width = 375;
      }

      // The same rule applies to height: for example, 0 becomes 128 while 200 is kept.
      int height = adHeight;
      if (adHeight <= 0) {
         height = 128;
      }

      this.adNative = TTAdSdk.getAdManager().createAdNative(activity);
      AdSlot slot = new AdSlot.Builder()
         .setCodeId(codeId)
         .setSupportDeepLink(true)
         .setAdCount(1)
         .setExpressViewAcceptedSize(width, height)
         .setAdLoadType(TTAdLoadType.PRELOAD)
         .build();
      this.adNative.loadNativeExpressAd(slot, new TTAdNative.NativeExpressAdListener() {
         @Override
         public void onError(int code, String message) {
            NativePlatformView.this.sendLoadFailed();
         }

         @Override
         public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
            // Only the first ad is used, matching the ad count of 1; a null or empty list counts
            // as a failure and sends loadFailed.
            if (ads != null && ads.size() != 0) {
               NativePlatformView.this.expressAd = ads.get(0);
               // dispose() clears adNative; an ad that arrives after it is destroyed instead of shown.
               if (NativePlatformView.this.adNative == null) {
                  NativePlatformView.this.destroyAd();
               } else {
                  NativePlatformView.this.bindExpressAd();
               }
            } else {
               NativePlatformView.this.sendLoadFailed();
            }
         }
      });
   }

   /**
    * Empties the view and then destroys the ad; this also clears adNative, so a later load result
    * is destroyed on arrival.
    */
   private void releaseContainer() {
      if (this.container != null) {
         this.container.removeAllViews();
      }

      this.destroyAd();
   }

   private void sendLoadFailed() {
      this.channel.invokeMethod("loadFailed", null, new MethodChannel.Result() {
         @Override
         public void success(Object result) {
         }

         @Override
         public void error(String errorCode, String errorMessage, Object errorDetails) {
         }

         @Override
         public void notImplemented() {
         }
      });
   }

   private void sendNativeAdClose() {
      this.channel.invokeMethod("nativeAdClose", null, new MethodChannel.Result() {
         @Override
         public void success(Object result) {
         }

         @Override
         public void error(String errorCode, String errorMessage, Object errorDetails) {
         }

         @Override
         public void notImplemented() {
         }
      });
   }

   /**
    * Can be called more than once: later calls skip destroy because of the null check, and
    * adNative is cleared in every case.
    */
   private void destroyAd() {
      if (this.expressAd != null) {
         this.expressAd.destroy();
         this.expressAd = null;
      }

      this.adNative = null;
   }

   /**
    * Dart receives a map with width and height as doubles; its reply is ignored.
    */
   private void sendSize(float width, float height) {
      HashMap size = new HashMap();
      size.put("width", Double.valueOf(width));
      size.put("height", Double.valueOf(height));
      this.channel.invokeMethod("setSize", size, new MethodChannel.Result() {
         @Override
         public void success(Object result) {
         }

         @Override
         public void error(String errorCode, String errorMessage, Object errorDetails) {
         }

         @Override
         public void notImplemented() {
         }
      });
   }

   private void bindExpressAd() {
      if (this.expressAd != null) {
         this.expressAd
            .setExpressInteractionListener(
               new TTNativeExpressAd.ExpressAdInteractionListener() {
                  @Override
                  public void onAdClicked(View view, int type) {
                     Log.e("t", "s");
                  }

                  @Override
                  public void onAdShow(View view, int type) {
                     Log.e("t", "s");
                  }

                  @Override
                  public void onRenderFail(View view, String message, int code) {
                     Log.e("t", "s");
                     // A render failure is reported to Dart the same way as a load failure.
                     NativePlatformView.this.sendLoadFailed();
                  }

                  @Override
                  public void onRenderSuccess(View view, float width, float height) {
                     // The size is sent before the view is attached; old content is removed, so
                     // the container holds only one ad view.
                     NativePlatformView.this.sendSize(width, height);
                     NativePlatformView.this.container.removeAllViews();
                     NativePlatformView.this.container.addView(view);
                  }
               }
            );
         // Called after the listener is set, so the render result reaches the callbacks above.
         this.expressAd.render();
      }

      // Picking a dislike reason empties the container, destroys the ad and sends nativeAdClose.
      this.expressAd.setDislikeCallback(this.activity, new TTAdDislike.DislikeInteractionCallback() {
         @Override
         public void onCancel() {
         }

         @Override
         public void onSelected(int position, String value, boolean enforce) {
            NativePlatformView.this.releaseContainer();
            NativePlatformView.this.sendNativeAdClose();
         }

         @Override
         public void onShow() {
         }
      });
   }

   @Override
   public void dispose() {
      // Clearing adNative here means that a load still in flight destroys its ad on arrival
      // instead of binding it.
      this.destroyAd();
      this.channel.setMethodCallHandler(null);
   }

   @Override
   public View getView() {
      return this.container;
   }

   @Override
   public void onMethodCall(MethodCall call, MethodChannel.Result result) {
      // No channel methods are supported by this view.
      switch(call.method) {
         default:
            result.notImplemented();
      }
   }
}
