/*
 * For each widget instance, points its stack view at WidgetService through an intent that carries
 * the widget id, then pushes the layout to the AppWidgetManager. The cards themselves come from
 * the remote adapter behind that intent.
 */
package com.velbevel.frutapp.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.RemoteViews;

import com.velbevel.frutapp.R;

/**
 * Home-screen widget: a stack of the fruits in season, served by WidgetService.
 */
public class WidgetProvider extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        for (int appWidgetId : appWidgetIds) {
            Intent intent = new Intent(context, WidgetService.class);
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            // Makes the intent unique per widget, so each gets its own factory.
            intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));

            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_layout);
            views.setRemoteAdapter(R.id.stack_view, intent);
            // Shows empty_view instead of the stack whenever the adapter reports no items.
            views.setEmptyView(R.id.stack_view, R.id.empty_view);
            // Replaces that widget's whole layout each time.
            appWidgetManager.updateAppWidget(appWidgetId, views);
        }
        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }
}
