/*
 * Builds a banner platform view for each Flutter request, reading the ad unit id and app id from
 * the creation map that the standard codec decodes.
 */
package app.pangle;

import android.app.Activity;
import android.content.Context;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.StandardMessageCodec;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

import java.util.Map;

class BannerViewFactory extends PlatformViewFactory {
   /**
    * Set and cleared by the plugin as activities attach and detach; a view created while it is
    * null receives null.
    */
   Activity activity;
   final BinaryMessenger messenger;

   public BannerViewFactory(BinaryMessenger messenger) {
      super(StandardMessageCodec.INSTANCE);
      this.messenger = messenger;
   }

   @Override
   public PlatformView create(Context context, int viewId, Object args) {
      Map params = (Map)args;
      String codeId = (String)params.get("unitid");
      String appId = (String)params.get("appid");
      return new BannerPlatformView(this.activity, this.messenger, viewId, codeId, appId);
   }
}
