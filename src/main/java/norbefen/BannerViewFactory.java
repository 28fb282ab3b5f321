/*
 * Creates one banner platform view for each Flutter request. It reads the creation arguments,
 * which the standard codec decodes, as a string map. The activity field is assigned from outside
 * and handed to each new view, so a view created while it is unset receives null.
 */
package norbefen;

import android.app.Activity;
import android.content.Context;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.StandardMessageCodec;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

import java.util.Map;

class BannerViewFactory extends PlatformViewFactory {
    final BinaryMessenger messenger;
    Activity activity;

    public BannerViewFactory(BinaryMessenger messenger) {
        super(StandardMessageCodec.INSTANCE);
        this.messenger = messenger;
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public PlatformView create(Context context, int id, Object args) {
        Map<String, String> params = (Map<String, String>) args;
        String placeId = params.get("unitid");
        String appId = params.get("appid");
        // unitid becomes the banner place id.
        return new BannerPlatformView(activity, messenger, id, placeId, appId);
    }
}
