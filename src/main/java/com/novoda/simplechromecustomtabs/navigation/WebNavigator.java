/*
 * Opens a URL from an Activity; the with-methods return a WebNavigator, so options can be chained.
 */
package com.novoda.simplechromecustomtabs.navigation;

import android.app.Activity;
import android.net.Uri;

public interface WebNavigator {

    void navigateTo(Uri url, Activity from);

    WebNavigator withIntentCustomizer(IntentCustomizer intentCustomizer);

    WebNavigator withFallback(NavigationFallback fallback);

}
