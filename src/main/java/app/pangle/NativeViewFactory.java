/*
 * Builds a native-ad platform view for each Flutter request from a creation map holding the unit
 * id, app id, width and height. Width and height are read as whole numbers whichever numeric type
 * the codec produced, then passed to the new view together with the activity field.
 */
package app.pangle;

import android.app.Activity;
import android.content.Context;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.StandardMessageCodec;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

import java.util.Map;

class NativeViewFactory extends PlatformViewFactory {
   Activity activity;
   final BinaryMessenger messenger;

   public NativeViewFactory(BinaryMessenger messenger) {
      super(StandardMessageCodec.INSTANCE);
      this.messenger = messenger;
   }

   @Override
   public PlatformView create(Context context, int viewId, Object args) {
      Map params = (Map)args;
      String codeId = (String)params.get("unitid");
      String appId = (String)params.get("appid");
      // Sizes may arrive either as Double or as Integer.
      int adWidth;
      try {
         // A Double is truncated, so 320.7 becomes 320; an Integer fails this cast and is read
         // again in the catch block.
         adWidth = ((Double)params.get("adWidth")).intValue();
      } catch (Exception e) {
         adWidth = (Integer)params.get("adWidth");
      }

      int adHeight;
      try {
         // Same handling as width: for example, 128.0 gives 128, and a boxed Integer is read in
         // the catch block.
         adHeight = ((Double)params.get("adHeight")).intValue();
      } catch (Exception e) {
         adHeight = (Integer)params.get("adHeight");
      }

      return new NativePlatformView(this.activity, this.messenger, viewId, codeId, appId, adWidth, adHeight);
   }
}
