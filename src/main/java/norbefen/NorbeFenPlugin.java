/*
 * Registers the plugin's native parts with a Flutter engine and keeps their activity references in
 * step with the activity lifecycle. Engine attach creates the interstitial handler and both view
 * factories, then registers the factories under their view type names. The activity callbacks
 * later hand the current activity to all three or clear it. They rely on the fields from
 * onAttachedToEngine, which Flutter calls before any activity callback.
 */
package norbefen;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;

public class NorbeFenPlugin implements FlutterPlugin, ActivityAware {

    private NativeAdViewFactory nativeFactory;
    private InterstitialAdHandler interstitialHandler;
    private BannerViewFactory bannerFactory;

    @Override
    public void onAttachedToActivity(ActivityPluginBinding binding) {
        interstitialHandler.activity = binding.getActivity();
        bannerFactory.activity = binding.getActivity();
        nativeFactory.activity = binding.getActivity();
    }

    @Override
    public void onAttachedToEngine(FlutterPlugin.FlutterPluginBinding flutterPluginBinding) {
        interstitialHandler = new InterstitialAdHandler(flutterPluginBinding.getBinaryMessenger());

        bannerFactory = new BannerViewFactory(flutterPluginBinding.getBinaryMessenger());
        flutterPluginBinding.getPlatformViewRegistry()
                .registerViewFactory("com.rentetor~gdt_android_view/banner", bannerFactory);

        nativeFactory = new NativeAdViewFactory(flutterPluginBinding.getBinaryMessenger());
        flutterPluginBinding.getPlatformViewRegistry()
                .registerViewFactory("com.rentetor~gdt_android_view/native", nativeFactory);
    }

    @Override
    public void onDetachedFromActivity() {
        // A full detach resets the interstitial ad and its flags, and clears the factories'
        // activity so views created later get none.
        interstitialHandler.reset();
        bannerFactory.activity = null;
        nativeFactory.activity = null;
    }

    @Override
    public void onDetachedFromActivityForConfigChanges() {
        // During a configuration change only the references are dropped; a loaded interstitial and
        // its flags remain until reattachment hands over the new activity.
        interstitialHandler.activity = null;
        bannerFactory.activity = null;
        nativeFactory.activity = null;
    }

    @Override
    public void onDetachedFromEngine(FlutterPlugin.FlutterPluginBinding binding) {
        // Only the interstitial channel is unregistered here.
        interstitialHandler.clearMethodHandler();
    }

    @Override
    public void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding) {
        interstitialHandler.activity = binding.getActivity();
        bannerFactory.activity = binding.getActivity();
        nativeFactory.activity = binding.getActivity();
    }

}
