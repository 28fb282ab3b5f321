/*
 * Shows an AdMob adaptive banner as a Flutter platform view and sends its load, failure and close
 * events back to Dart. The constructor sizes the banner to the screen width in dp and starts
 * loading an ad. It also opens a method channel named after this view's id, and the listener
 * callbacks send events over that channel. Every Dart call on the channel is answered as not
 * implemented, and dispose destroys the banner and detaches the handler.
 */
package admob;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.platform.PlatformView;

public class AdBannerView implements PlatformView ,MethodChannel.MethodCallHandler {
    final Activity activity;
    private final MethodChannel channel;
    private final AdView adView;

    /**
     * The constructor calls act for its window manager, so act must be non-null, and id must match
     * the Dart view id so both sides use the same channel name.
     */
    AdBannerView(Context context, BinaryMessenger messenger, Activity act, int id, String unitid) {
        this.activity = act;
        adView = new AdView(context);
        Display display = act.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        // Converts pixels to dp: 1080 px at density 2.75 gives 392.7, and the cast below truncates
        // it to 392.
        float width = outMetrics.widthPixels / outMetrics.density;
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(act,(int) width);

        adView.setAdSize(adSize);
        // A null unit id is replaced by an empty string before it reaches setAdUnitId.
        if (unitid == null) {
            unitid = "";
        }
        adView.setAdUnitId(unitid);
        adView.setAdListener(new AdListener() {

            @Override
            public void onAdClicked() {

            }

            @Override
            public void onAdClosed() {
                // Dart receives adClose with an empty-string argument.
                channel.invokeMethod("adClose","");
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                super.onAdFailedToLoad(error);
                Log.e("admob onAdFailedToLoad","error: " +error.getCode());
                // Dart receives the numeric error code inside a string of the form "error:
                // <code>".
                channel.invokeMethod("loadFailed",  "error: " + error.getCode());
            }

            @Override
            public void onAdLoaded() {

                super.onAdLoaded();
                channel.invokeMethod("onAdLoaded", null);

            }

            @Override
            public void onAdOpened() {

            }
        });
        // Start loading the ad in the background.
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        // The view id is appended to the name, so each banner has its own channel.
        channel = new MethodChannel(messenger, "com.rentetor~admob_android_view/banner_" + id);
        channel.setMethodCallHandler(this);
    }
    @Override
    public void onFlutterViewDetached() {

    }

    @Override
    public void dispose() {
        // Frees the banner first, then stops routing Dart calls to this view.
        adView.destroy();
        channel.setMethodCallHandler(null);
    }

    @Override
    public void onInputConnectionLocked() {
    }

    @Override
    public void onInputConnectionUnlocked() {
        PlatformView.super.onInputConnectionUnlocked();
    }
    @Override
    public View getView() {
        return adView;
    }
    @Override
    public void onFlutterViewAttached(@NonNull View view) {
        PlatformView.super.onFlutterViewAttached(view);
    }
    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        // No case is handled, so every call ends in notImplemented.
        switch (call.method) {

            default:
                result.notImplemented();
                break;
        }
    }
}
