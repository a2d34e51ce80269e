/*
 * Test helpers: a polling wait that drives queued main-thread work, a service starter that can be
 * called repeatedly, and a reflective reset of the image loaders.
 */
package com.jalvino.pack.blackwallpapers;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jalvino.pack.utils.MyImageLoader;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.IOException;
import java.net.BindException;
import java.util.function.BooleanSupplier;

import packsservice.PacksService;

/**
 * What the tests share: waiting for the app's background work, the packs service stand-in that
 * the JVM's HTTP proxy points at, and a fresh image loader.
 */
public class TestSupport
{
	/** Runs the main looper until the condition holds, for at most 15 seconds. */
	public static void waitFor(BooleanSupplier condition)
	{
		long end = System.currentTimeMillis() + 15000;
		while (true)
		{
			// Each round first runs what is queued on the main looper, so results posted from
			// background threads arrive before the check.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return;
			if (System.currentTimeMillis() > end)
				fail("timed out waiting");
			try
			{
				// A short sleep gives background threads time between rounds.
				Thread.sleep(20);
			}
			catch (InterruptedException e)
			{
				throw new RuntimeException(e);
			}
		}
	}

	public static void startPacksService() throws IOException
	{
		try
		{
			// Serves the packs.folder directory on the proxy's port. A later start in the same JVM
			// fails to bind, and that failure is ignored.
			PacksService.start(Integer.getInteger("http.proxyPort"), new File(System.getProperty("packs.folder")));
		}
		catch (BindException e)
		{
			// an earlier test started it
		}
	}

	/** Universal Image Loader and MyImageLoader keep their loader across tests: start each test without one. */
	public static void resetImageLoader() throws Exception
	{
		if (ImageLoader.getInstance().isInited())
			ImageLoader.getInstance().destroy();
		// Nulls the private static field so MyImageLoader builds its loader again.
		java.lang.reflect.Field field = MyImageLoader.class.getDeclaredField("imageLoader");
		field.setAccessible(true);
		field.set(null, null);
	}
}
