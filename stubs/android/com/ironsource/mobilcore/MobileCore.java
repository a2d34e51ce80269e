// Stand-in for ironSource MobileCore, which no registry here serves: its interstitial is never ready.
package com.ironsource.mobilcore;

import android.app.Activity;

public class MobileCore
{
	public enum LOG_TYPE { DEBUG }

	public enum AD_UNITS { INTERSTITIAL }

	public static void init(Activity activity, String hash, LOG_TYPE logType, AD_UNITS... adUnits)
	{
	}

	public static boolean isInterstitialReady()
	{
		return false;
	}

	/**
	 * Shows nothing and never runs onClosed, where the real SDK displays the interstitial.
	 */
	public static void showInterstitial(Activity activity, Runnable onClosed)
	{
	}
}
