/*
 * Tracks a Custom Tabs service binding in two fields. serviceConnection exists from connectTo
 * until disconnectFrom. client is set only once the service answers, and cleared when the service
 * drops or is unbound. isConnected therefore becomes true some time after connectTo, and callers
 * must check it before calling newSession.
 */
package com.novoda.simplechromecustomtabs.connection;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.customtabs.CustomTabsClient;
import android.support.customtabs.CustomTabsServiceConnection;
import android.support.customtabs.CustomTabsSession;

/**
 * Binds the Custom Tabs service of the browser that offers one, if any, while an activity is
 * connected.
 */
public class CustomTabsConnection implements Connection {

    private final Context context;
    /**
     * Written by the service callbacks and by disconnectFrom; read by isConnected and newSession.
     */
    private CustomTabsClient client;
    private CustomTabsServiceConnection serviceConnection;

    public CustomTabsConnection(Context context) {
        this.context = context;
    }

    @Override
    public boolean isConnected() {
        return client != null;
    }

    @Override
    public CustomTabsSession newSession() {
        // Needs isConnected to be true, because client is dereferenced directly;
        // CustomTabsWebNavigator checks it first.
        return client.newSession(null);
    }

    @Override
    public void connectTo(@NonNull Activity activity) {
        // Asks the support library for a browser package that offers the service; null means there
        // is none. A non-null serviceConnection means a binding already exists, so a second
        // connectTo before disconnectFrom does nothing.
        String packageName = CustomTabsClient.getPackageName(context, null);
        if (packageName == null || serviceConnection != null) {
            return;
        }
        serviceConnection = new CustomTabsServiceConnection() {
            @Override
            public void onCustomTabsServiceConnected(ComponentName name, CustomTabsClient tabsClient) {
                client = tabsClient;
                // Warms the browser up as soon as the client arrives, before the first launch.
                client.warmup(0);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                client = null;
            }
        };
        CustomTabsClient.bindCustomTabsService(activity, packageName, serviceConnection);
    }

    @Override
    public void disconnectFrom(@NonNull Activity activity) {
        if (serviceConnection != null) {
            // Unbinds through the activity passed here, so it must be the same activity that bound
            // in connectTo.
            activity.unbindService(serviceConnection);
            serviceConnection = null;
            // Cleared here as well, because onServiceDisconnected is not called when the app
            // unbinds on purpose.
            client = null;
        }
    }
}
