// Stand-in for the Google+ +1 button, which no registry here serves: an empty view.
package com.google.android.gms.plus;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class PlusOneButton extends FrameLayout
{
	public PlusOneButton(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	/**
	 * Ignores both arguments and draws nothing, unlike the Play services button, which shows the
	 * +1 control.
	 */
	public void initialize(String url, int activityRequestCode)
	{
	}
}
