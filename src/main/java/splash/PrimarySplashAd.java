/*
 * show asks Pangle for a splash ad for the configured code id and, once it loads, puts the ad's
 * view into the container. An interaction listener turns Pangle's callbacks into SplashCallback
 * events. Skip and time-over both end through close, which empties the container and restores the
 * launch image before CLOSE. The container and image fields are shared by the load listener and
 * the interaction listener.
 */
package splash;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.rentetor.flutterbabylife.SplashManager;
import com.rentetor.flutterbabylife.SplashManager.SplashCallbackType;

/**
 * Pangle's splash ad, loaded into the launch screen's container. It fails at once while the SDK is
 * not ready. The launch image is hidden while the ad shows.
 */
public class PrimarySplashAd
{
	private final Activity activity;
	private final ViewGroup container;
	private final ImageView image;

	public PrimarySplashAd(Activity activity, ViewGroup container, ImageView image)
	{
		this.activity = activity;
		this.container = container;
		this.image = image;
	}

	public void show(final SplashManager.SplashCallback callback)
	{
		// While TTAdSdk.isSdkReady is false nothing is requested, and FAIL reaches the caller
		// before show returns.
		if (!TTAdSdk.isSdkReady())
		{
			callback.onSplashEvent(SplashCallbackType.FAIL);
			return;
		}
		// The code id is the non-empty pangleSplashId string from the stored ad config, else the
		// built-in id.
		AdSlot slot = new AdSlot.Builder()
			.setCodeId(SplashManager.getAdId("pangleSplashId", "YOUR_PANGLE_SPLASH_ID"))
			.setAdLoadType(TTAdLoadType.LOAD)
			.build();
		TTAdSdk.getAdManager().createAdNative(activity).loadSplashAd(slot, new TTAdNative.SplashAdListener() {
			@Override
			public void onError(int code, String message) {
				callback.onSplashEvent(SplashCallbackType.FAIL);
			}

			@Override
			public void onSplashAdLoad(TTSplashAd ad) {
				// The interaction listener is attached before the splash view goes into the
				// container.
				ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
					@Override
					public void onAdShow(View view, int type) {
						image.setVisibility(View.GONE);
						callback.onSplashEvent(SplashCallbackType.SHOW);
					}

					@Override
					public void onAdClicked(View view, int type) {
						callback.onSplashEvent(SplashCallbackType.CLICK);
					}

					@Override
					public void onAdSkip() {
						close();
					}

					@Override
					public void onAdTimeOver() {
						close();
					}

					// Shared end for skip and time-over, so both leave the screen in the same
					// state.
					private void close() {
						container.removeAllViews();
						image.setVisibility(View.VISIBLE);
						callback.onSplashEvent(SplashCallbackType.CLOSE);
					}
				});
				// Drops any earlier view so the container holds only this ad's splash view.
				container.removeAllViews();
				container.addView(ad.getSplashView());
			}
		});
	}
}
