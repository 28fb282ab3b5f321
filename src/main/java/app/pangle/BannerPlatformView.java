/*
 * Shows one banner ad inside a Flutter platform view. The constructor builds an empty
 * RelativeLayout, asks the ad SDK for a single express banner as wide as the screen, and opens a
 * method channel for this view. A delivered ad is bound and rendered; a successful render puts the
 * ad view into the container, and a dislike choice empties the container and sends adClose to
 * Dart. Load errors send loadFailed. The disposed flag is shared between dispose and the load
 * callback, so an ad that arrives late is destroyed rather than bound.
 */
package app.pangle;

import android.app.Activity;
import android.content.Context;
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

import java.util.List;

class BannerPlatformView implements PlatformView, MethodChannel.MethodCallHandler {
   /**
    * The first ad from the load result; it stays null until the SDK delivers one and is destroyed
    * in dispose.
    */
   private TTNativeExpressAd adView;
   private Activity activity;
   private TTAdNative adNative;
   private final RelativeLayout container;
   private final MethodChannel channel;
   /**
    * Written by dispose and read by the load callback, which can run after the view has been
    * disposed.
    */
   private boolean disposed;

   BannerPlatformView(Activity activity, BinaryMessenger messenger, int viewId, String codeId, String appId) {
      this.activity = activity;
      this.container = new RelativeLayout(activity);
      // Width follows the parent and height wraps whatever ad view is added after rendering.
      this.container.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
      this.adNative = TTAdSdk.getAdManager().createAdNative(activity);
      // The accepted size keeps a 6.4 to 1 ratio: for example, a width of 360.5 dp asks for 360.5
      // by about 56.3 dp.
      float width = getAdWidthDp(activity);
      this.adNative
         .loadBannerExpressAd(
            new AdSlot.Builder()
               .setCodeId(codeId)
               .setSupportDeepLink(true)
               .setAdCount(1)
               .setExpressViewAcceptedSize(width, width / 6.4F)
               .setAdLoadType(TTAdLoadType.PRELOAD)
               .build(),
            new TTAdNative.NativeExpressAdListener() {
               @Override
               public void onError(int code, String message) {
                  Log.e("t", message);
                  // The container stays empty and Dart is only told that the load failed.
                  BannerPlatformView.this.sendLoadFailed();
               }

               @Override
               public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                  // Only the first ad is used, since one was requested; a null or empty list
                  // leaves the view blank and sends no message.
                  if (ads != null && ads.size() > 0) {
                     BannerPlatformView.this.adView = ads.get(0);
                     // An ad that arrives after dispose is destroyed instead of shown.
                     if (BannerPlatformView.this.disposed) {
                        BannerPlatformView.this.adView.destroy();
                     } else {
                        BannerPlatformView.this.bindExpressAd();
                     }
                  }
               }
            }
         );
      // The channel name ends in the view id, so each banner instance talks only to its own Dart
      // widget.
      this.channel = new MethodChannel(messenger, "com.rentetor~pangle_android_view/banner_" + String.valueOf(viewId));
      this.channel.setMethodCallHandler(this);
   }

   /**
    * Calls Dart with no arguments; the empty Result ignores a reply, an error or a missing
    * handler.
    */
   private void sendAdClose() {
      this.channel.invokeMethod("adClose", null, new MethodChannel.Result() {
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

   // Screen width in dp, used as the accepted banner width.
   public static float getAdWidthDp(Context context) {
      // A zero or negative density falls back to 1, so the division below neither divides by zero
      // nor flips the sign.
      float density = context.getResources().getDisplayMetrics().density;
      if (density <= 0.0F) {
         density = 1.0F;
      }

      float width = context.getResources().getDisplayMetrics().widthPixels / density;
      // Pixels divided by density gives dp, then 0.5 is added: for example, 1080 px at density 3.0
      // gives 360 + 0.5 = 360.5.
      return width + 0.5F;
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

   /**
    * The interaction listener is set before render() is called, so the render callbacks are in
    * place when rendering starts; with no ad held, nothing happens.
    */
   private void bindExpressAd() {
      if (this.adView != null) {
         this.adView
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
                  }

                  @Override
                  public void onRenderSuccess(View view, float width, float height) {
                     Log.e("t", "s");
                     // A null view leaves the current content alone; otherwise any earlier ad view
                     // is removed, so the container holds one ad view at a time.
                     if (view != null) {
                        BannerPlatformView.this.container.removeAllViews();
                        BannerPlatformView.this.container.addView(view);
                     }
                  }
               }
            );
         this.adView.render();
         // Picking a dislike reason clears the banner and sends adClose; the ad object itself is
         // kept until dispose.
         this.adView.setDislikeCallback(this.activity, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onSelected(int position, String value, boolean enforce) {
               BannerPlatformView.this.container.removeAllViews();
               BannerPlatformView.this.sendAdClose();
            }

            @Override
            public void onShow() {
            }
         });
      }
   }

   @Override
   public void dispose() {
      // Set first, so a load that completes after this point destroys its ad instead of binding
      // it.
      this.disposed = true;
      if (this.adView != null) {
         this.adView.destroy();
      }
      // Detaching the handler stops further Dart calls from reaching this disposed view.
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
