/*
 * A TextView that takes four extra compound drawables and one shared size from its XML attributes
 * and draws them at that size, plus setters that place a drawable at a given size. Every
 * constructor runs init after the superclass constructor; init reads the custom attributes once
 * and installs the drawables. The setters size a drawable through its bounds and then pass it to
 * setCompoundDrawables, which draws each drawable at its current bounds.
 */
package com.dalderen.airpodshelper.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.dalderen.airpodshelper.R;

/**
 * 带drawable的TextView
 */

public class DrawableTextView extends AppCompatTextView {
    public DrawableTextView(Context context) {
        super(context);
        init(context, null);
    }

    public DrawableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public DrawableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }


    public void init(Context context, AttributeSet attrs) {
        // The one-argument constructor passes null attrs, so no layout attributes are read in that
        // case.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.DrawableTextView);
        Drawable left1 = ta.getDrawable(R.styleable.DrawableTextView_drawableLeft1);
        Drawable top1 = ta.getDrawable(R.styleable.DrawableTextView_drawableTop1);
        Drawable right1 = ta.getDrawable(R.styleable.DrawableTextView_drawableRight1);
        Drawable bottom1 = ta.getDrawable(R.styleable.DrawableTextView_drawableBottom1);
        // Sizes are read as pixel offsets, with the fraction truncated. Both are 0 when absent,
        // which turns the explicit sizing below off.
        int drawableWidth = ta.getDimensionPixelOffset(R.styleable.DrawableTextView_drawableWidth, 0);
        int drawableHeight = ta.getDimensionPixelOffset(R.styleable.DrawableTextView_drawableHeight, 0);

        // setCompoundDrawables draws each drawable at its current bounds. The size is applied only
        // when both width and height are positive.
        if (drawableWidth > 0 && drawableHeight > 0) {
            if (left1 != null)
                left1.setBounds(0, 0, drawableWidth, drawableHeight);
            if (top1 != null)
                top1.setBounds(0, 0, drawableWidth, drawableHeight);
            if (right1 != null)
                right1.setBounds(0, 0, drawableWidth, drawableHeight);
            if (bottom1 != null)
                bottom1.setBounds(0, 0, drawableWidth, drawableHeight);
        }

        // Skipped when none of the four is set, so drawables given through the standard
        // android:drawable attributes are kept. Without both sizes they get their intrinsic size.
        if (left1 != null || top1 != null || right1 != null || bottom1 != null) {
            if (drawableWidth > 0 && drawableHeight > 0) {
                setCompoundDrawables(left1, top1, right1, bottom1);
            } else {
                setCompoundDrawablesWithIntrinsicBounds(left1, top1, right1, bottom1);
            }
        }

        // Returns the TypedArray to the shared pool; it must not be used after this line.
        ta.recycle();
    }

    /**
     * 给左侧drawable设置图片
     */
    public void setDrawableLeft(Drawable d, int width, int height) {
        // A null drawable gets no bounds and simply clears that side.
        if (d != null) {
            d.setBounds(0, 0, width, height);
        }
        // Passes null for the other three sides, so any drawables already there, including those
        // set from XML, are removed.
        setCompoundDrawables(d, null, null, null);
    }

    /**
     * 给上侧drawable设置图片
     */
    public void setDrawableTop(Drawable d, int width, int height) {
        if (d != null) {
            d.setBounds(0, 0, width, height);
        }
        // Like setDrawableLeft, this clears the other three sides.
        setCompoundDrawables(null, d, null, null);
    }

    /**
     * 给右侧drawable设置图片
     */
    public void setDrawableRight(Drawable d, int width, int height) {
        if (d != null) {
            d.setBounds(0, 0, width, height);
        }
        // Like setDrawableLeft, this clears the other three sides.
        setCompoundDrawables(null, null, d, null);
    }

    /**
     * 给下侧drawable设置图片
     */
    public void setDrawableBottom(Drawable d, int width, int height) {
        if (d != null) {
            d.setBounds(0, 0, width, height);
        }
        // Like setDrawableLeft, this clears the other three sides.
        setCompoundDrawables(null, null, null, d);
    }

    /**
     * Gives every non-null drawable the same size, e.g. width 24 and height 24 set each one's
     * bounds to (0, 0, 24, 24). It then installs all four, and a null side is cleared.
     */
    public void setCompoundDrawables(@Nullable Drawable left, @Nullable Drawable top,
                                     @Nullable Drawable right, @Nullable Drawable bottom,
                                     int drawableWidth, int drawableHeight) {

        if (left != null) {
            left.setBounds(0, 0, drawableWidth, drawableHeight);
        }
        if (top != null) {
            top.setBounds(0, 0, drawableWidth, drawableHeight);
        }
        if (right != null) {
            right.setBounds(0, 0, drawableWidth, drawableHeight);
        }
        if (bottom != null) {
            bottom.setBounds(0, 0, drawableWidth, drawableHeight);
        }

        setCompoundDrawables(left, top, right, bottom);
    }
}
