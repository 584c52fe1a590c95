/*
 * Stand-in for the Crashlytics crash-reporting service, which cannot be had here: start() does
 * nothing, so no crash is reported anywhere.
 */
package com.crashlytics.android;

import android.content.Context;

public class Crashlytics {
    public static void start(Context context) {
    }
}
