/*
 * Reads ad settings stored as JSON in the default SharedPreferences and starts the analytics and
 * ad SDKs. getAdInfo parses the stored string with Gson and returns its "adInfo" map, and the id
 * getters and SplashActivity read individual entries from that map. initAdSdks always
 * pre-initializes UMConfigure, and only when PrivacyPrefs.hasAgreed is true does it run the full
 * UMConfigure, MobileAds, TTAdSdk and GDTAdSdk setup. Every method reads
 * MyApplication.getAppContext, so they can only run after MyApplication.onCreate has stored it.
 */
package com.rentetor.flutterbabylife;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.util.Log;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qq.e.comm.managers.GDTAdSdk;
import com.umeng.commonsdk.UMConfigure;

import java.util.HashMap;
import java.util.Map;

public abstract class InstallManager
{

	/**
	 * Becomes true only in GDTAdSdk's onStartSuccess callback and is never reset here.
	 */
	public static boolean gdtStarted;

	/**
	 * A missing preference yields "", which Gson parses to null, so the method returns a new empty
	 * map; callers can therefore call get without null checks. Example:
	 * {"adInfo":{"splashEnabled":true}} returns the inner map, while an "adInfo" that is not an
	 * object also returns an empty map.
	 */
	public static Map getAdInfo()
	{
		String adsIds = PreferenceManager.getDefaultSharedPreferences(MyApplication.getAppContext())
			.getString("<SuperConfigSharedPreferencesKey>", "");

		Map adInfo = new Gson().fromJson(adsIds, new TypeToken<Map>(){}.getType());
		if (adInfo == null)
		{
			return new HashMap();
		}
		Object o = adInfo.get("adInfo");
		if (o instanceof Map)
		{
			return (Map) o;
		}
		return new HashMap();
	}

	/**
	 * Returns "" when the package lookup throws NameNotFoundException.
	 */
	private static String getInstallChannel() // 获取安装包推广渠道
	{

		try
		{
			Context ctx = MyApplication.getAppContext();
			ApplicationInfo appInfo = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);

			//从 application标签内的 meta-data标签 获取 InstallChannel
			return appInfo.metaData.getString("InstallChannel");

		} catch (PackageManager.NameNotFoundException e)
		{
		}
		return "";
	}

	private static String getGdtAppId()
	{
		// Gson reads JSON numbers in a raw Map as Double, so a numeric id such as 12345 fails the
		// String check and the built-in default is used; the same holds in getPangleAppId.
		Object adid = getAdInfo().get("gdtAppId");

		if (adid instanceof String)
		{
			String sid = (String)adid;
			if (sid.length() > 0)
			{
				return sid;
			}
		}
		return "YOUR_GDT_APP_ID";
	}

	private static String getPangleAppId()
	{
		Object adid = getAdInfo().get("pangleAppId");
		if (adid instanceof String)
		{
			String sid = (String)adid;
			if (sid.length() > 0)
			{
				return sid;
			}
		}
		return "YOUR_PANGLE_APP_ID";
	}

	public static void initAdSdks()
	{
		Context ctx = MyApplication.getAppContext();

		final String umengAppId = "YOUR_UMENG_APP_KEY";
		final String installChannel = getInstallChannel();

		// preInit runs on every call regardless of consent; the init calls below are gated on
		// PrivacyPrefs.hasAgreed.
		UMConfigure.preInit(ctx, umengAppId, installChannel);
		if (com.rentetor.flutter_zm_foundation.PrivacyPrefs.hasAgreed(ctx))
		{
			UMConfigure.init(ctx, umengAppId, installChannel, UMConfigure.DEVICE_TYPE_PHONE, "");

			// Init AdMob
			MobileAds.initialize(ctx, new OnInitializationCompleteListener() {
				@Override
				public void onInitializationComplete(InitializationStatus initializationStatus) {
				}
			});

			// Init Pangle
			TTAdConfig config = new TTAdConfig.Builder()
			.appId(getPangleAppId())
			.appName("宝宝生活记录")
			.titleBarTheme(1)
			.allowShowNotify(true)
			.debug(false)
			.supportMultiProcess(false)
			.build();

			TTAdSdk.init(ctx, config);

			// Both outcomes are only logged; nothing records whether TTAdSdk started.
			TTAdSdk.start(new TTAdSdk.Callback() {
				@Override
				public void success() {
					Log.i("", "success: "+ TTAdSdk.isSdkReady());
				}
				@Override
				public void fail(int code, String msg) {
					Log.i("", "fail:  code = "+code+" msg = "+msg);
				}
			});

			// GDTAdSdk is set up without starting and then started, and gdtStarted records a
			// successful start.
			GDTAdSdk.initWithoutStart(ctx, getGdtAppId());
			GDTAdSdk.start(new GDTAdSdk.OnStartListener() {
				@Override
				public void onStartFailed(Exception e) {
					Log.e("gdt onStartFailed:" , e.toString());
				}

				@Override
				public void onStartSuccess() {
					gdtStarted = true;
				}
			});
		}
	}

	/**
	 * A missing "is-vip" entry counts as not VIP.
	 */
	public static boolean isVip() 
	{
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(MyApplication.getAppContext());
		String kIsVipKey = "is-vip";
		return sharedPref.getBoolean(kIsVipKey, false);
	}
}
