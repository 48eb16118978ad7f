/*
 * Holds one process-wide Connection and hands it to every navigator it creates. The Connection is
 * built from the application context on the first initialize call. Activities call connectTo when
 * they resume and disconnectFrom when they pause. withFallback returns a fresh navigator, which
 * checks that same connection when it navigates.
 */
package com.novoda.simplechromecustomtabs;

import android.app.Activity;
import android.content.Context;

import com.novoda.simplechromecustomtabs.connection.Connection;
import com.novoda.simplechromecustomtabs.connection.CustomTabsConnection;
import com.novoda.simplechromecustomtabs.navigation.CustomTabsWebNavigator;
import com.novoda.simplechromecustomtabs.navigation.NavigationFallback;
import com.novoda.simplechromecustomtabs.navigation.WebNavigator;

/**
 * Entry point: one connection to a browser's Custom Tabs service, shared by the activities that
 * connect to it, and the navigators that open pages through it.
 */
public final class SimpleChromeCustomTabs {

    /**
     * Stays null until initialize runs, so getInstance returns null before that.
     */
    private static SimpleChromeCustomTabs instance;

    private final Connection connection;

    private SimpleChromeCustomTabs(Context context) {
        // Keeps the application context rather than the caller's, so the singleton does not hold
        // on to an activity.
        connection = new CustomTabsConnection(context.getApplicationContext());
    }

    public static void initialize(Context context) {
        // Later calls do nothing, even when they pass another context.
        if (instance == null) {
            instance = new SimpleChromeCustomTabs(context);
        }
    }

    public static SimpleChromeCustomTabs getInstance() {
        return instance;
    }

    public WebNavigator withFallback(NavigationFallback fallback) {
        return new CustomTabsWebNavigator(connection).withFallback(fallback);
    }

    public void connectTo(Activity activity) {
        connection.connectTo(activity);
    }

    public void disconnectFrom(Activity activity) {
        connection.disconnectFrom(activity);
    }
}
