// Stand-in for Google Play services ads, which no registry here serves: no ad ever loads.
package com.google.android.gms.ads;

public abstract class AdListener
{
	public void onAdLoaded()
	{
	}

	public void onAdClosed()
	{
	}
}
