/*
 * Wraps a banner ad view as a Flutter platform view and reports its events to Dart over a method
 * channel that belongs to that one view. The constructor builds the banner with a listener and
 * starts the load at once, then opens a channel whose name ends in the view id. The listener turns
 * two ad events into calls toward Dart: a close becomes 'adClose' and a no-ad result becomes
 * 'loadFailed'. Every call coming from Dart is answered as not implemented. dispose destroys the
 * banner and detaches the handler.
 */
package norbefen;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.platform.PlatformView;

class BannerPlatformView implements PlatformView, MethodChannel.MethodCallHandler {
    private final UnifiedBannerView bannerView;
    private final MethodChannel channel;

    BannerPlatformView(Activity activity, BinaryMessenger messenger, int id, String placeId, String appId) {
        bannerView = new UnifiedBannerView(activity, placeId, new UnifiedBannerADListener() {
            @Override
            public void onADReceive() {

            }

            @Override
            public void onADExposure() {
            }

            @Override
            public void onADClosed() {
                // A close is only forwarded to Dart; the banner stays as the returned view until
                // dispose.
                notifyAdClosed();
            }

            @Override
            public void onADLeftApplication() {
            }

            @Override
            public void onNoAD(AdError adError) {
                // The error message from the ad error is logged, then Dart gets 'loadFailed' with
                // no arguments.
                Log.e("t", adError.getErrorMsg());
                notifyLoadFailed();
            }

            @Override
            public void onADClicked() {
            }
        });
        bannerView.loadAD();
        // The channel name is the fixed prefix plus the platform view id, so each embedded banner
        // talks on its own channel; for example, id 3 gives a name ending in 'banner_3'.
        channel = new MethodChannel(messenger, "com.rentetor~gdt_android_view/banner_" + id);
        channel.setMethodCallHandler(this);
    }

    @Override
    public void onMethodCall(MethodCall methodCall, MethodChannel.Result result) {
        String method = methodCall.method;
        switch (method) {
            default: {
                result.notImplemented();
            }
        }
    }

    @Override
    public void onFlutterViewAttached(View view) {
        PlatformView.super.onFlutterViewAttached(view);
    }

    private void notifyAdClosed() {
        // Fire-and-forget: the reply callbacks are empty, so Dart's answer is ignored, including
        // an error.
        channel.invokeMethod("adClose", null, new MethodChannel.Result() {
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

    private void notifyLoadFailed() {
        channel.invokeMethod("loadFailed", null, new MethodChannel.Result() {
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

    @Override
    public void onFlutterViewDetached() {

    }

    @Override
    public View getView() {
        // The banner itself is the embedded view, with no wrapping layout.
        return bannerView;
    }

    @Override
    public void onInputConnectionLocked() {

    }

    @Override
    public void onInputConnectionUnlocked() {
        PlatformView.super.onInputConnectionUnlocked();
    }

    @Override
    public void dispose() {
        // Destroying the banner ends its ad lifecycle. Clearing the handler stops Dart calls from
        // reaching a disposed instance.
        bannerView.destroy();
        channel.setMethodCallHandler(null);
    }
}
