/*
 * Loads and shows one full-screen video ad at a time for Dart over a single method channel.
 * loadInterstitial starts a request and replies with a status number, showInterstitial shows the
 * held ad and replies once it closes, and prepare resets state and creates the ad loader. The
 * loaded and loading flags and the fullScreenAd field carry state between these calls, so a show
 * only succeeds after a load has delivered an ad. The activity field must be set before the loader
 * can be created or an ad shown.
 */
package app.pangle;

import android.app.Activity;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.concurrent.atomic.AtomicBoolean;

class InterstitialAdManager implements MethodChannel.MethodCallHandler {
   /**
    * Assigned by the plugin; while it is null no loader can be created, so a first load replies 0.
    */
   Activity activity;
   private TTAdNative adNative;
   private TTFullScreenVideoAd fullScreenAd;
   BinaryMessenger messenger;
   private MethodChannel channel;
   /**
    * True from the moment an ad is delivered until showAd starts showing it or reset runs.
    */
   boolean loaded;
   /**
    * True while a request is outstanding; a second loadInterstitial in that window replies 0
    * instead of starting another.
    */
   boolean loading;

   public InterstitialAdManager(BinaryMessenger messenger) {
      this.loaded = false;
      this.loading = false;
      this.messenger = messenger;
      this.channel = new MethodChannel(messenger, "com.rentetor~pangle_android_interstitial_plugin");
      this.channel.setMethodCallHandler(this);
   }

   // Replies 3 when the SDK is not ready, 1 when an ad is (or becomes) available,
   // 0 when a load is already running or cannot start, 2 on load error.
   private void loadAd(String placementId, MethodChannel.Result result) {
      if (!TTAdSdk.isSdkReady()) {
         if (result != null) {
            result.success(3);
         }

      } else if (this.loaded) {
         if (result != null) {
            result.success(1);
         }

      } else if (this.loading) {
         if (result != null) {
            result.success(0);
         }

      } else {
         // The loader is created lazily here, the first time an activity is available.
         this.ensureAdNative();
         if (this.adNative == null) {
            if (result != null) {
               result.success(0);
            }

         } else {
            // Set before the request goes out, so a concurrent loadInterstitial sees it straight
            // away.
            this.loading = true;
            AdSlot slot = new AdSlot.Builder().setCodeId(placementId).setAdLoadType(TTAdLoadType.LOAD).build();
            // replied makes sure the Result is answered only once, since both the error path and
            // the delivery path can reach it; delivered keeps only the first ad from this request.
            AtomicBoolean replied = new AtomicBoolean(false);
            AtomicBoolean delivered = new AtomicBoolean(false);
            this.adNative.loadFullScreenVideoAd(slot, new TTAdNative.FullScreenVideoAdListener() {
               // Both the load callback and the cached callback route here, so one request can
               // report an ad twice.
               public void handleLoaded(TTFullScreenVideoAd ad) {
                  // The first delivered ad wins. Later deliveries are ignored while fullScreenAd
                  // is set, and once this request has delivered, even after its ad was shown.
                  if (InterstitialAdManager.this.fullScreenAd == null && !delivered.getAndSet(true)) {
                     InterstitialAdManager.this.loaded = true;
                     InterstitialAdManager.this.loading = false;
                     if (result != null && replied.compareAndSet(false, true)) {
                        result.success(1);
                     }

                     InterstitialAdManager.this.fullScreenAd = ad;
                  }
               }

               @Override
               public void onError(int code, String message) {
                  Log.e("", "Callback --> onError: " + code + ", " + message);
                  // Clearing loading lets the next loadInterstitial start a new request.
                  InterstitialAdManager.this.loading = false;
                  if (result != null && replied.compareAndSet(false, true)) {
                     result.success(2);
                  }

               }

               @Override
               public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                  Log.e("", "Callback --> onFullScreenVideoAdLoad");
                  this.handleLoaded(ad);
               }

               // This overload with no arguments is left empty; only the overload that carries the
               // ad is used.
               @Override
               public void onFullScreenVideoCached() {
               }

               @Override
               public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
                  Log.e("", "Callback --> onFullScreenVideoCached");
                  // Example: onFullScreenVideoAdLoad has already replied 1 and stored the ad, so
                  // this later call finds delivered true and changes nothing.
                  this.handleLoaded(ad);
               }
            });
         }
      }
   }

   private void ensureAdNative() {
      if (this.activity != null) {
         if (this.adNative == null) {
            this.adNative = TTAdSdk.getAdManager().createAdNative(this.activity);
         }
      }
   }

   /**
    * Drops the reference only; the ad object is not destroyed here.
    */
   private void clearAd() {
      if (this.fullScreenAd != null) {
         this.fullScreenAd = null;
      }

   }

   /**
    * Replies 3 when the SDK is not ready, 0 when no loaded ad is held, and 1 only after the shown
    * ad has closed.
    */
   private void showAd(MethodChannel.Result result) {
      if (!TTAdSdk.isSdkReady()) {
         if (result != null) {
            result.success(3);
         }

      } else if (this.fullScreenAd != null && this.loaded) {
         // Cleared before showing, so a second showInterstitial while this ad is on screen replies
         // 0.
         this.loaded = false;
         AtomicBoolean replied = new AtomicBoolean(false);
         this.fullScreenAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
            @Override
            public void onAdClose() {
               Log.d("", "Callback --> FullVideoAd close");
               InterstitialAdManager.this.clearAd();
               if (result != null && replied.compareAndSet(false, true)) {
                  result.success(1);
               }

            }

            @Override
            public void onAdShow() {
               Log.d("", "Callback --> FullVideoAd show");
            }

            @Override
            public void onAdVideoBarClick() {
               Log.d("", "Callback --> FullVideoAd bar click");
            }

            @Override
            public void onSkippedVideo() {
               Log.d("", "Callback --> FullVideoAd skipped");
            }

            @Override
            public void onVideoComplete() {
               Log.d("", "Callback --> FullVideoAd complete");
            }
         });
         this.fullScreenAd.showFullScreenVideoAd(this.activity, TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "");
         // The reference is dropped once the ad is handed over, so each loaded ad is shown at most
         // once; the listener above still holds the Result until the ad closes.
         this.fullScreenAd = null;
      } else if (result != null) {
         result.success(0);
      }

   }

   public void unregister() {
      // Stops Dart calls from reaching this manager once the engine detaches.
      this.channel.setMethodCallHandler(null);
   }

   /**
    * Returns to the idle state; it does not cancel a request that was already sent, and that
    * request's callbacks still run afterwards.
    */
   public void reset() {
      this.loaded = false;
      this.loading = false;
      this.clearAd();
   }

   @Override
   public void onMethodCall(MethodCall call, MethodChannel.Result result) {
      if (call.method.equals("loadInterstitial")) {
         // A missing placeID replies 2, the same code as a load error.
         String placementId = call.argument("placeID");
         if (placementId == null) {
            result.success(2);
            return;
         }

         this.loadAd(placementId, result);
      } else if (call.method.equals("showInterstitial")) {
         this.showAd(result);
      } else if (call.method.equals("prepare")) {
         // Discards any held ad and the flags, then creates the loader if an activity is attached;
         // the reply is 1 even when no loader could be made.
         this.reset();
         this.ensureAdNative();
         result.success(1);
      } else {
         result.notImplemented();
      }

   }
}
