/*
 * Reserves a gap after each list item and paints a divider drawable into it, so a RecyclerView
 * shows lines between rows or columns. A constructor picks the drawable (the theme's list divider
 * or a given resource) and the strip thickness. getItemOffsets then makes room for the strip under
 * each item, and onDraw paints over that room using the same thickness. The two must agree on
 * mDividerHeight, or the painted strip will overlap item content.
 */
package com.dalderen.airpodshelper.decoration;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewDivider extends RecyclerView.ItemDecoration {

    /**
     * A one-entry attribute list, so obtainStyledAttributes returns the theme's listDivider at
     * index 0.
     */
    private static final int[] ATTRS = new int[]{
            android.R.attr.listDivider
    };

    private Drawable mDivider;
    private Paint mPaint;
    /**
     * Strip thickness in pixels, shared by the offset and drawing steps; it stays 2 unless a
     * drawable constructor replaces it with that drawable's intrinsic height.
     */
    private int mDividerHeight = 2;
    /**
     * When true, the first adapter item also gets a strip-sized gap above it.
     */
    private boolean mDrawTop = false;
    private int mOrientation;

    /**
     * Orientation must be LinearLayoutManager.VERTICAL or HORIZONTAL, or an
     * IllegalArgumentException is thrown. If the theme supplies no divider, mDivider is null and
     * the draw steps skip it.
     */
    public RecyclerViewDivider(Context context, int orientation) {
        if (orientation != LinearLayoutManager.VERTICAL && orientation != LinearLayoutManager.HORIZONTAL) {
            throw new IllegalArgumentException("请输入正确的参数！");
        }
        mOrientation = orientation;
        final TypedArray a = context.obtainStyledAttributes(ATTRS);
        mDivider = a.getDrawable(0);
        // The TypedArray is recycled as soon as the single drawable has been read.
        a.recycle();
    }

    public RecyclerViewDivider(Context context, int orientation, int drawableId) {
        // The delegated constructor runs first, so the resource drawable here replaces the theme
        // one it loaded.
        this(context, orientation);
        mDivider = ContextCompat.getDrawable(context, drawableId);
        mDividerHeight = mDivider.getIntrinsicHeight();
    }

    public RecyclerViewDivider(Context context, int orientation, int drawableId, boolean isDrawTop) {
        this(context, orientation);
        mDrawTop = isDrawTop;
        mDivider = ContextCompat.getDrawable(context, drawableId);
        mDividerHeight = mDivider.getIntrinsicHeight();
    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        // Worked case with mDividerHeight 2: adapter position 0 gets top 2 and bottom 2, and every
        // other item gets bottom 2 only.
        if (mDrawTop && parent.getChildAdapterPosition(view) == 0) {
            outRect.set(0, mDividerHeight, 0, mDividerHeight);
        } else {
            outRect.set(0, 0, 0, mDividerHeight);
        }

    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);

        // A vertical list gets the strip below each child (drawHorizontal), in the bottom gap
        // that getItemOffsets reserves; a horizontal one gets it to the right (drawVertical).
        if (mOrientation == LinearLayoutManager.VERTICAL) {
            drawHorizontal(c, parent);
        } else {
            drawVertical(c, parent);
        }
    }

    /**
     * The strip spans the list's width inside its padding and starts at the child's bottom edge
     * plus its bottom margin. For example, a bottom of 100, a margin of 4 and a height of 2 give
     * top 104 and bottom 106. Only children currently attached are visited.
     */
    private void drawHorizontal(Canvas canvas, RecyclerView parent) {
        int left = parent.getPaddingLeft();
        int right = parent.getMeasuredWidth() - parent.getPaddingRight();
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            int top = child.getBottom() + lp.bottomMargin;
            int bottom = top + mDividerHeight;
            if (mDivider != null) {
                mDivider.setBounds(left, top, right, bottom);
                mDivider.draw(canvas);
            }
            if (mPaint != null) {
                canvas.drawRect(left, top, right, bottom, mPaint);
            }
        }
    }

    /**
     * The column spans the list's height inside its padding and starts at the child's right edge
     * plus its right margin. For example, a right edge of 200 with a margin of 0 and a height of 2
     * covers x from 200 to 202.
     */
    private void drawVertical(Canvas canvas, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getMeasuredHeight()
                - parent.getPaddingBottom();
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();
            final int left = child.getRight() + params.rightMargin;
            final int right = left + mDividerHeight;
            if (mDivider != null) {
                mDivider.setBounds(left, top, right, bottom);
                mDivider.draw(canvas);
            }
            if (mPaint != null) {
                canvas.drawRect(left, top, right, bottom, mPaint);
            }
        }
    }
}
