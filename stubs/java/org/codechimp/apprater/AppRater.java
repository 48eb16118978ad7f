package org.codechimp.apprater;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.velbevel.frutapp.R;

/**
 * Stand-in for the AppRater library (not served): counts launches and the days since the first
 * one and, after 7 launches and 3 days, asks the user to rate the app. Rate opens the app's store
 * page, Later starts the count again, No thanks stops asking for good.
 */
public class AppRater {

    /**
     * Both thresholds are fixed in this stub, while the library lets callers change them through
     * setters.
     */
    private static final int LAUNCHES_UNTIL_PROMPT = 7;
    private static final int DAYS_UNTIL_PROMPT = 3;
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    public static void app_launched(final Context context) {
        final SharedPreferences prefs = context.getSharedPreferences("apprater", 0);
        if (prefs.getBoolean("dontshowagain", false)) {
            return;
        }
        long now = System.currentTimeMillis();
        long launches = prefs.getLong("launch_count", 0) + 1;
        long firstLaunch = prefs.getLong("date_firstlaunch", now);
        prefs.edit().putLong("launch_count", launches).putLong("date_firstlaunch", firstLaunch).commit();

        if (launches < LAUNCHES_UNTIL_PROMPT || now - firstLaunch < DAYS_UNTIL_PROMPT * DAY_MILLIS) {
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle(R.string.rate_title)
                .setMessage(R.string.rate_message)
                .setPositiveButton(R.string.rate, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        prefs.edit().putBoolean("dontshowagain", true).commit();
                        // Without a store app this throws ActivityNotFoundException, which the
                        // library catches.
                        context.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + context.getPackageName())));
                    }
                })
                .setNeutralButton(R.string.rate_later, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        prefs.edit().remove("launch_count").remove("date_firstlaunch").commit();
                    }
                })
                .setNegativeButton(R.string.rate_never, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        prefs.edit().putBoolean("dontshowagain", true).commit();
                    }
                })
                .show();
    }
}
