/*
 * Chooses between a Custom Tab and the fallback on each call, by asking the shared connection at
 * navigation time. Both setters return this, so a navigator is configured fluently before
 * navigateTo. Neither the customizer nor the fallback is required.
 */
package com.novoda.simplechromecustomtabs.navigation;

import android.app.Activity;
import android.net.Uri;
import android.support.customtabs.CustomTabsIntent;

import com.novoda.simplechromecustomtabs.connection.Connection;

/**
 * Opens a page in a Custom Tab while the connection is up, else hands it to the fallback.
 */
public class CustomTabsWebNavigator implements WebNavigator {

    private final Connection connection;
    private IntentCustomizer intentCustomizer;
    private NavigationFallback fallback;

    public CustomTabsWebNavigator(Connection connection) {
        this.connection = connection;
    }

    @Override
    public void navigateTo(Uri url, Activity from) {
        if (connection.isConnected()) {
            // Opens a new session per launch, tied to the client the connection holds at that
            // moment.
            CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder(connection.newSession());
            if (intentCustomizer != null) {
                // The customizer's return value replaces the builder, so it may return the same
                // builder or a different one.
                builder = intentCustomizer.onCustomiseIntent(builder);
            }
            builder.build().launchUrl(from, url);
        } else if (fallback != null) {
            fallback.onFallbackNavigateTo(url);
        }
    }

    @Override
    public WebNavigator withIntentCustomizer(IntentCustomizer intentCustomizer) {
        this.intentCustomizer = intentCustomizer;
        return this;
    }

    @Override
    public WebNavigator withFallback(NavigationFallback fallback) {
        this.fallback = fallback;
        return this;
    }
}
