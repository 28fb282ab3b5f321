/*
 * Connects the ad features to a Flutter engine. On engine attach it creates the interstitial
 * manager, which opens its own channel, and registers the banner and native view factories under
 * their view type ids. The activity lifecycle callbacks then give the current activity to all
 * three, or clear it, so loaders and views are built against whichever activity is attached at the
 * time.
 */
package app.pangle;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;

public class PanglePlugin implements FlutterPlugin, ActivityAware {
   private InterstitialAdManager interstitialHandler;
   private BannerViewFactory bannerFactory;
   private NativeViewFactory nativeFactory;

   @Override
   public void onAttachedToEngine(FlutterPlugin.FlutterPluginBinding binding) {
      this.interstitialHandler = new InterstitialAdManager(binding.getBinaryMessenger());
      this.bannerFactory = new BannerViewFactory(binding.getBinaryMessenger());
      binding.getPlatformViewRegistry().registerViewFactory("com.rentetor~pangle_android_view/banner", this.bannerFactory);
      this.nativeFactory = new NativeViewFactory(binding.getBinaryMessenger());
      binding.getPlatformViewRegistry().registerViewFactory("com.rentetor~pangle_android_view/native", this.nativeFactory);
   }

   @Override
   public void onDetachedFromEngine(FlutterPlugin.FlutterPluginBinding binding) {
      // Only the interstitial channel is unregistered here; each view removes its own handler in
      // dispose.
      this.interstitialHandler.unregister();
   }

   @Override
   public void onAttachedToActivity(ActivityPluginBinding binding) {
      // All three holders get the same activity; the interstitial manager creates its loader from
      // it on the first load or prepare.
      this.interstitialHandler.activity = binding.getActivity();
      this.bannerFactory.activity = binding.getActivity();
      this.nativeFactory.activity = binding.getActivity();
   }

   @Override
   public void onDetachedFromActivityForConfigChanges() {
      // Cleared during a configuration change, so any view created before reattach receives a null
      // activity.
      this.interstitialHandler.activity = null;
      this.bannerFactory.activity = null;
      this.nativeFactory.activity = null;
   }

   @Override
   public void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding) {
      this.interstitialHandler.activity = binding.getActivity();
      this.bannerFactory.activity = binding.getActivity();
      this.nativeFactory.activity = binding.getActivity();
   }

   @Override
   public void onDetachedFromActivity() {
      // On a full detach the interstitial state is also reset, dropping any ad it still holds.
      this.interstitialHandler.reset();
      this.bannerFactory.activity = null;
      this.nativeFactory.activity = null;
   }
}
