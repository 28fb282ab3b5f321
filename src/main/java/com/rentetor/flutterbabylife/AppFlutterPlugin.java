/*
 * Connects a Flutter method channel to native analytics calls and device queries.
 * onAttachedToEngine hands the engine's messenger to setupChannel, which creates the static
 * channel, registers this object as the handler, and 400 ms later pushes any pending file path to
 * Dart as an "import" call. onMethodCall dispatches on the method name to MobclickAgent, an
 * installed-package lookup or InstallManager.initAdSdks, and every branch answers through
 * result.success. The static methodChannel and pendingPath are shared with SplashActivity, which
 * sets the path before an engine exists; flushPendingPath needs setupChannel to have run first.
 */
package com.rentetor.flutterbabylife;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Looper;

import com.umeng.analytics.MobclickAgent;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.Objects;

import java.util.List;

/** AppFlutterPlugin */
public class AppFlutterPlugin implements FlutterPlugin, ActivityAware, MethodChannel.MethodCallHandler
{

	/**
	 * The Dart side must open a MethodChannel with exactly this name, or its calls never reach
	 * onMethodCall.
	 */
	public static String CHANNEL_NAME = "com.rentetor.babylife/appplugin";

	/**
	 * Static so that the static flushPendingPath can reach it; each new engine attachment replaces
	 * it, and detaching sets it to null.
	 */
	private static MethodChannel methodChannel;

	private Context context;
	private Activity activity;
	private Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Path of a file the app was launched with, kept until it can be sent to Dart; it is set
	 * through setPendingPath from SplashActivity.
	 */
	static String pendingPath;

	public AppFlutterPlugin()
	{
	}

	/**
	 * The path is cleared after sending, so each launch file is delivered once; a null or empty
	 * path sends nothing.
	 */
	public static void flushPendingPath()
	{
		if (pendingPath != null && pendingPath.length() > 0 )
		{
			methodChannel.invokeMethod("import", pendingPath);
			pendingPath = null;
		}
	}

	private void setupChannel( Context context, BinaryMessenger messenger)
	{
		this.context = context;
		methodChannel = new MethodChannel(messenger, CHANNEL_NAME);
		methodChannel.setMethodCallHandler(this);



		// Runs on the main looper 400 ms after the channel exists, so a path stored during
		// SplashActivity.onCreate is pushed once this engine is attached.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {

				flushPendingPath();
			}
		}, 400);


	}

	public static void setPendingPath(String path)
	{
		pendingPath = path;
	}

	@Override
	public void onAttachedToEngine( FlutterPluginBinding flutterPluginBinding)
	{
		setupChannel(flutterPluginBinding.getApplicationContext(), flutterPluginBinding.getBinaryMessenger());
	}

	public  void onAttachedToActivity( ActivityPluginBinding binding)
	{
		activity = binding.getActivity();
	}

	@Override
	public void onDetachedFromEngine( FlutterPluginBinding binding)
	{
		// Removing the handler stops the channel from dispatching to this detached instance.
		context = null;
		if (methodChannel != null)
		{
			methodChannel.setMethodCallHandler(null);
			methodChannel = null;
		}
	}

	@Override
	public void onDetachedFromActivityForConfigChanges()
	{
		activity = null;

	}

	@Override
	public void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding)
	{
		activity = binding.getActivity();

	}

	@Override
	public void onDetachedFromActivity()
	{
		activity = null;
	}

	@Override
	public void onMethodCall(MethodCall call, MethodChannel.Result result)
	{

		/*
		mobClick(String event)
		beginLogPageView(String pageName)
		endLogPageView(String pageName)
		onProfileSignIn(String userId, String provider)
		onProfileSignOff()
		userProfile(String key, dynamic value)
		 */
		if (call.method.equals("mobClick"))
		{
			// A call without "event" still answers 0, so the Dart future completes even though
			// nothing is logged.
			String event = call.argument("event");
			if (event == null)
			{
				result.success(0);
				return;
			}
			MobclickAgent.onEvent(context, event);
			result.success(0);
		}
		else
		if (call.method.equals("beginLogPageView"))
		{
			String page_name = call.argument("pageName");
			MobclickAgent.onPageStart(page_name);
			result.success(0);
		}
		else
		if (call.method.equals("endLogPageView"))
		{
			String page_name = call.argument("pageName");
			MobclickAgent.onPageEnd(page_name);
			result.success(0);

		}
		else
		if (call.method.equals("onProfileSignIn"))
		{
			String userId = call.argument("userId");
			String provider = call.argument("provider");
			// userId is required; a non-empty provider selects the two-argument form, which takes
			// provider first. Example: userId "u1" with provider "" calls onProfileSignIn("u1").
			if (userId != null && userId.length() > 0)
			{
				if (provider != null && provider.length() > 0)
				{
					MobclickAgent.onProfileSignIn(provider, userId);
				}
				else
				{
					MobclickAgent.onProfileSignIn(userId);
				}
			}
			result.success(0);
		}
		else
		if (call.method.equals("onProfileSignOff"))
		{
			MobclickAgent.onProfileSignOff();
			result.success(0);
		}
		else
		if (call.method.equals("userProfile"))
		{
			String key = call.argument("key");
			Object value = call.argument("value");
			// "email" and "mobile" go to dedicated setters, so Dart must send a string value for
			// them; any other non-empty key goes to the generic userProfile, and a null or empty
			// key is dropped while the call still answers 0.
			if (Objects.equals(key, "email"))
			{
				MobclickAgent.userProfileEMail((String)value);
			}
			else if (Objects.equals(key, "mobile"))
			{
				MobclickAgent.userProfileMobile((String)value);
			}
			else
			{
				if (key != null && key.length() > 0)
				{
					MobclickAgent.userProfile(key, value);
				}
			}
			result.success(0);
		}
		else if (call.method.equals("jdopen"))
		{
			String url = call.argument("url");
			if (url == null)
			{
				result.success(0);
				return;
			}

			result.success(0);
			return;
		}
		else if (call.method.equals("getAppInstalled"))
		{
			String appIdentifier = call.argument("appIdentifier");
			if (appIdentifier == null)
			{
				result.success(false);
				return;
			}

			// Scans every installed package and compares case-insensitively, so "COM.EXAMPLE.APP"
			// matches "com.example.app"; the first match answers true, and no match answers false.
			List<PackageInfo> pinfo = context.getPackageManager().getInstalledPackages(0);
			if(pinfo != null){
				for(int i=0;i<pinfo.size();i++)
				{
					String pn = pinfo.get(i).packageName;
					if (appIdentifier.equalsIgnoreCase(pn))
					{
						result.success(true);
						return;
					}
				}
			}
			result.success(false);
			return;
		}
		else if (call.method.equals("notifyNativeInitForAgreePrivacy"))
		{
			// The full SDK setup inside initAdSdks only happens once PrivacyPrefs.hasAgreed is
			// true, so this second run after MyApplication's startup run completes it.
			InstallManager.initAdSdks();
			result.success(true);
			return;
		}
		else if (call.method.equals("openFeedback"))
		{
			String url = call.argument("url");
			String data = call.argument("postData");
			result.success(true);
			return;
		}
		else
		{
			// Unknown methods answer false instead of notImplemented, so Dart receives a value
			// rather than an error.
			result.success(false);
		}
	}

}
