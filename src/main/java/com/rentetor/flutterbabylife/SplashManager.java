package com.rentetor.flutterbabylife;

/**
 * What the splash ads report to SplashActivity, and the rule for their code ids.
 */
public abstract class SplashManager
{
	public enum SplashCallbackType { SHOW, CLICK, CLOSE, FAIL }

	public interface SplashCallback
	{
		void onSplashEvent(SplashCallbackType splashCallbackType);
	}

	/**
	 * Same rule as InstallManager's app ids: only a non-empty string from the stored ad config
	 * replaces the built-in id.
	 */
	public static String getAdId(String configKey, String builtInId)
	{
		Object adid = InstallManager.getAdInfo().get(configKey);
		if (adid instanceof String && ((String)adid).length() > 0)
		{
			return (String)adid;
		}
		return builtInId;
	}
}
