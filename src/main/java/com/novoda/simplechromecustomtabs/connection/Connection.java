/*
 * Defines a Custom Tabs connection bound to an Activity, which can connect, report its state, open
 * sessions and disconnect.
 */
package com.novoda.simplechromecustomtabs.connection;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.customtabs.CustomTabsSession;

public interface Connection {

    boolean isConnected();

    CustomTabsSession newSession();

    void connectTo(@NonNull Activity activity);

    void disconnectFrom(@NonNull Activity activity);
}
