/*
 * Pushes a fresh copy of the example widget layout to every widget placed for
 * ExampleAppWidgetProvider. It runs through a lazily built, process-wide singleton that fetches
 * its Context from Utils on each call.
 */
package com.dalderen.airpodshelper.controller;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.widget.RemoteViews;

import com.dalderen.airpodshelper.R;
import com.dalderen.airpodshelper.appwidget.ExampleAppWidgetProvider;
import com.dalderen.airpodshelper.utils.Utils;

public class AppwidgetController {


    public static AppwidgetController getInstance() {
        return AppwidgetController.Instance.sInstance;
    }

    /**
     * Holder class: sInstance is built the first time getInstance reads it, and class
     * initialisation makes that happen once without explicit locking.
     */
    private static class Instance {
        private static final AppwidgetController sInstance = new AppwidgetController();
    }

    private Context getContext() {
        return Utils.getContext();
    }

    public void updateWidget() {
        RemoteViews remoteViews = new RemoteViews(getContext().getPackageName(),
                R.layout.appwidget_example);

        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(getContext());
        ComponentName thisWidget = new ComponentName(getContext(), ExampleAppWidgetProvider.class);
        appWidgetManager.updateAppWidget(thisWidget, remoteViews);
    }
}
