/*
 * Only logs the hits and fields it gets, with Log.d; the real EasyTracker sends them to Google
 * Analytics.
 */
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Google Analytics v3's EasyTracker (not served): logs the hits it is given and sends
 * nothing.
 */
public class EasyTracker {

    private static final String TAG = "EasyTracker";
    private static EasyTracker instance;

    private final Map<String, String> campos = new HashMap<String, String>();

    public static EasyTracker getInstance(Context context) {
        if (instance == null) {
            instance = new EasyTracker();
        }
        return instance;
    }

    public void activityStart(Activity activity) {
        Log.d(TAG, "activityStart " + activity.getClass().getSimpleName());
    }

    public void activityStop(Activity activity) {
        Log.d(TAG, "activityStop " + activity.getClass().getSimpleName());
    }

    public void set(String key, String value) {
        campos.put(key, value);
    }

    public void send(Map<String, String> hit) {
        Map<String, String> todo = new HashMap<String, String>(campos);
        todo.putAll(hit);
        Log.d(TAG, "send " + todo);
    }
}
