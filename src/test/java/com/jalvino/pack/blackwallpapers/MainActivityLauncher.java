/*
 * Prints the visible view tree depth first, after starting MainActivity with the packs service
 * running. waitFor pumps the main looper so the background fetch can finish before printing.
 */
package com.jalvino.pack.blackwallpapers;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start in its host, Robolectric: starts the packs service stand-in, runs MainActivity
 * until its buttons show and prints the texts of the visible views. It fails only when the buttons
 * do not show in time. The README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityLauncher
{
	@Test
	public void start() throws Exception
	{
		TestSupport.startPacksService();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		TestSupport.waitFor(() -> activity.findViewById(R.id.set_keyboard).getVisibility() == View.VISIBLE);
		print(activity.getWindow().getDecorView());
	}

	private static void print(View view)
	{
		// The return comes before the recursion, so a hidden group's children are skipped too.
		if (view.getVisibility() != View.VISIBLE)
			return;
		// Prefixes each text with the simple class name, so, for example, Button and TextView
		// lines can be told apart.
		if (view instanceof TextView)
			System.out.println(view.getClass().getSimpleName() + ": " + ((TextView)view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup)view).getChildCount(); i++)
				print(((ViewGroup)view).getChildAt(i));
	}
}
