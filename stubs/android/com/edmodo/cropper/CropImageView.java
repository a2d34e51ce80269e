// Stand-in for the cropper's CropImageView: the served cropper has no getImageView(). A frame
// that shows its picture in one ImageView; no cropping.
package com.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class CropImageView extends FrameLayout
{
	private final ImageView imageView;

	public CropImageView(Context context)
	{
		super(context);
		imageView = new ImageView(context);
		addView(imageView);
	}

	public ImageView getImageView()
	{
		return imageView;
	}

	public void setImageResource(int resId)
	{
		imageView.setImageResource(resId);
	}

	public void setImageBitmap(Bitmap bitmap)
	{
		imageView.setImageBitmap(bitmap);
	}
}
