package com.jalvino.pack.utils;

import static com.jalvino.pack.blackwallpapers.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.edmodo.cropper.CropImageView;
import com.jalvino.pack.blackwallpapers.R;
import com.jalvino.pack.blackwallpapers.TestSupport;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoadImageUtilityTest
{
	private static final String IMAGE = "http://api.packs-service.example/blackwallpapers/246/night.png";

	private final Context context = RuntimeEnvironment.getApplication();
	private final List<Object> results = new ArrayList<Object>();
	/**
	 * Each callback adds one entry, the bitmap on success or "error" on failure, so the list's
	 * size counts finished loads.
	 */
	private final LoadImageUtility.OnLoadCompleteInterface callback = new LoadImageUtility.OnLoadCompleteInterface()
	{
		public void OnLoadComplete(Bitmap bmp)
		{
			results.add(bmp);
		}

		public void OnLoadError()
		{
			results.add("error");
		}
	};

	@Before
	public void setUp() throws Exception
	{
		TestSupport.startPacksService();
		TestSupport.resetImageLoader();
	}

	@Test
	public void aUrlThatLoadsReportsCompleteIntoAnImageViewAndACropImageView()
	{
		ImageView view = new ImageView(context);
		view.setVisibility(View.INVISIBLE);
		LoadImageUtility.SimpleLoadImage(context, view, IMAGE, R.drawable.ic_launcher, callback);
		waitFor(() -> results.size() == 1);
		assertEquals(246, ((Bitmap)results.get(0)).getWidth());
		// slideIn shows the view again
		assertEquals(View.VISIBLE, view.getVisibility());

		CropImageView cropImageView = new CropImageView(context);
		LoadImageUtility.SimpleLoadImage(context, cropImageView, IMAGE, R.drawable.ic_launcher, true, callback);
		waitFor(() -> results.size() == 2);
		// The bitmap passed to the callback is the one the cropper's inner ImageView shows.
		assertEquals(results.get(1), ((BitmapDrawable)cropImageView.getImageView().getDrawable()).getBitmap());
	}

	@Test
	public void aUrlThatFailsAndNullReportAnErrorAndShowTheFallback()
	{
		// The literal string "null", not a null reference, is also expected to fail.
		for (String url : new String[] { "http://api.packs-service.example/blackwallpapers/missing.png", "null" })
		{
			results.clear();
			ImageView view = new ImageView(context);
			LoadImageUtility.SimpleLoadImage(context, view, url, R.drawable.ic_launcher, callback);
			waitFor(() -> results.size() == 1);
			assertEquals("error", results.get(0));
			// On failure the view shows the fallback resource passed in.
			assertEquals(R.drawable.ic_launcher, shadowOf(view.getDrawable()).getCreatedFromResId());
		}
	}

	@Test
	public void cropCenterGivesTheCentredSquare()
	{
		Bitmap wide = Bitmap.createBitmap(30, 10, Bitmap.Config.ARGB_8888);
		wide.setPixel(10, 0, Color.RED);
		// A 30 × 10 bitmap gives its middle 10 × 10, starting at x 10, so the red pixel at (10, 0)
		// lands at (0, 0); the tall case starts at y 10.
		Bitmap square = LoadImageUtility.cropCenter(wide);
		assertEquals(10, square.getWidth());
		assertEquals(10, square.getHeight());
		assertEquals(Color.RED, square.getPixel(0, 0));

		Bitmap tall = Bitmap.createBitmap(10, 30, Bitmap.Config.ARGB_8888);
		tall.setPixel(0, 10, Color.RED);
		assertEquals(Color.RED, LoadImageUtility.cropCenter(tall).getPixel(0, 0));
	}
}
