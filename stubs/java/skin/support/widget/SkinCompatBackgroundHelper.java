// Stand-in for Android-skin-support's skin.support.widget.SkinCompatBackgroundHelper (not served by
// any Maven registry): remembers a view's background resource and loads it again from the current
// (day or night) resources in applySkin().
package skin.support.widget;

import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

public class SkinCompatBackgroundHelper {
    private final View mView;
    private int mBackgroundResId;

    public SkinCompatBackgroundHelper(View view) {
        mView = view;
    }

    public void loadFromAttributes(AttributeSet attrs, int defStyleAttr) {
        TypedArray a = mView.getContext().obtainStyledAttributes(attrs, new int[]{android.R.attr.background}, defStyleAttr, 0);
        mBackgroundResId = a.getResourceId(0, 0);
        a.recycle();
    }

    public void onSetBackgroundResource(int resId) {
        mBackgroundResId = resId;
    }

    public void applySkin() {
        if (mBackgroundResId != 0) {
            mView.setBackground(ContextCompat.getDrawable(mView.getContext(), mBackgroundResId));
        }
    }
}
