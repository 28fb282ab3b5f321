/*
 * At process start stores the application context in a static field, records the first launch,
 * then runs InstallManager.initAdSdks, which depends on that context.
 */
package com.rentetor.flutterbabylife;

import base.BaseApplication;

import android.content.Context;

import com.rentetor.flutter_zm_foundation.PrivacyPrefs;

public class MyApplication extends BaseApplication
{

	private static Context appContext;

	public static Context getAppContext()
	{
		return appContext;
	}

	@Override
	public void onCreate()
	{
		super.onCreate();

		appContext = getApplicationContext();

		PrivacyPrefs.recordFirstLaunch(appContext);

		InstallManager.initAdSdks();
	}



}
