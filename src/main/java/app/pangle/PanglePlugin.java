package app.pangle;

import activity.ActivityBinding;
import activity.ActivityPlugin;
import engine.EnginePlugin;

/**
 * Per engine, registers the interstitial channel and both view factories. Activity callbacks then
 * keep their Activity fields current.
 */
public class PanglePlugin implements EnginePlugin, ActivityPlugin {
   private InterstitialAdManager interstitialHandler;
   private BannerViewFactory bannerFactory;
   private NativeViewFactory nativeFactory;

   @Override
   public void onAttachedToEngine(EnginePlugin.EngineBinding binding) {
      this.interstitialHandler = new InterstitialAdManager(binding.getMessenger());
      this.bannerFactory = new BannerViewFactory(binding.getMessenger());
      // Dart widgets must request these view type strings to get these factories.
      binding.getViewRegistry().register("com.rentetor~pangle_android_view/banner", this.bannerFactory);
      this.nativeFactory = new NativeViewFactory(binding.getMessenger());
      binding.getViewRegistry().register("com.rentetor~pangle_android_view/native", this.nativeFactory);
   }

   @Override
   public void onDetachedFromEngine(EnginePlugin.EngineBinding binding) {
      // Only the interstitial handler is detached from its channel here.
      this.interstitialHandler.unregister();
   }

   @Override
   public void onAttachedToActivity(ActivityBinding binding) {
      this.interstitialHandler.activity = binding.getActivity();
      this.bannerFactory.activity = binding.getActivity();
      this.nativeFactory.activity = binding.getActivity();
   }

   @Override
   public void onDetachedFromActivityForConfigChanges() {
      // Between config-change detach and reattach, views created in that window receive a null
      // Activity.
      this.interstitialHandler.activity = null;
      this.bannerFactory.activity = null;
      this.nativeFactory.activity = null;
   }

   @Override
   public void onReattachedToActivityForConfigChanges(ActivityBinding binding) {
      this.interstitialHandler.activity = binding.getActivity();
      this.bannerFactory.activity = binding.getActivity();
      this.nativeFactory.activity = binding.getActivity();
   }

   @Override
   public void onDetachedFromActivity() {
      // A full detach also resets interstitial state and drops any loaded ad, which config changes
      // keep.
      this.interstitialHandler.reset();
      this.bannerFactory.activity = null;
      this.nativeFactory.activity = null;
   }
}
