package com.dalderen.airpodshelper.appwidget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;

import com.dalderen.airpodshelper.controller.AppwidgetController;

/**
 * Home-screen widget; every update pushes the appwidget_example layout through
 * AppwidgetController to all of this provider's widgets.
 */
public class ExampleAppWidgetProvider extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        AppwidgetController.getInstance().updateWidget();
    }
}
