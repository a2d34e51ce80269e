/*
 * Wraps MyImageLoader with fallback handling. Each SimpleLoadImage overload shows the placeholder
 * resource zaglushka at once when the URL is null or empty. Otherwise it loads through
 * MyImageLoader and, on success, fades the view in with slideIn. The overloads differ in the
 * target view and in whether a caller's callback is notified. cropCenter separately cuts the
 * largest centered square from a bitmap.
 */
package com.jalvino.pack.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.edmodo.cropper.CropImageView;
import com.jalvino.pack.blackwallpapers.R;

public class LoadImageUtility
{
	/**
	 * Called with the loaded bitmap, or through OnLoadError on failure, cancellation, a null
	 * bitmap or a missing URL.
	 */
	public interface OnLoadCompleteInterface
	{
		public void OnLoadComplete(Bitmap bmp);
		public void OnLoadError();
	};

	/**
	 * Passes local=false, so if this is the first load the loader is set up with its disk cache.
	 */
	public static void SimpleLoadImage(final Context context, final ImageView imageView, String url, final int zaglushka)
	{
		if(url != null && url.length() > 0)
		{
			
			MyImageLoader.loadImage(context, imageView, url, new OnLoadCompleteInterface()
			{
				public void OnLoadError()
				{
					imageView.setImageResource(zaglushka);
				};

				public void OnLoadComplete(final Bitmap bitmap)
				{
					slideIn(context, imageView);
				}
			}, false);
		}
		else
		{
			// No callback exists here, so an empty URL only sets the placeholder.
			imageView.setImageResource(zaglushka);
		}
	}

	public static void SimpleLoadImage(final Context context, final ImageView imageView, String url, final int zaglushka, final OnLoadCompleteInterface onLoadCompleteInterface)
	{
		if(url != null && url.length() > 0)
		{
			
			MyImageLoader.loadImage(context, imageView, url, new OnLoadCompleteInterface()
			{
				public void OnLoadError()
				{
					// The caller hears of the error before the placeholder is set, so any image
					// the callback sets is then replaced.
					if (onLoadCompleteInterface != null)
						onLoadCompleteInterface.OnLoadError();

					imageView.setImageResource(zaglushka);
				};

				public void OnLoadComplete(final Bitmap bitmap)
				{
					// The caller's handler runs before the fade-in, so layout changes it makes are
					// in place when the view appears.
					if (onLoadCompleteInterface != null)
						onLoadCompleteInterface.OnLoadComplete(bitmap);

					slideIn(context, imageView);
				}

			}, false);
		}
		else
		{
			imageView.setImageResource(zaglushka);
		}
	}

	/**
	 * Loads into the crop view's inner ImageView and then also hands the bitmap to the crop view;
	 * onLoadCompleteInterface must be non-null, since it is called without a check.
	 */
	public static void SimpleLoadImage(final Context context, final CropImageView cropImageView, String url, final int zaglushka, boolean local, final OnLoadCompleteInterface onLoadCompleteInterface)
	{
		if(url != null && url.length() > 0)
		{
			MyImageLoader.loadImage(context, cropImageView.getImageView(), url, new OnLoadCompleteInterface()
			{
				public void OnLoadError()
				{
					cropImageView.setImageResource(zaglushka);
					onLoadCompleteInterface.OnLoadError();
				};

				public void OnLoadComplete(final Bitmap bitmap)
				{

					cropImageView.setImageBitmap(bitmap);
					slideIn(context, cropImageView);
					onLoadCompleteInterface.OnLoadComplete(bitmap);
				}

			}, local);
		}
		else
		{
			cropImageView.setImageResource(zaglushka);
		}
	}

	/**
	 * Hides the view, starts the myalpha animation, then shows the view, so the image appears
	 * through the animation.
	 */
	public static void slideIn(Context context, View view)
	{
		view.setVisibility(View.GONE);
		Animation anim = AnimationUtils.loadAnimation(context, R.anim.myalpha);
		view.startAnimation(anim);
		view.setVisibility(View.VISIBLE);
	}
	
	public static Bitmap cropCenter(Bitmap srcBmp)
	{
		Bitmap dstBmp;
		if (srcBmp.getWidth() >= srcBmp.getHeight())
		{
			// Landscape or square keeps the full height; e.g. 1600x1200 starts at x = 800 - 600 =
			// 200 and takes a 1200x1200 square.
			dstBmp = Bitmap.createBitmap(srcBmp, srcBmp.getWidth() / 2 - srcBmp.getHeight() / 2, 0, srcBmp.getHeight(), srcBmp.getHeight());
		}
		else
		{
			// Portrait keeps the full width; e.g. 1200x1600 starts at y = 800 - 600 = 200.
			dstBmp = Bitmap.createBitmap(srcBmp, 0, srcBmp.getHeight() / 2 - srcBmp.getWidth() / 2, srcBmp.getWidth(), srcBmp.getWidth());
		}
		return dstBmp;
	}	
}
