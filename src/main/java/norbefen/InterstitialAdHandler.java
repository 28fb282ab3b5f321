/*
 * Loads and shows a single interstitial ad when Dart asks through one shared method channel. Two
 * flags track the ad: loading is set while a request is in flight and loaded is set once the ad is
 * received. Together with interstitialAD, they decide whether a load request starts a new load or
 * is answered at once. A show call parks its Result in pendingResult, which is completed when the
 * ad closes, so a show replies only after the ad is dismissed. The ad is built against the
 * activity field, which the plugin assigns from outside.
 */
package norbefen;

import android.app.Activity;

import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.comm.util.AdError;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.concurrent.atomic.AtomicBoolean;

class InterstitialAdHandler implements MethodChannel.MethodCallHandler {
    Activity activity;
    BinaryMessenger messenger;
    /**
     * Set by onADReceive and cleared by showAd and reset; while it is true, a load request replies
     * 1 without reloading.
     */
    boolean loaded = false;
    boolean loading = false;
    private MethodChannel channel;
    private UnifiedInterstitialAD interstitialAD;
    /**
     * Result of the current show call; it is answered with 1 in onADClosed and then cleared.
     */
    MethodChannel.Result pendingResult;

    public InterstitialAdHandler(BinaryMessenger messenger) {
        this.messenger = messenger;
        channel = new MethodChannel(messenger, "com.rentetor~gdt_android_interstitial_plugin");
        channel.setMethodCallHandler(this);
    }

    private void loadInterstitial(String placeId, final MethodChannel.Result result) {
        // Replies 1 when an ad is already loaded and 0 when a load is still running; in neither
        // case does a new request start.
        if (loaded) {
            if (result != null) result.success(1);
            return;
        } else if (loading) {
            if (result != null) result.success(0);
            return;
        }
        resetLoadState();
        loading = true;

        // ensures the load result is answered only once
        final AtomicBoolean respond = new AtomicBoolean(false);

        // The listener captures this call's result, so only the load that created the ad answers
        // it. Receive followed by render failure would otherwise reply twice to the same Result,
        // which a Flutter Result does not accept.
        interstitialAD = new UnifiedInterstitialAD(activity, placeId, new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {
                // Marks the ad as ready for showAd and answers the load with 1.
                InterstitialAdHandler.this.loaded = true;
                InterstitialAdHandler.this.loading = false;
                if (result != null && respond.compareAndSet(false, true)) {
                    result.success(1);
                }
            }

            @Override
            public void onVideoCached() {

            }

            @Override
            public void onNoAD(AdError adError) {
                InterstitialAdHandler.this.loading = false;
                // The failed ad is destroyed, so the next load does not leave it behind.
                closeAd();
                if (result != null && respond.compareAndSet(false, true)) {
                    result.success(2);
                }
            }

            @Override
            public void onADOpened() {

            }

            @Override
            public void onADExposure() {

            }

            @Override
            public void onADClicked() {
            }

            @Override
            public void onADLeftApplication() {
            }

            @Override
            public void onADClosed() {
                // closeAd runs before the reply, so interstitialAD is already null when Dart
                // learns the ad closed, and the next load starts from scratch.
                closeAd();
                if (pendingResult != null) {
                    pendingResult.success(1);
                    pendingResult = null;
                }
            }

            @Override
            public void onRenderSuccess() {

            }

            @Override
            public void onRenderFail() {
                // Clears only the loading flag, then answers 2 unless onADReceive already answered
                // this load.
                InterstitialAdHandler.this.loading = false;
                if (result != null && respond.compareAndSet(false, true)) {
                    result.success(2);
                }
            }

        });
        interstitialAD.setMediaListener(new UnifiedInterstitialMediaListener() {
            @Override
            public void onVideoInit() {

            }

            @Override
            public void onVideoLoading() {

            }

            @Override
            public void onVideoReady(long videoDuration) {

            }

            @Override
            public void onVideoStart() {

            }

            @Override
            public void onVideoPause() {

            }

            @Override
            public void onVideoComplete() {

            }

            @Override
            public void onVideoError(AdError adError) {

            }

            @Override
            public void onVideoPageOpen() {

            }

            @Override
            public void onVideoPageClose() {

            }
        });
        interstitialAD.loadAD();
    }

    private void resetLoadState() {
    }

    private void closeAd() {
        // The null guard lets reset, the no-ad path and the close path all call this when no ad
        // exists.
        if (interstitialAD != null) {
            interstitialAD.close();
            interstitialAD.destroy();
            interstitialAD = null;
        }
    }

    private void showAd(MethodChannel.Result result) {
        // Shows only when an ad object exists, it reports itself valid and it has finished
        // loading; otherwise the call replies 0 at once.
        if (interstitialAD != null && interstitialAD.isValid() && loaded) {
            // loaded is cleared before showing, so a second show of the same ad replies 0.
            loaded = false;
            pendingResult = result;
            interstitialAD.show();
        } else if (result != null) {
            result.success(0);
        }
    }

    @Override
    public void onMethodCall(MethodCall methodCall, MethodChannel.Result result) {
        switch (methodCall.method) {
            case "loadInterstitial": {
                // A missing placeID argument answers 2 without touching the load state.
                String placeId = methodCall.argument("placeID");
                if (placeId == null) {
                    result.success(2);
                    return;
                }
                loadInterstitial(placeId, result);
                break;
            }
            case "showInterstitial": {
                showAd(result);
                break;
            }
            case "prepare": {
                // prepare drops any current ad and clears both flags, then replies 1.
                reset();
                resetLoadState();
                result.success(1);
                break;
            }
            default: {
                result.notImplemented();
                break;
            }
        }
    }

    public void clearMethodHandler() {
        // Only detaches the channel handler; the ad and the flags are left as they are.
        channel.setMethodCallHandler(null);
    }

    public void reset() {
        loaded = false;
        loading = false;
        closeAd();
    }
}
