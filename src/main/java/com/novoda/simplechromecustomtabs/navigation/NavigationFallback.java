/*
 * Callback that receives the requested URL when no Custom Tab can be opened.
 */
package com.novoda.simplechromecustomtabs.navigation;

import android.net.Uri;

/**
 * Opens the page some other way when no Custom Tabs service is connected.
 */
public interface NavigationFallback {

    void onFallbackNavigateTo(Uri url);
}
