/*
 * Supplies the widget's RemoteViews factory, built from the application context and the intent
 * passed to onGetViewFactory.
 */
package com.velbevel.frutapp.widget;

import android.content.Intent;
import android.widget.RemoteViewsService;

public class WidgetService extends RemoteViewsService {

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new StackRemoteViewsFactory(this.getApplicationContext(), intent);
    }

}
