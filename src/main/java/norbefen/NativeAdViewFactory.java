/*
 * Builds a native ad platform view from the creation arguments Flutter sends, which the standard
 * codec decodes into a map of mixed values. It reads the ids and both dimensions, converts each
 * dimension to an int, and passes them, along with the activity assigned from outside, to the new
 * view.
 */
package norbefen;

import android.app.Activity;
import android.content.Context;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.StandardMessageCodec;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

import java.util.Map;

class NativeAdViewFactory extends PlatformViewFactory {
    final BinaryMessenger messenger;
    Activity activity;

    public NativeAdViewFactory(BinaryMessenger messenger) {
        super(StandardMessageCodec.INSTANCE);
        this.messenger = messenger;
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public PlatformView create(Context context, int id, Object args) {
        // unitid is passed on as the place id.
        Map<String, Object> params = (Map<String, Object>) args;
        String placeId = (String) params.get("unitid");
        String appId = (String) params.get("appid");
        // sizes may arrive either as double or as int
        int adWidth;
        try {
            // Double is tried first; for an Integer the cast throws and the fallback unboxes it.
            // For example, 300.7 gives 300 and 300 gives 300. If the key is missing, both branches
            // fail and the fallback's exception escapes.
            adWidth = ((Double) params.get("adWidth")).intValue();
        } catch (Exception ex) {
            adWidth = (int) params.get("adWidth");
        }
        int adHeight;
        try {
            adHeight = ((Double) params.get("adHeight")).intValue();
        } catch (Exception ex) {
            adHeight = (int) params.get("adHeight");
        }
        return new NativeAdPlatformView(activity, messenger, id, placeId, appId, adWidth, adHeight);
    }
}
