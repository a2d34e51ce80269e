/*
 * Builds a scrolling vertical column of thumbnails in code, one per wallpaper described by
 * MainActivity's static fields, and loads each image asynchronously through LoadImageUtility. The
 * row index travels in the intent's "position" extra, so WallpaperDetails reads the same arrays at
 * the same index.
 */
package com.jalvino.pack.blackwallpapers;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.jalvino.pack.utils.LoadImageUtility;

/**
 * Shows a thumbnail for each wallpaper the packs service listed. Tapping one opens
 * WallpaperDetails at its position in the MainActivity.wallpapers_* arrays.
 */
public class Wallpapers extends ActionBarActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		ScrollView scrollView = new ScrollView(this);
		LinearLayout list = new LinearLayout(this);
		list.setOrientation(LinearLayout.VERTICAL);
		scrollView.addView(list);
		setContentView(scrollView);

		// Nothing was listed when the service could not be reached.
		int count = MainActivity.wallpapersObj == null ? 0 : Math.min(MainActivity.wallpapersObj.length(), MainActivity.wallpapers_thumb_url.length);
		// The smaller of the two lengths keeps i inside both the JSON array and the thumbnail
		// array; for example, 2 objects and 3 URLs give two rows.
		for (int i = 0; i < count; i++)
		{
			// A final per-row copy, because the anonymous listener must capture a fixed value
			// rather than the loop variable.
			final int position = i;
			ImageView thumb = new ImageView(this);
			// Lets the view's bounds follow the loaded image's aspect ratio.
			thumb.setAdjustViewBounds(true);
			list.addView(thumb);
			LoadImageUtility.SimpleLoadImage(this, thumb, MainActivity.wallpapers_thumb_url[i], R.drawable.ic_launcher);
			thumb.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					Intent intent = new Intent(Wallpapers.this, WallpaperDetails.class);
					intent.putExtra("position", position);
					startActivity(intent);
				}
			});
		}
	}
}
