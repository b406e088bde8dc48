/*
 * QMUI tab segment that the skin framework can reskin: a background helper records the background
 * from layout attributes and from setBackgroundResource, and applySkin asks it to reapply.
 */
package com.dalderen.airpodshelper.skin.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.qmuiteam.qmui.widget.QMUITabSegment;

import skin.support.widget.SkinCompatBackgroundHelper;
import skin.support.widget.SkinCompatSupportable;

public class SkinCompatQMUITabSegment extends QMUITabSegment implements SkinCompatSupportable{

    private SkinCompatBackgroundHelper mBackgroundTintHelper;
    public SkinCompatQMUITabSegment(Context context) {
        this(context, null);
    }

    public SkinCompatQMUITabSegment(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SkinCompatQMUITabSegment(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Assigned only after super() returns, so code run by the superclass constructor sees it
        // as null.
        mBackgroundTintHelper = new SkinCompatBackgroundHelper(this);
        mBackgroundTintHelper.loadFromAttributes(attrs, defStyleAttr);
    }


    @Override
    public void setBackgroundResource(int resId) {
        super.setBackgroundResource(resId);
        // The null check covers calls made from the superclass constructor, before the helper
        // exists.
        if (mBackgroundTintHelper != null) {
            mBackgroundTintHelper.onSetBackgroundResource(resId);
        }
    }

    @Override
    public void applySkin() {
        if (mBackgroundTintHelper != null) {
            mBackgroundTintHelper.applySkin();
        }
    }
}
