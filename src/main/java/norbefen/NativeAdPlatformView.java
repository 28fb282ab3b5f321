/*
 * Embeds a native express ad in a Flutter platform view. A FrameLayout is the one view returned to
 * Flutter, and the ad view inside it is swapped out. The constructor opens a channel for this view
 * id, builds the ad request with the given size and starts a load of one ad. The listener takes
 * the loaded view and renders it, and on render success places it in the container. A close
 * empties the container, destroys the ad and sends 'nativeAdClose' to Dart; a no-ad result sends
 * 'loadFailed'. dispose destroys the current ad view and detaches the handler.
 */
package norbefen;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeExpressMediaListener;
import com.qq.e.comm.util.AdError;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.platform.PlatformView;

import java.util.List;

class NativeAdPlatformView implements PlatformView, MethodChannel.MethodCallHandler {
    private NativeExpressAD nativeAd;
    /**
     * The ad view currently owned; it is replaced on every load, and it is destroyed before
     * replacement, on close and on dispose.
     */
    private NativeExpressADView nativeAdView;
    /**
     * Returned by getView for the whole life of the platform view, so Flutter keeps one view while
     * ads come and go inside it.
     */
    private final FrameLayout container;
    private final MethodChannel channel;

    NativeAdPlatformView(Activity activity, BinaryMessenger messenger, int id, String placeId, String appId, int adWidth, int adHeight) {
        // The channel name is the prefix plus the view id; for example, id 5 gives a name ending
        // in 'native_5'.
        channel = new MethodChannel(messenger, "com.rentetor~gdt_android_view/native_" + id);
        channel.setMethodCallHandler(this);
        container = new FrameLayout(activity);

        // A size that is not positive falls back to a default: a width of 0 and a height of -1
        // become an ad size of 375 by 128. Positive values pass through unchanged.
        final int f_adWidth = adWidth <= 0 ? 375 : adWidth;
        final int f_adHeight = adHeight <= 0 ? 128 : adHeight;

        nativeAd = new NativeExpressAD(activity, new ADSize(f_adWidth, f_adHeight), placeId, new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onADLoaded(List<NativeExpressADView> list) {
                Log.e("", "onADLoaded: " + list.size());
                // 广告在刷新或者复用时，需要先销毁原广告数据再加载
                if (nativeAdView != null) {
                    nativeAdView.destroy();
                }
                // Only the first view is used, which matches the request for a single ad made by
                // loadAD below.
                nativeAdView = list.get(0);
                // video ads get a media listener
                if (nativeAdView.getBoundData().getAdPatternType() == 2) {
                    nativeAdView.setMediaListener(new NativeExpressMediaListener() {
                        @Override
                        public void onVideoInit(NativeExpressADView nativeExpressADView) {
                        }

                        @Override
                        public void onVideoLoading(NativeExpressADView nativeExpressADView) {
                        }

                        @Override
                        public void onVideoReady(NativeExpressADView nativeExpressADView, long videoDuration) {
                        }

                        @Override
                        public void onVideoStart(NativeExpressADView nativeExpressADView) {
                        }

                        @Override
                        public void onVideoPause(NativeExpressADView nativeExpressADView) {
                        }

                        @Override
                        public void onVideoComplete(NativeExpressADView nativeExpressADView) {
                        }

                        @Override
                        public void onVideoError(NativeExpressADView nativeExpressADView, AdError adError) {
                        }

                        @Override
                        public void onVideoPageOpen(NativeExpressADView nativeExpressADView) {
                        }

                        @Override
                        public void onVideoPageClose(NativeExpressADView nativeExpressADView) {
                        }

                        @Override
                        public void onVideoCached(NativeExpressADView nativeExpressADView) {
                        }
                    });
                }
                // The view is not added here; it enters the container only when onRenderSuccess
                // fires.
                nativeAdView.render();
            }

            @Override
            public void onNoAD(AdError adError) {
                notifyLoadFailed();
            }

            @Override
            public void onADExposure(NativeExpressADView nativeExpressADView) {
                Log.d("t", "s");
            }

            @Override
            public void onADClicked(NativeExpressADView nativeExpressADView) {
            }

            @Override
            public void onADClosed(NativeExpressADView nativeExpressADView) {
                // The container is emptied and the view destroyed before Dart is told, so the
                // Flutter side is notified with an already empty view.
                removeAdViews();
                notifyNativeAdClose();
            }

            @Override
            public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
            }

            @Override
            public void onRenderFail(NativeExpressADView nativeExpressADView) {
                // A render failure is only logged: the container keeps what it showed before, and
                // Dart is not notified.
                Log.d("t", "s");
            }

            @Override
            public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
                // Clearing first keeps the container at one child, so a refreshed ad replaces the
                // old one instead of being stacked over it.
                if (container.getChildCount() > 0) {
                    container.removeAllViews();
                }
                container.addView(nativeExpressADView);
            }
        });
        nativeAd.setVideoOption(new VideoOption.Builder().setAutoPlayPolicy(0).setAutoPlayMuted(true).build());
        // Requests one ad, matching the single view taken in onADLoaded.
        nativeAd.loadAD(1);
    }

    private void removeAdViews() {
        if (container != null) {
            container.removeAllViews();
        }
        destroyNativeAd();
    }

    private void notifyLoadFailed() {
        // The reply callbacks are empty, so whatever Dart answers is ignored.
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

    private void notifyNativeAdClose() {
        channel.invokeMethod("nativeAdClose", null, new MethodChannel.Result() {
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

    private void destroyNativeAd() {
        if (nativeAdView != null) {
            nativeAdView.destroy();
        }
    }

    @Override
    public void onMethodCall(MethodCall methodCall, MethodChannel.Result result) {
        String method = methodCall.method;
        switch (method) {
            default: {
                // No Dart-to-native method is handled; every call gets notImplemented.
                result.notImplemented();
                break;
            }
        }
    }

    @Override
    public void onFlutterViewAttached(View view) {
        PlatformView.super.onFlutterViewAttached(view);
    }

    @Override
    public View getView() {
        return container;
    }

    @Override
    public void onFlutterViewDetached() {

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
        // Destroys the current ad view and stops Dart calls from reaching this disposed instance.
        destroyNativeAd();
        channel.setMethodCallHandler(null);
    }
}
