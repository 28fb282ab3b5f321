/*
 * Builds one banner view for each platform view Flutter requests, reading the ad unit id from
 * creation arguments decoded by the standard message codec.
 */
package admob;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.StandardMessageCodec;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

import java.util.Map;

 public class AdBannerViewFactory extends PlatformViewFactory {

    final BinaryMessenger messenger;
    /**
     * The plugin's activity callbacks set and clear this, and it is passed unchanged to each new
     * view.
     */
    Activity activity;


    public AdBannerViewFactory(BinaryMessenger messenger) {
        super(StandardMessageCodec.INSTANCE);
        this.messenger = messenger;
    }

    @NonNull
    @Override
    public PlatformView create(Context context, int viewId, Object args) {
        // Args must be a map; if it has no "unitid" key, null is passed on and the view turns it
        // into an empty id.
        Map<String, String> param = (Map<String, String>) args;
        String unitId = param.get("unitid");
        return new AdBannerView(context, messenger,activity, viewId, unitId);
    }

}
