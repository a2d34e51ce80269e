// Stand-in for Google Analytics, which no registry here serves: its trackers write their hits to logcat.
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics
{
	public static GoogleAnalytics getInstance(Context context)
	{
		// Not shared, unlike the library's singleton.
		return new GoogleAnalytics();
	}

	public Tracker newTracker(String trackingId)
	{
		return new Tracker(trackingId);
	}
}
