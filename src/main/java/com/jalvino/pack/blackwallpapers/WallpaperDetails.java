/*
 * Shows one wallpaper chosen by the "position" extra. It loads the image from
 * MainActivity.wallpapers_url and fills the title, license, owner and source links from the
 * matching MainActivity arrays. When the load succeeds it saves the bitmap as temp.jpg and reveals
 * the apply button, which opens a dialog pointing the browser at MainActivity.gourl. Each onResume
 * checks whether the MainActivity.gobo_app package is installed and, if so, leaves the screen as
 * if Back were pressed. One position indexes every array, so they must stay aligned.
 */
package com.jalvino.pack.blackwallpapers;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvino.pack.utils.LoadImageUtility;
import com.jalvino.pack.utils.Utility;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class WallpaperDetails extends ActionBarActivity
{
	private ImageView FDetailsImage;
	private TextView FDetailsName, FDetailsUrl, FDetailsOwner,FDetailsLicenseType, FDetailsLicenseTitle;
	/**
	 * Set only once the image finishes loading, to the temp.jpg copy of the bitmap written to
	 * external storage.
	 */
	private File file;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wallpaper_details);
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		// With no extras nothing is bound, so the layout keeps its default views and the apply
		// button stays hidden.
		if (extras != null)
		{
			// getInt yields 0 when the key is absent, so a missing position shows the first
			// wallpaper.
			final int position = extras.getInt("position");
			final Point screenSize = Utility.getDisplaySize(this);
			FDetailsImage = (ImageView)findViewById(R.id.FDetailsImage);
			// Reserves room before the bitmap arrives: on a 1920-pixel-tall screen, 1920 / 2.5 =
			// 768 pixels; OnLoadComplete later replaces this height.
			FDetailsImage.getLayoutParams().height = (int)(screenSize.y / 2.5);

			String url = MainActivity.wallpapers_url[position];
			// Passes 0 as zaglushka, and this callback runs before LoadImageUtility fades the view
			// in.
			LoadImageUtility.SimpleLoadImage(this, FDetailsImage, url, 0, new LoadImageUtility.OnLoadCompleteInterface()
			{
				// A failed load leaves the apply button hidden, because only OnLoadComplete
				// reveals it.
				public void OnLoadError()
				{
				};

				public void OnLoadComplete(Bitmap bitmap)
				{
					// Stretch the image to the screen width, keeping its aspect ratio
					int imgWidth  = screenSize.x;
					// The cast to double keeps the ratio from truncating under integer division;
					// e.g. a 1600x1200 bitmap on a 1080-wide screen gives 1080 * 0.75 = 810.
					double imgHeight = imgWidth * ((double)bitmap.getHeight() / bitmap.getWidth());
					FDetailsImage.getLayoutParams().width = imgWidth;
					FDetailsImage.getLayoutParams().height = (int)imgHeight;

					String root = Environment.getExternalStorageDirectory().toString();
					// The name is fixed, so each opened wallpaper overwrites the previous copy.
					file = new File(root, "temp" + ".jpg");
					try (OutputStream fOut = new FileOutputStream(file))
					{
						// Quality 100 is the highest JPEG quality; write failures are only printed
						// and the button below is still shown.
						bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
						fOut.flush();
					}
					catch (FileNotFoundException e)
					{
						e.printStackTrace();
					}
					catch (IOException e)
					{
						e.printStackTrace();
					}
					// Revealed only here, after a successful load.
					Button apply_wp = (Button)findViewById(R.id.WallpaperApply);
					apply_wp.setVisibility(View.VISIBLE);
					apply_wp.setOnClickListener(new View.OnClickListener()
					{
						public void onClick(View v)
						{
							popupInstallGOBO();
						}
					});

				}
			});
			FDetailsName = (TextView)findViewById(R.id.FDetailsName);
			FDetailsName.setText(MainActivity.wallpapers_title[position]);
			FDetailsLicenseTitle = (TextView)findViewById(R.id.FDetailsLicenseTitle);

			FDetailsLicenseType = (TextView)findViewById(R.id.FDetailsLicenseType);
			// Wraps the license name in an anchor to its URL; LinkMovementMethod is what makes the
			// link tappable.
			FDetailsLicenseType.setText(Html.fromHtml("<a href=\"" + MainActivity.wallpapers_license_url[position]
					+ "\">" + MainActivity.wallpapers_license[position] + "</a>"));
			FDetailsLicenseType.setMovementMethod(LinkMovementMethod.getInstance());

			FDetailsOwner = (TextView)findViewById(R.id.FDetailsOwner);
			FDetailsOwner.setText(Html.fromHtml("<a href=\"" + MainActivity.wallpapers_owner_url[position] + "\">" +
					MainActivity.wallpapers_owner[position] + "</a>"));
			FDetailsOwner.setMovementMethod(LinkMovementMethod.getInstance());

			FDetailsUrl = (TextView)findViewById(R.id.FDetailsUrl);
			// The source URL serves as both the link target and the visible text.
			FDetailsUrl.setText(Html.fromHtml("<a href=\"" + MainActivity.wallpapers_image_source[position] + "\">" +
					MainActivity.wallpapers_image_source[position] + "</a>"));
			FDetailsUrl.setMovementMethod(LinkMovementMethod.getInstance());
			
		}
	}

	/**
	 * Builds the prompt from the dialog_install layout; its only button opens MainActivity.gourl
	 * with ACTION_VIEW.
	 */
	public void popupInstallGOBO()
	{
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

		LayoutInflater inflater = getLayoutInflater();
		View view = inflater.inflate(R.layout.dialog_install, null);

		alertDialogBuilder.setView(view);
		alertDialogBuilder.setTitle(R.string.title_install_gobo);
		alertDialogBuilder.setMessage(R.string.text0_install_gobo);
		alertDialogBuilder.setPositiveButton(R.string.text_download_gobo, new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int id)
			{
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(MainActivity.gourl));
				startActivity(browserIntent);
			}
		});

		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
		// getButton returns a button only after the dialog is shown, so styling has to follow
		// show().
		Button pbutton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);

		pbutton.setBackgroundDrawable(getResources().getDrawable(R.drawable.le_button_3));
		pbutton.setTextColor(Color.WHITE);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.wallpapers, menu);
		return(true);
	}

	/**
	 * Compresses the bitmap into an in-memory buffer, inserts the bitmap into the media store
	 * under the title "temp", and parses the returned path string as a Uri.
	 */
	public Uri getImageUri(Context inContext, Bitmap inImage)
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
		String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "temp", null);
		return(Uri.parse(path));
	}

	/**
	 * Starts the launcher activity of MainActivity.gobo_app with extras that ask it to show this
	 * pack, identified by MainActivity.app_shortname; any startActivity exception is swallowed.
	 */
	public void jumpgoboPack()
	{
		Intent launchIntent = getPackageManager().getLaunchIntentForPackage(MainActivity.gobo_app);
		launchIntent.putExtra(MainActivity.INTENT_TYPE, MainActivity.INTENT_TYPE_MY_PACKS);
		launchIntent.putExtra(MainActivity.PACK_NAME, MainActivity.app_shortname);
		try
		{
			startActivity(launchIntent);
		}
		catch(Exception e)
		{
		};
	}

	/**
	 * A successful package lookup means installed, and NameNotFoundException means absent.
	 */
	public boolean isPackageInstalled(String uri)
	{
		PackageManager pm = getPackageManager();
		boolean app_installed = false;
		try
		{
			pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
			app_installed = true;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			app_installed = false;
		}
		return app_installed;
	};

	@Override
	public void onResume()
	{
		super.onResume();
		// Because this runs on every return to the screen, coming back after installing the
		// package closes this activity.
		if(isPackageInstalled(MainActivity.gobo_app))
		{
			super.onBackPressed();
		}
	}
}
