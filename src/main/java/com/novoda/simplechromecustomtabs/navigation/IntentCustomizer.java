/*
 * Hook that receives the Custom Tabs builder before launch; whatever builder it returns is the one
 * that gets built.
 */
package com.novoda.simplechromecustomtabs.navigation;

import android.support.customtabs.CustomTabsIntent;

/**
 * Styles the Custom Tab before it opens.
 */
public interface IntentCustomizer {

    CustomTabsIntent.Builder onCustomiseIntent(CustomTabsIntent.Builder builder);
}
