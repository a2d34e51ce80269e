/*
 * Robolectric tests of TextViewPlus, run through the library's example layout, which is inflated
 * and laid out at its natural size. A shadowed Paint gives text a measurable width, so the
 * fit-to-box logic has something to shrink against. Drawing onto a fresh Canvas lets the shadow
 * canvas report the cross-out line's paint and coordinates.
 */
package com.BELDEREX.textviewpluslib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowPaint;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TextViewPlusTest.MeasuredPaint.class)
public class TextViewPlusTest
{
	/** Robolectric's paint measures no text: here each character is half the text size wide. */
	@Implements(Paint.class)
	public static class MeasuredPaint extends ShadowPaint
	{
		@Implementation
		protected void getTextBounds(String text, int start, int end, Rect bounds)
		{
			// Width is characters × size ÷ 2, truncated: 27 characters at 7 px give 94, and at 8
			// px give 108. Height is the text size.
			bounds.set(0, 0, (int)((end - start) * getTextSize() / 2), (int)getTextSize());
		}
	}

	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * Field initialisers run for each test instance, so every test gets its own inflated copy;
	 * with a null parent, the root's layout params are not applied.
	 */
	private final ViewGroup example = layOut((ViewGroup)LayoutInflater.from(context).inflate(R.layout.textviewpluslib_example, null));

	private static <T extends View> T layOut(T view)
	{
		// UNSPECIFIED in both directions lets the view take its wanted size. Layout then places it
		// at the origin, so getWidth and getHeight are set before drawing.
		int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		view.measure(unspecified, unspecified);
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		return view;
	}

	/** Draws the view and returns the line drawn across it. */
	private static ShadowCanvas.LinePaintHistoryEvent drawnLine(View view)
	{
		Canvas canvas = new Canvas();
		view.draw(canvas);
		ShadowLegacyCanvas shadow = Shadow.extract(canvas);
		// Only the first line drawn is returned; null means the view drew no line, as in the
		// setters test before setCrossText.
		return shadow.getLinePaintHistoryCount() == 0 ? null : shadow.getDrawnLine(0);
	}

	@Test
	public void theExampleAppliesTheFontTheCrossOutLineAndAllCaps()
	{
		TextViewPlus text = (TextViewPlus)example.getChildAt(0);
		assertEquals("BLACK WALLPAPERS", text.getText().toString());
		assertNotEquals(Typeface.DEFAULT, text.getTypeface());
		ShadowCanvas.LinePaintHistoryEvent line = drawnLine(text);
		assertEquals(context.getResources().getColor(R.color.example), line.paint.getColor());
		assertEquals(3 * context.getResources().getDisplayMetrics().density, line.paint.getStrokeWidth(), 0.01);
		// The cross-out line ends at the right edge and starts at mid-height; height / 2 is
		// integer division.
		assertEquals(text.getWidth(), line.stopX, 0);
		assertEquals(text.getHeight() / 2, line.startY, 0);
	}

	@Test
	public void fitTextToBoxShrinksTheTextUntilItFitsAndReportsTheSize()
	{
		TextViewPlus text = (TextViewPlus)example.getChildAt(1);
		final List<Float> sizes = new ArrayList<Float>();
		text.setDelegateTextResizeComplete(new TextViewPlus.onTextResizeComplete()
		{
			public void onResizeComplete(float textSize)
			{
				sizes.add(textSize);
			}
		});
		// Starts at 40 px so the fit has to shrink, since the box is 100 px wide, as checked
		// below.
		text.setMaxTextSize(40);
		drawnLine(text);
		drawnLine(text);
		// once only: the first fit clears the flag. 27 characters at 7 px are 94 px wide, at 8 px 108.
		assertEquals(1, sizes.size());
		assertEquals(100, text.getWidth());
		// 7 is the largest size whose truncated width, 94, fits within 100.
		assertEquals(7, sizes.get(0), 0);
		assertEquals(7, text.getTextSize(), 0);
	}

	@Test
	public void theSetters()
	{
		TextViewPlus text = new TextViewPlus(context);
		text.setText("night");
		layOut(text);
		assertTrue(text.setCustomFont(context, "fonts/DejaVuSans.ttf"));
		Typeface font = text.getTypeface();
		// A font that fails to load returns false and leaves the previous typeface in place.
		assertFalse(text.setCustomFont(context, "fonts/missing.ttf"));
		assertSame(font, text.getTypeface());
		text.setTextAllCaps();
		assertEquals("NIGHT", text.getText().toString());
		assertEquals(null, drawnLine(text));
		text.setCrossText(true);
		text.setDividerColor(0xFF00FF00);
		assertEquals(0xFF00FF00, drawnLine(text).paint.getColor());
	}
}
