/*
 * Launch screen that may show a splash ad before opening MainActivity. onCreate resolves a launch
 * Uri to a file (content is copied into the cache dir, file paths are kept only outside the app
 * data dir) and hands its path to AppFlutterPlugin. Without privacy agreement it goes to
 * MainActivity after 400 ms; otherwise it asks for permissions at most once and then showSplash
 * decides from the adInfo settings, VIP flag, recent first launch and time since the last show. Ad
 * callbacks chain one ad to the other on failure, a 5 s timer forces exit, and goToMain runs only
 * once.
 */
package com.rentetor.flutterbabylife;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.rentetor.flutter_zm_foundation.PrivacyPrefs;
import com.rentetor.flutterbabylife.SplashManager.SplashCallbackType;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import splash.FallbackSplashAd;
import splash.PrimarySplashAd;

public class SplashActivity extends android.app.Activity 
{

	PrimarySplashAd primarySplashAd;
	FallbackSplashAd fallbackSplashAd;

	private static final String requiredPermissions[] = {Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.ACCESS_WIFI_STATE};

	private ViewGroup splashContainer;
	private TextView skipText;
	private ImageView splashImage;

	private CountDownTimer countDownTimer;

	/**
	 * resumed and adClosed must both be true before tryEnterMainIfReady moves on; jumpedToMain
	 * guards goToMain.
	 */
	private boolean resumed = false;
	private boolean adClosed = false;
	private boolean jumpedToMain = false;

	private Handler mainHandler = new Handler(Looper.getMainLooper());

	/**
	 * Called from onResume and from ad CLOSE events, so whichever arrives second moves on.
	 * Example: after an ad CLICK leaves the screen, CLICK sets adClosed and the later onResume on
	 * return triggers entry.
	 */
	private void tryEnterMainIfReady()
	{
		if (resumed && adClosed)
		{
			goToMain();
		}
	}
	/**
	 * The persisted flag makes the request happen at most once ever; after that showSplash runs
	 * directly whatever the grant state, and after a request it runs from
	 * onRequestPermissionsResult.
	 */
	private void requestPermissionsIfNeeded()
	{
		List<String> permissionsList = new ArrayList<>();
		List<String> permissionsNeedTips = new ArrayList<>();
		for (String perm : requiredPermissions)
		{
			int permState = ContextCompat.checkSelfPermission(this, perm);
			if (PackageManager.PERMISSION_GRANTED != permState)
			{
				if (PackageManager.PERMISSION_DENIED == permState)
				{
					permissionsNeedTips.add(perm);
				}
				permissionsList.add(perm);
			}
		}
		if (hasRequestedPermissions())
		{
			showSplash();
		} 
		else 
		{
			if (permissionsList.isEmpty())
			{
				showSplash();
			}
			else
			{
				// Request code 7722 is matched in onRequestPermissionsResult; the flag is stored
				// right away, so later launches never ask again.
				ActivityCompat.requestPermissions(this, permissionsList.toArray(new String[0]), 7722);
				markPermissionsRequested();
			}
		}
	}

	/**
	 * Copies in 8 KB chunks and replaces any existing cache file of the same name; a null stream
	 * returns null. The caller closes the input stream.
	 */
	private static File copyStreamToCache(Context context, InputStream stream, String fileName) throws IOException
	{
		if (null != stream)
		{
			byte[] buffer = new byte[8192];
			int nRead = 0;
			// keep only the last name part so the copy stays inside the cache dir
			File outFile = new File(context.getCacheDir(), new File(fileName).getName());
			if (outFile.exists())
			{
				outFile.delete();
			}

			OutputStream out = new FileOutputStream(outFile);
			try
			{
				while ((nRead = stream.read(buffer)) != -1)
				{
					out.write(buffer, 0, nRead);
				}

				out.flush();
			} finally
			{
				try
				{
					out.close();
				} catch (IOException e)
				{
					e.printStackTrace();
				}
			}
			return outFile;
		}
		return null;
	}

	/**
	 * The query only checks that the provider answers, since no column is read and the cursor is
	 * closed at once; the content is then copied into the cache named after the Uri's last path
	 * segment. A null cursor or a failed copy returns null.
	 */
	private static File getFileFromContentUri(Uri uri, Context context) 
	{
		if (uri == null) 
		{
			return null;
		}
		String[] filePathColumn = { MediaStore.Video.Media.DATA, MediaStore.Video.Media.DISPLAY_NAME};

		ContentResolver contentResolver = context.getContentResolver();

		Cursor cursor = contentResolver.query(uri, filePathColumn, null, null, null);
		if (cursor != null) 
		{
			cursor.close();
			String fileName = uri.getLastPathSegment();

			String finalPath = copyUriToCache(context, uri, fileName); //扔到缓存里面，系统会自动清理

			if (!TextUtils.isEmpty(finalPath)) 
			{
				return new File(finalPath);
			}
		}
		return null;
	}

	/**
	 * content Uris are copied into the cache, file Uris are used in place only when outside the
	 * app data dir, and any other scheme returns null.
	 */
	public static File getFileFromUri(Uri uri, Context context)
	{
		if (uri == null) 
		{
			return null;
		}
		File result = null;
		String scheme = uri.getScheme();
		switch (scheme)
		{
			case ContentResolver.SCHEME_CONTENT:
				result = getFileFromContentUri(uri, context);
				break;
			case ContentResolver.SCHEME_FILE:
				File plainFile = new File(uri.getPath());
				if (!isInsideAppDataDir(context, plainFile))
				{
					result = plainFile;
				}
				break;
			default:
				break;
		}
		return result;
	}

	/**
	 * Canonical paths resolve ".." and symlinks before comparing. Example: with dataDir
	 * /data/user/0/pkg, /data/user/0/pkg/../pkg/x is inside, while /data/user/0/pkg2/x is not
	 * because the separator is appended. An IOException counts as inside, so getFileFromUri
	 * rejects that file.
	 */
	private static boolean isInsideAppDataDir(Context context, File file)
	{
		try
		{
			String dataDir = new File(context.getApplicationInfo().dataDir).getCanonicalPath();
			String path = file.getCanonicalPath();
			return path.equals(dataDir) || path.startsWith(dataDir + File.separator);
		}
		catch (IOException e)
		{
			return true;
		}
	}

	/**
	 * Returns null when the Uri has no authority or when opening or copying throws; exceptions are
	 * swallowed and the input stream is still closed.
	 */
	public static String copyUriToCache(Context context, Uri uri, String cacheFileName) 
	{
		String targetSrc = null;
		if (uri.getAuthority() != null) 
		{
			InputStream is = null;
			try 
			{
				ContentResolver resolver = context.getContentResolver();
				is = resolver.openInputStream(uri);
				targetSrc = copyStreamToCache(context, is, cacheFileName).getPath();
			} 
			catch (Exception e) 
			{
			} 
			finally 
			{
				if (is != null) 
				{
					try 
					{
						is.close();
					} 
					catch (Exception e) 
					{
					}
				}
			}
		} 
		return targetSrc;
	}
	/**
	 * Holds the last splash show time in epoch milliseconds, written by recordSplashShowTime and
	 * read by showSplash.
	 */
	final String lastShowTimeKey = "<kSharedPreferencesKeyLastSplashShowTime>";
	final String permissionRequestedKey = "<kSharedPreferencesKeyHasRequestPermissions>";
	private boolean hasRequestedPermissions()
	{
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
		return sharedPref.getBoolean(permissionRequestedKey, false);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Any outcome of the request, granted or denied, goes on to showSplash.
		if (7722 == requestCode)
		{
			showSplash();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		resumed = true;

		tryEnterMainIfReady();
	}

	@Override
	protected void onPause() {
		super.onPause();
		resumed = false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		// Back and Home key events are consumed so the splash screen ignores them.
		if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) 
		{
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}


	private void markPermissionsRequested()
	{
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.putBoolean(permissionRequestedKey, true);
		editor.apply();
	}
	/**
	 * Primary-first chain: FAIL hands over to the fallback ad with onSecondAdEvent; CLICK only
	 * sets adClosed because entry comes later through onResume; SHOW cancels the 5 s timer so the
	 * ad controls exit, and stamps the show time.
	 */
	private void onPrimaryAdEvent(SplashCallbackType splashCallbackType)
	{
		switch (splashCallbackType)
		{
			case CLOSE:
				adClosed = true;
				tryEnterMainIfReady();
				break;
			case CLICK:
				adClosed = true;
				break;
			case FAIL:
				fallbackSplashAd.show(this::onSecondAdEvent);
				break;
			case SHOW:
				countDownTimer.cancel();
				recordSplashShowTime();
				break;
			default:
				break;
		}
	}

	/**
	 * Second step of the primary-first chain: if the fallback also fails, the timer is cancelled
	 * and the app goes straight to MainActivity.
	 */
	private void onSecondAdEvent(SplashCallbackType splashCallbackType)
	{
		switch (splashCallbackType)
		{

			case CLOSE:
				adClosed = true;
				tryEnterMainIfReady();
				break;
			case CLICK:
				adClosed = true;
				break;
			case FAIL:
				countDownTimer.cancel();
				goToMain();
				break;
			case SHOW:
				countDownTimer.cancel();
				recordSplashShowTime();
				break;
			default:
				break;
		}
	}

	/**
	 * Second step of the fallback-first chain; a failure here ends the chain and goes to
	 * MainActivity.
	 */
	private void onRetryPrimaryAdEvent(SplashCallbackType splashCallbackType)
	{
		switch (splashCallbackType)
		{

			case CLOSE:
				adClosed = true;
				tryEnterMainIfReady();
				break;
			case CLICK:
				adClosed = true;
				break;
			case FAIL:
				countDownTimer.cancel();
				goToMain();
				break;
			case SHOW:
				countDownTimer.cancel();
				recordSplashShowTime();
				break;
			default:
				break;
		}
	}

	/**
	 * Fallback-first chain used when splashType is not 0: FAIL retries with the primary ad through
	 * onRetryPrimaryAdEvent.
	 */
	private void onRetrySecondAdEvent(SplashCallbackType splashCallbackType)
	{
		switch (splashCallbackType)
		{
			case CLOSE:
				adClosed = true;
				tryEnterMainIfReady();
				break;
			case CLICK:
				adClosed = true;
				break;
			case FAIL:
				primarySplashAd.show(this::onRetryPrimaryAdEvent);
				break;
			case SHOW:
				countDownTimer.cancel();
				recordSplashShowTime();
				break;
			default:
				break;
		}
	}

	/**
	 * The splash shows only when the first launch is not recent, the user is not VIP and
	 * "splashEnabled" is the boolean true; a missing or non-boolean value disables it.
	 */
	protected boolean isSplashEnabled()
	{
		if (PrivacyPrefs.isFirstLaunchRecent(this))
		{
			return false;
		}
		if (InstallManager.isVip())
		{
			return false;
		}
		Object o = InstallManager.getAdInfo().get("splashEnabled");
		if (o instanceof  Boolean)
		{
			return (boolean)o;
		}
		return false;
	}

	protected int getSplashType()
	{
		Object o = InstallManager.getAdInfo().get("splashType");
		// Gson delivers JSON numbers as Double, so 1.0 becomes 1; a missing value gives 0, which
		// shows the primary ad first.
		if (o instanceof  Number)
		{
			return  ((Number)o).intValue();
		}
		return 0;
	}
	private void showSplash() 
	{
		if (!isSplashEnabled()) 
		{
			goToMain();
			return;
		}
		Object o = InstallManager.getAdInfo().get("splashShowInterval");
		long showIntervalMs = 0;
		final int splashType = getSplashType();
		if (o instanceof Number)
		{
			// Example: a setting of 1800 gives 1,800,000 ms; without the setting the interval is
			// 3,600,000 ms.
			showIntervalMs = ((Number)o).longValue() * 1000; //服务器配置是秒
		}
		else
		{
			showIntervalMs = 3600 * 1000; //缺省1个小时。
		}
		long now = System.currentTimeMillis();

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		long lastShowTime = prefs.getLong(lastShowTimeKey, 0);

		long diff = now - lastShowTime;
		// A lastShowTime of 0 means never shown; a non-positive diff, as after the clock moves
		// back, shows the ad anyway. Example: shown 10 minutes ago with the default interval,
		// 600,000 < 3,600,000, so the ad is skipped.
		if (lastShowTime > 0 && diff > 0 && diff < showIntervalMs)
		{
			goToMain(); //保护期内不显示开屏
			return;
		}

		// Five-second limit: if no SHOW cancels it, onFinish goes to MainActivity; ticks are
		// ignored.
		countDownTimer = new CountDownTimer(5000, 1000) {

			public void onTick(long millisUntilFinished) {

			}

			public void onFinish() {
				goToMain();
			}
		}.start();

		if (splashType == 0)
		{
			primarySplashAd.show(this::onPrimaryAdEvent);
		}
		else
		{
			fallbackSplashAd.show(this::onRetrySecondAdEvent);
		}
	}

	private void recordSplashShowTime()
	{
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
		long now = System.currentTimeMillis();
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.putLong(lastShowTimeKey, now);
		editor.apply();
	}

	public void goToMain()
	{
		// The timer, ad callbacks and onResume can all call this, and the flag keeps MainActivity
		// from starting twice; clearing resumed also keeps tryEnterMainIfReady false from then on.
		if (jumpedToMain) return;
		jumpedToMain = true;

		resumed = false;

		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);
		// finish removes the splash screen from the back stack.
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_splash_activity);

		splashContainer = findViewById(R.id.splash_container);

		skipText = findViewById(R.id.skip_text);
		splashImage = findViewById(R.id.splash_guide_capture_image);
		skipText.setVisibility(View.GONE);

		// Both ad objects exist before any path can call show on them.
		primarySplashAd = new PrimarySplashAd(this, splashContainer, splashImage);
		fallbackSplashAd = new FallbackSplashAd(this, splashContainer, splashImage);

		Intent intent = getIntent();
		// A launch with a file or content Uri stores the resolved path for AppFlutterPlugin, which
		// sends it to Dart as "import" after its channel is set up.
		Uri sendFileUri = intent.getData();
		if (sendFileUri != null)
		{
			File file = getFileFromUri(sendFileUri, this);
			if (file != null && file.exists()) 
			{
				AppFlutterPlugin.setPendingPath(file.getPath());
			}
		} 

		boolean agreed = PrivacyPrefs.hasAgreed(this);
		// Without privacy agreement no permissions or ads are touched and MainActivity opens after
		// 400 ms.
		if (!agreed) 
		{
			mainHandler.postDelayed(new Runnable() {
				@Override
				public void run() 
				{
					goToMain();
				}
			}, 400);
		}
		else
		{
			requestPermissionsIfNeeded();
		}

	}

	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
		// Drops the pending 400 ms goToMain if the activity is destroyed first.
		mainHandler.removeCallbacksAndMessages(null);
	}

}
