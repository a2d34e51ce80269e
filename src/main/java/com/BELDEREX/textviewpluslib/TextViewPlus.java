/*
 * Loads a typeface from app assets, can draw a horizontal line through the middle of its text, can
 * uppercase its text, and can shrink its text size until it fits the padded width. The
 * attribute-taking constructors read the XML attributes once and pass them through the public
 * setters, so XML and code set the same fields. Fitting and the cross line both run inside onDraw.
 * Fitting switches itself off once the text fits, while the cross line is repainted on every draw
 * with the current color and width.
 */
package com.BELDEREX.textviewpluslib;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.widget.TextView;

import java.util.Locale;

public class TextViewPlus extends TextView {

    private static final String TAG = TextViewPlus.class.getName();
    private static final boolean DEBUG = true;

    /**
     * Default upper bound for fitting, passed to setTextSize(float), so it is in scaled pixels.
     */
    private static double MAX_TEXT_SIZE = 100;

    private double maxTextSize = MAX_TEXT_SIZE;

    /**
     * Called when a fit finishes, with the final size in pixels.
     */
    private onTextResizeComplete delegateTextResizeComplete;

    /**
     * Set by XML or setFitTextToBox and cleared by _shrinkToFit once the text fits, so fitting
     * runs again only after it is re-enabled.
     */
    boolean fitTextToBox = false;

    private Paint paint;
    private int dividerColor = Color.parseColor("#000000");
    float dividerWidth = 1f;
    boolean setCross = false;

    public interface onTextResizeComplete {
        void onResizeComplete(float textSize);
    }

    public void setDelegateTextResizeComplete(onTextResizeComplete delegateTextResizeComplete) {
        this.delegateTextResizeComplete = delegateTextResizeComplete;
    }

    public TextViewPlus(Context context) {
        super(context);
    }

    public TextViewPlus(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCustomFont(context, attrs);
    }

    public TextViewPlus(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setCustomFont(context, attrs);
    }

    private void setCustomFont(Context ctx, AttributeSet attrs) {
        // Values come from the attrs first, then from the theme's textViewPlusStyleTextViewPlus
        // style, with no default style resource.
        TypedArray typedArray = ctx.obtainStyledAttributes(attrs, R.styleable.TextViewPlus, R.attr.textViewPlusStyleTextViewPlus, 0);
        String customFont = typedArray.getString(R.styleable.TextViewPlus_customFontTextViewPlus);
        boolean setCross = typedArray.getBoolean(R.styleable.TextViewPlus_setCrossTextTextViewPlus, false);
        int setCrossTextLineColor = typedArray.getColor(R.styleable.TextViewPlus_setCrossTextLineColorTextViewPlus, 0);
        float setCrossTextLineWidth = typedArray.getDimension(R.styleable.TextViewPlus_setCrossTextLineWidthTextViewPlus, 0);
        boolean setAllCaps = typedArray.getBoolean(R.styleable.TextViewPlus_textAllCapsTextViewPlus, false);
        boolean fitTextToBox = typedArray.getBoolean(R.styleable.TextViewPlus_fitTextToBoxTextViewPlus, false);
        // All values are copied out before recycling, because the array cannot be read afterwards.
        typedArray.recycle();

        setCustomFont(ctx, customFont);
        setCrossText(setCross);
        // Zero counts as unset, so a color of 0 keeps the default black and a width of 0 keeps 1
        // pixel.
        if (setCrossTextLineColor != 0) {
            setDividerColor(setCrossTextLineColor);

        }
        if (setCrossTextLineWidth != 0) {
            setDividerWidth(setCrossTextLineWidth);

        }
        // Uppercases only the text present at inflation; text set later is not changed.
        if (setAllCaps) {
            setText(getText().toString().toUpperCase(Locale.getDefault()));

        }
        setFitTextToBox(fitTextToBox);
    }

    public boolean setCustomFont(Context ctx, String asset) {
        Typeface tf = null;
        try {
            tf = Typeface.createFromAsset(ctx.getAssets(), asset);
        } catch (Exception e) {
            Log.e(TAG, "Could not get typeface: " + e.getMessage() + " asset = " + asset);
            // On failure the typeface stays as it was and the caller gets false.
            return false;
        }

        setTypeface(tf);
        return true;
    }

    public void setMaxTextSize(double maxTextSize) {
        this.maxTextSize = maxTextSize;
    }

    public void setFitTextToBox(Boolean shrink) {
        fitTextToBox = shrink;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (fitTextToBox) {
            // Resets to the maximum each time so that fitting starts large and only shrinks.
            setTextSize((float) maxTextSize);
            // make the text fit
            _shrinkToFit();
        }
        if (setCross) {
            paint = new Paint();

            paint.setColor(dividerColor);

            paint.setStrokeWidth(dividerWidth);

            // Drawn after super.onDraw so the line lies over the text, at half the view height
            // across the full width.
            canvas.drawLine(0, getHeight() / 2, getWidth(), getHeight() / 2, paint);
        }
    }

    private void _shrinkToFit() {
        if (fitTextToBox) {
            Paint testPaint = null;

            // Get the desired width of the view.
            int desiredWidth = getWidth() - getPaddingLeft() - getPaddingRight();

            // Create a bounding rect for the text at the current size,
            // and return the used bounds for the text as it needs.
            Rect bounds = new Rect();
            testPaint = getPaint();
            testPaint.getTextBounds(getText().toString(), 0, getText().length(), bounds);
            // The right edge of the measured glyph box serves as the text's width.
            int width = bounds.right;

            float currentSize = getTextSize();
            // Steps down one pixel per recursive call, so with a desired width of 200, a
            // 230-pixel-wide text at 40px tries 39px, then 38px, and so on until its width is at
            // most 200.
            if (width > desiredWidth) {
                setTextSize(TypedValue.COMPLEX_UNIT_PX, currentSize - 1f);
                this._shrinkToFit();

            } else {
                setTextSize(TypedValue.COMPLEX_UNIT_PX, currentSize);
                // Clearing the flag stops later draws from resetting to the maximum and refitting.
                fitTextToBox = false;
                if (delegateTextResizeComplete != null) {
                    delegateTextResizeComplete.onResizeComplete(currentSize);
                }
            }
        }
    }

    public void setCrossText(boolean setCross) {
        this.setCross = setCross;
    }

    public void setDividerColor(int color) {
        dividerColor = color;
    }

    public void setDividerWidth(float width) {
        dividerWidth = width;
    }

    public void setTextAllCaps() {
        // Converts the current text once, using the default locale, and can be called at any time.
        setText(getText().toString().toUpperCase(Locale.getDefault()));
    }
}
