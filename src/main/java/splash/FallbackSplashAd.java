/*
 * show first checks GDT's start flag, then builds a SplashAD for the configured code id, clears
 * the container and lets GDT fetch and show into it. The anonymous listener turns GDT's callbacks
 * into SplashCallback events. The container and image fields are shared between show and that
 * listener, which restores both when the ad is dismissed.
 */
package splash;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.rentetor.flutterbabylife.InstallManager;
import com.rentetor.flutterbabylife.SplashManager;
import com.rentetor.flutterbabylife.SplashManager.SplashCallbackType;

/**
 * GDT's splash ad, loaded into the launch screen's container. It fails at once until GDT's start
 * has succeeded. The launch image is hidden while the ad shows.
 */
public class FallbackSplashAd
{
	private final Activity activity;
	private final ViewGroup container;
	private final ImageView image;

	public FallbackSplashAd(Activity activity, ViewGroup container, ImageView image)
	{
		this.activity = activity;
		this.container = container;
		this.image = image;
	}

	public void show(final SplashManager.SplashCallback callback)
	{
		// InstallManager.gdtStarted is a static flag; while it is false no SplashAD is built and
		// FAIL reaches the caller before show returns.
		if (!InstallManager.gdtStarted)
		{
			callback.onSplashEvent(SplashCallbackType.FAIL);
			return;
		}
		String codeId = SplashManager.getAdId("gdtSplashId", "YOUR_GDT_SPLASH_ID");
		SplashAD splashAD = new SplashAD(activity, codeId, new SplashADListener() {
			@Override
			public void onNoAD(AdError adError) {
				callback.onSplashEvent(SplashCallbackType.FAIL);
			}

			@Override
			public void onADPresent() {
				// The launch image is hidden only once GDT reports the ad present, so it stays up
				// while loading and on no fill.
				image.setVisibility(View.GONE);
				callback.onSplashEvent(SplashCallbackType.SHOW);
			}

			@Override
			public void onADClicked() {
				callback.onSplashEvent(SplashCallbackType.CLICK);
			}

			@Override
			public void onADDismissed() {
				// Dismissal empties the container and brings the launch image back before CLOSE,
				// so the screen is as it was before show.
				container.removeAllViews();
				image.setVisibility(View.VISIBLE);
				callback.onSplashEvent(SplashCallbackType.CLOSE);
			}
		});
		// Drops any earlier ad view so GDT's view is the only one in the container.
		container.removeAllViews();
		splashAD.fetchAndShowIn(container);
	}
}
