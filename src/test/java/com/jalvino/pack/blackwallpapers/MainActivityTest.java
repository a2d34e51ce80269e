package com.jalvino.pack.blackwallpapers;

import static com.jalvino.pack.blackwallpapers.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import com.sun.net.httpserver.HttpServer;

import packsservice.PacksService;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
	static final String APP = "com.jalvino.pack.blackwallpapers";
	static final int[] BUTTONS = { R.id.set_keyboard, R.id.more_packs, R.id.rate_pack, R.id.best_pack };

	@Before
	public void setUp() throws Exception
	{
		TestSupport.startPacksService();
		// a new process starts with nothing fetched
		MainActivity.wallpapersObj = null;
		// Restores the default link, because a test that fetched leaves the service's value, with
		// its referrer, in this static.
		MainActivity.gourl = "market://details?id=com.gobo.wallpapers";
	}

	static MainActivity start(boolean online, Intent intent)
	{
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent);
		// With no active network info the activity takes its offline path; this must be set before
		// setup runs onCreate.
		if (!online)
			shadowOf((ConnectivityManager)controller.get().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		return controller.setup().get();
	}

	static boolean shown(MainActivity activity, int... ids)
	{
		for (int id : ids)
			if (activity.findViewById(id).getVisibility() != View.VISIBLE)
				return false;
		return true;
	}

	/** Starts online and waits until the buttons show and the packs service's answer is in. */
	static MainActivity startOnline(BooleanSupplier fetched)
	{
		MainActivity activity = start(true, null);
		// The caller's condition lets a test also wait for the fetched fields, or pass () -> true
		// to wait only for the buttons.
		waitFor(() -> shown(activity, BUTTONS) && fetched.getAsBoolean());
		return activity;
	}

	static String click(MainActivity activity, int button)
	{
		activity.findViewById(button).performClick();
		// A click either starts an activity or shows a dialog. peek leaves the intent queued so
		// the get below still takes it, and a null result means a dialog was shown instead.
		waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null || ShadowAlertDialog.getLatestAlertDialog() != null);
		Intent started = shadowOf(activity).getNextStartedActivity();
		return started == null ? null : started.getDataString();
	}

	@Test
	public void onlineStartFillsThePackFromTheServiceThenShowsTheButtons()
	{
		MainActivity activity = startOnline(() -> MainActivity.wallpapersObj != null);
		assertEquals("com.jalvino.pack.premiumwallpapers", activity.premium_app_name);
		// The service's link replaces the default set in setUp and carries a referrer parameter.
		assertEquals("market://details?id=com.gobo.wallpapers&referrer=blackwallpapers", MainActivity.gourl);
		assertEquals(2, MainActivity.wallpapersObj.length());
		assertEquals("http://api.packs-service.example/blackwallpapers/246/night.png", MainActivity.wallpapers_thumb_url[0]);
		assertEquals("Dusk", MainActivity.wallpapers_title[1]);
		assertEquals("https://jalvino.example/dusk", MainActivity.wallpapers_image_source[1]);
		assertEquals(View.GONE, activity.findViewById(R.id.RelativeLayout).getVisibility());
		assertTrue(activity.getSupportActionBar().isShowing());
		// the +1 button, initialised on resume, shows with the buttons; no ad shows
		assertTrue(shown(activity, R.id.plus_one_button));
		// The Tracker stub logs each hit under the tag "Tracker", so a screen view shows up as log
		// text.
		assertTrue(ShadowLog.getLogsForTag("Tracker").stream().anyMatch(log -> log.msg.contains("screen=MainActivity")));
	}

	@Test
	public void offlineStartShowsTheButtonsAtOnceAndTheyAskForInternet()
	{
		MainActivity activity = start(false, null);
		assertEquals(View.GONE, activity.findViewById(R.id.RelativeLayout).getVisibility());
		assertTrue(shown(activity, BUTTONS));
		assertEquals("com.jalvino.pack.premiumwallpapers", activity.premium_app_name);
		for (int button : new int[] { R.id.more_packs, R.id.rate_pack, R.id.best_pack })
		{
			// Cleared each round so the latest dialog is the one this click opened.
			ShadowAlertDialog.reset();
			assertNull(click(activity, button));
			assertEquals(activity.getString(R.string.you_need_internet), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		}
	}

	@Test
	public void exitExtraFinishes()
	{
		Intent intent = new Intent().putExtra("EXIT", true);
		assertTrue(start(true, intent).isFinishing());
	}

	@Test
	public void morePacksOpensThePublishersStoreSearch()
	{
		MainActivity activity = startOnline(() -> true);
		assertEquals("market://search?q=pub:JalviNo+Packs", click(activity, R.id.more_packs));
	}

	@Test
	public void ratePackAsksThenOpensThisAppsStorePage()
	{
		MainActivity activity = startOnline(() -> true);
		// Rate first shows a dialog, so click returns null; only the positive button opens the
		// store page.
		assertNull(click(activity, R.id.rate_pack));
		AlertDialog dialog = (AlertDialog)ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.ifyoulike), shadowOf(dialog).getMessage());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling runs the dialog button's posted handler before the started intent is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("market://details?id=" + APP, shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void bestPackOpensThePremiumAppTheServiceNames()
	{
		MainActivity activity = startOnline(() -> MainActivity.wallpapersObj != null);
		// The referrer is URL-encoded, with %3D for '=' and %26 for '&', so this app's package is
		// the utm_source.
		assertTrue(click(activity, R.id.best_pack).startsWith("market://details?id=com.jalvino.pack.premiumwallpapers&referrer=utm_source%3D" + APP + "%26"));
	}

	@Test
	public void bestPackTakesTheSecondPremiumAppWhenTheServiceNamesThisApp() throws Exception
	{
		File packs = Files.createTempDirectory("packs").toFile();
		// A packs folder used only by this test, whose premium_app_name is this app itself,
		// written as tab-separated key and value lines.
		new File(packs, "blackwallpapers").mkdir();
		Files.write(new File(packs, "blackwallpapers/pack.txt").toPath(), ("premium_app_name\t" + APP + "\ngourl\tmarket://x\n").getBytes());
		// Port 0 picks a free port and the proxy is pointed at it. The finally block restores the
		// proxy and stops the server, so later tests reach the shared service again.
		HttpServer server = PacksService.start(0, packs);
		String port = System.getProperty("http.proxyPort");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		try
		{
			MainActivity activity = startOnline(() -> MainActivity.wallpapersObj != null);
			// Waits until the activity has replaced this app's own name with another.
			waitFor(() -> !activity.premium_app_name.equals(APP));
			assertTrue(click(activity, R.id.best_pack).startsWith("market://details?id=com.jalvino.pack.amoledwallpapers&"));
		}
		finally
		{
			System.setProperty("http.proxyPort", port);
			server.stop(0);
		}
	}

	@Test
	public void serviceDownKeepsTheDefaultsAndTheButtonsWork()
	{
		String port = System.getProperty("http.proxyPort");
		// Nothing listens on port 1, so the fetch gets no answer and the defaults stay.
		System.setProperty("http.proxyPort", "1");
		try
		{
			// With no answer to wait for, only the buttons are awaited.
			MainActivity activity = startOnline(() -> true);
			assertTrue(click(activity, R.id.best_pack).startsWith("market://details?id=com.jalvino.pack.premiumwallpapers&"));
			assertNull(MainActivity.wallpapersObj);
			assertEquals("market://details?id=com.gobo.wallpapers", MainActivity.gourl);
		}
		finally
		{
			System.setProperty("http.proxyPort", port);
		}
	}

	@Test
	public void ratingNotificationOpensThisAppsStorePage()
	{
		MainActivity activity = start(false, null);
		activity.ratingNotification();
		Notification notification = shadowOf((NotificationManager)activity.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
		assertEquals("market://details?id=" + APP, shadowOf(notification.contentIntent).getSavedIntent().getDataString());
	}
}
