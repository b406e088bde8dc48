/*
 * Places the example home-screen widget through Robolectric's shadow AppWidgetManager and checks
 * that the provider class is bound to it and that its inflated view shows the app name once.
 */
package com.dalderen.airpodshelper;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.view.View;

import com.dalderen.airpodshelper.appwidget.ExampleAppWidgetProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest {

    /** Placing the widget sends APPWIDGET_UPDATE to the provider, whose update goes through AppwidgetController. */
    @Test
    public void placedWidgetShowsItsLayout() {
        Context app = RuntimeEnvironment.getApplication();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));

        // createWidget binds a new id to the provider with this layout.
        int id = widgets.createWidget(ExampleAppWidgetProvider.class, R.layout.appwidget_example);

        assertTrue(widgets.getAppWidgetProviderFor(id) instanceof ExampleAppWidgetProvider);
        ArrayList<View> label = new ArrayList<>();
        // Collects the views whose text contains the app name; exactly one must match, so a
        // missing or repeated label fails.
        widgets.getViewFor(id).findViewsWithText(label, app.getString(R.string.app_name), View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, label.size());
    }
}
