package com.jalvino.pack.blackwallpapers;

import static com.jalvino.pack.blackwallpapers.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvino.pack.utils.Utility;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WallpapersTest
{
	@Before
	public void setUp() throws Exception
	{
		TestSupport.startPacksService();
		TestSupport.resetImageLoader();
		MainActivity.wallpapersObj = null;
	}

	private static boolean loaded(ImageView view)
	{
		return view.getDrawable() instanceof BitmapDrawable;
	}

	@Test
	public void wallpapersShowTheServicesThumbnailsAndTheDetailsOfTheOneTapped()
	{
		MainActivity main = MainActivityTest.startOnline(() -> MainActivity.wallpapersObj != null);
		main.findViewById(R.id.set_keyboard).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(Wallpapers.class.getName(), intent.getComponent().getClassName());

		Wallpapers wallpapers = Robolectric.buildActivity(Wallpapers.class, intent).setup().get();
		// Wallpapers sets a ScrollView as its content, and the ScrollView's only child is the
		// column of thumbnails.
		ViewGroup scroll = (ViewGroup)((ViewGroup)wallpapers.findViewById(android.R.id.content)).getChildAt(0);
		ViewGroup list = (ViewGroup)scroll.getChildAt(0);
		// Two rows, one per wallpaper the service listed.
		assertEquals(2, list.getChildCount());
		ImageView second = (ImageView)list.getChildAt(1);
		waitFor(() -> loaded(second));
		// 246 matches the width LoadImageUtilityTest gets from the same thumbnail address.
		assertEquals(246, ((BitmapDrawable)second.getDrawable()).getBitmap().getWidth());
		second.performClick();
		intent = shadowOf(wallpapers).getNextStartedActivity();
		assertEquals(1, intent.getIntExtra("position", -1));

		WallpaperDetails details = Robolectric.buildActivity(WallpaperDetails.class, intent).setup().get();
		View apply = details.findViewById(R.id.WallpaperApply);
		// Waits for the apply button before reading the image size and the saved file.
		waitFor(() -> apply.getVisibility() == View.VISIBLE);
		ImageView image = (ImageView)details.findViewById(R.id.FDetailsImage);
		int width = Utility.getDisplaySize(details).x;
		// The image takes the display width with a 480 × 800 aspect ratio; for example, a 480 px
		// wide display gives 800 px height, and 320 gives 533.
		assertEquals(width, image.getLayoutParams().width);
		assertEquals(width * 800 / 480, image.getLayoutParams().height);
		// A non-empty temp.jpg in external storage shows the details screen saved the image.
		assertTrue(new File(Environment.getExternalStorageDirectory(), "temp.jpg").length() > 0);
		assertEquals("Dusk", ((TextView)details.findViewById(R.id.FDetailsName)).getText().toString());
		assertEquals("CC BY 4.0", ((TextView)details.findViewById(R.id.FDetailsLicenseType)).getText().toString());
		assertEquals("JalviNo", ((TextView)details.findViewById(R.id.FDetailsOwner)).getText().toString());
		assertEquals("https://jalvino.example/dusk", ((TextView)details.findViewById(R.id.FDetailsUrl)).getText().toString());

		apply.performClick();
		AlertDialog dialog = (AlertDialog)ShadowAlertDialog.getLatestAlertDialog();
		// Idling runs the dialog button's posted handler, which opens MainActivity.gourl.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(MainActivity.gourl, shadowOf(details).getNextStartedActivity().getDataString());
	}

	@Test
	public void withTheGoboAppInstalledTheButtonLaunchesItAndDetailsClose()
	{
		ComponentName gobo = new ComponentName(MainActivity.gobo_app, MainActivity.gobo_app + ".Main");
		ShadowPackageManager packageManager = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		// Registers a launchable activity under MainActivity.gobo_app so the package manager
		// resolves it as installed.
		packageManager.addActivityIfNotPresent(gobo);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		packageManager.addIntentFilterForActivity(gobo, filter);

		// An offline start is enough, because this intent's extras are fixed values.
		MainActivity main = MainActivityTest.start(false, null);
		main.findViewById(R.id.set_keyboard).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(gobo, intent.getComponent());
		assertEquals(77, intent.getIntExtra("intentType", 0));
		assertEquals("blackwallpapers", intent.getStringExtra("packName"));
		assertEquals(main.getString(R.string.point_selection_tip), ShadowToast.getTextOfLatestToast());

		// With that app installed, WallpaperDetails finishes during its own start.
		assertTrue(Robolectric.buildActivity(WallpaperDetails.class).setup().get().isFinishing());
	}
}
