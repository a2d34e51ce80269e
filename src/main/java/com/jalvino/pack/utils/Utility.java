/*
 * Looks up the window manager from the context and reads the default display's size into a new
 * Point.
 */
package com.jalvino.pack.utils;

import android.content.Context;
import android.graphics.Point;
import android.view.WindowManager;

public class Utility
{
	/**
	 * The size of the default display in pixels.
	 */
	public static Point getDisplaySize(Context context)
	{
		Point size = new Point();
		WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		windowManager.getDefaultDisplay().getSize(size);
		return size;
	}
}
