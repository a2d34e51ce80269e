/*
 * Keeps one lazily configured Universal Image Loader and its display options in static fields
 * shared by every caller. The first loadImage call fixes the configuration: local=false installs a
 * disk cache in the app's own cache directory, while local=true leaves it out. Later calls reuse
 * that setup whatever flag they pass. Each load reports through
 * LoadImageUtility.OnLoadCompleteInterface, and failure, cancellation, a null bitmap and a missing
 * URL all map to OnLoadError.
 */
package com.jalvino.pack.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.edmodo.cropper.R;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;

public class MyImageLoader
{
	private static DisplayImageOptions options;
	private static ImageLoader imageLoader;

	/**
	 * With no callback, neither success nor failure is reported.
	 */
	public static void loadImage(Context context, final ImageView imageView, final String url, boolean local)
	{
		loadImage(context, imageView, url, null, local);
	}

	public static void loadImage(Context context, final ImageView imageView, final String url,
			final LoadImageUtility.OnLoadCompleteInterface onLoadCompleteInterface, boolean local)
	{
		// The literal text "null", in any letter case, counts as a missing URL.
		if(url!=null&&!url.equalsIgnoreCase("null"))
		{
			// Both fields are set together on the first call, so the local flag of later calls has
			// no effect.
			if (imageLoader == null || options == null)
		    {
				if(!local)
				{
		       		initImageLoader(context);
				}
				else
				{
					initImageLoaderLocal(context);
				}
		    }
			
			Log.v("TEST","loadImage url = "+url);

			// Maps the library's four listener events onto the two-method callback;
			// onLoadingStarted reports nothing.
			imageLoader.displayImage(url, imageView, options, new ImageLoadingListener()
			{

				public void onLoadingStarted(String imageUri, View view) {};

				public void onLoadingFailed(String imageUri, View view, FailReason failReason)
				{
					Log.v("TEST","onLoadingFailed");
					if (onLoadCompleteInterface != null)
						onLoadCompleteInterface.OnLoadError();
				}

				public void onLoadingComplete(String imageUri, View view, Bitmap srcBmp)
				{
					Log.v("TEST","onLoadingComplete srcBmp = "+srcBmp);

					// A completed load that delivers no bitmap is reported as an error.
					if(srcBmp==null)
					{
						if (onLoadCompleteInterface != null)
							onLoadCompleteInterface.OnLoadError();
					}
					else if (onLoadCompleteInterface != null)
					{
						onLoadCompleteInterface.OnLoadComplete(srcBmp);
					}
				}

				public void onLoadingCancelled(String imageUri, View view)
				{
					// Cancellation is reported as an error as well, so callers see no separate
					// cancel state.
					Log.v("TEST","onLoadingCancelled");
					if (onLoadCompleteInterface != null)
						onLoadCompleteInterface.OnLoadError();
				}
			});
		}
		else
		{
			Log.v("TEST","OnLoadError");
			if (onLoadCompleteInterface != null)
				onLoadCompleteInterface.OnLoadError();
		}
	}

	private static void initImageLoader(Context context)
	{
		// The screen size caps decoded and disk-cached image dimensions through the extra options
		// below.
		Point screenSize = Utility.getDisplaySize(context);
		int screenWidth = screenSize.x;
		int screenHeight = screenSize.y;
		
		// The memory cache holds 2 * 1024 * 1024 = 2,097,152 bytes, downloads use a 15 s connect
		// and 30 s read timeout, and three threads take queued tasks newest-first (LIFO). The disk
		// cache folder is named from app_name in the R class imported here, with MD5-hashed file
		// names.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.threadPriority(Thread.NORM_PRIORITY - 1).memoryCache(new UsingFreqLimitedMemoryCache(2 * 1024 * 1024))
				.discCache(new UnlimitedDiscCache(StorageUtils.getOwnCacheDirectory(context, context.getString(R.string.app_name)+"/Cache"), new Md5FileNameGenerator())).imageDownloader(new BaseImageDownloader(context, 15 * 1000, 30 * 1000))
				.tasksProcessingOrder(QueueProcessingType.LIFO).threadPoolSize(3).discCacheExtraOptions(screenWidth, screenHeight, Bitmap.CompressFormat.PNG, 100, null)
				.memoryCacheExtraOptions(screenWidth, screenHeight).build();

		// getInstance returns the library's singleton, so init configures the one instance every
		// later load uses.
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(config);
		
		// RGB_565 uses 2 bytes per pixel instead of 4, and IN_SAMPLE_INT decodes with an integer
		// subsampling factor to fit the target size.
		options = new DisplayImageOptions.Builder()
			.resetViewBeforeLoading(true)
		    .cacheInMemory(true).cacheOnDisc(true)
		    .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
			.bitmapConfig(Bitmap.Config.RGB_565).build();
	}
	
	// Same as initImageLoader, but without the disc cache
	private static void initImageLoaderLocal(Context context)
	{
		Point screenSize = Utility.getDisplaySize(context);
		int screenWidth = screenSize.x;
		int screenHeight = screenSize.y;
		
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.threadPriority(Thread.NORM_PRIORITY - 1).memoryCache(new UsingFreqLimitedMemoryCache(2 * 1024 * 1024))
				.imageDownloader(new BaseImageDownloader(context, 15 * 1000, 30 * 1000))
				.tasksProcessingOrder(QueueProcessingType.LIFO).threadPoolSize(3).discCacheExtraOptions(screenWidth, screenHeight, Bitmap.CompressFormat.PNG, 100, null)
				.memoryCacheExtraOptions(screenWidth, screenHeight).build();

		// Reconfigures the same library singleton, only without a disk cache folder.
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(config);
		
		options = new DisplayImageOptions.Builder()
			.resetViewBeforeLoading(true)
		    .cacheInMemory(true).cacheOnDisc(true)
		    .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
			.bitmapConfig(Bitmap.Config.RGB_565).build();
	}
}
