/*
 * Gives the skin framework a skinnable replacement whenever a layout names the QMUI tab segment.
 */
package com.dalderen.airpodshelper.skin;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;

import com.dalderen.airpodshelper.skin.widget.SkinCompatQMUITabSegment;

import skin.support.app.SkinLayoutInflater;

/**
 * 为换肤框架创建支持换肤的自定义View
 */
public class CustomSkinInflater implements SkinLayoutInflater {

    @Override
    public View createView(@NonNull Context context, String name, @NonNull AttributeSet attrs) {
        View view = null;
        // Matches only the fully qualified tag; any other name returns null, so this inflater
        // creates nothing for it.
        switch (name){
            case "com.qmuiteam.qmui.widget.QMUITabSegment":
                view = new SkinCompatQMUITabSegment( context,  attrs);
                break;
        }
        return view;
    }
}
