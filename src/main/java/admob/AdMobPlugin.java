/*
 * Registers the banner factory with the engine and keeps the factory's activity field matched to
 * the activity lifecycle. The factory is created in onAttachedToEngine, and each activity callback
 * writes to it, so those callbacks rely on engine attachment happening first.
 */
package admob;

import androidx.annotation.NonNull;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;

public class AdMobPlugin implements FlutterPlugin, ActivityAware {

   private AdBannerViewFactory factory;
    @Override
    public void onAttachedToEngine(@NonNull FlutterPlugin.FlutterPluginBinding flutterPluginBinding) {

        factory = new AdBannerViewFactory(flutterPluginBinding.getBinaryMessenger());
        // Dart must create its banner views with this same view type string.
        flutterPluginBinding.getPlatformViewRegistry().registerViewFactory("com.rentetor~admob_android_view/banner",factory);

    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPlugin.FlutterPluginBinding binding) {

    }


    @Override
    public void onAttachedToActivity(@NonNull ActivityPluginBinding activityPluginBinding) {
       factory.activity = activityPluginBinding.getActivity();
    }

    @Override
    public void onDetachedFromActivityForConfigChanges() {
        // Stays null until onReattachedToActivityForConfigChanges stores the new activity.
        factory.activity = null;
    }

    @Override
    public void onReattachedToActivityForConfigChanges(@NonNull ActivityPluginBinding activityPluginBinding) {
        factory.activity = activityPluginBinding.getActivity();
    }

    @Override
    public void onDetachedFromActivity() {
        factory.activity = null;
    }
}
