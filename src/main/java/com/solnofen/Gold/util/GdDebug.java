package com.solnofen.Gold.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.util.Log;

/**
 * Log the debug information.
 * 
 */
public class GdDebug {
    /**
     * Determine if we should do log.
     */
    public static final boolean ENABLED = GdCONSTS.ENABLE_DEBUG_LOG;

    /*
     * Send a debug log message.
     * 
     * @param String tag
     * 
     * @param String msg
     */
    public static void d(String tag, String msg) {
        if (ENABLED) {
            Log.d(tag, msg);
        }
    }

    /*
     * Send a debug log message and a throwable tr.
     * 
     * @param String tag
     * 
     * @param String msg
     * 
     * @param Throwable tr
     */
    public static void d(String tag, String msg, Throwable tr) {
        if (ENABLED) {
            Log.d(tag, msg, tr);
        }
    }

    /*
     * Send a error log message, then throw an IllegalArgumentException.
     * 
     * @param String tag
     * 
     * @param String msg
     */
    public static void e(String tag, String msg) {
        // Only while ENABLED does this log and throw; otherwise the call does nothing and the
        // caller keeps running.
        if (ENABLED) {
            Log.e(tag, msg);
            throw new IllegalArgumentException();
        }
    }

    /*
     * Send a error log message and a throwable tr, then throw an IllegalArgumentException.
     * 
     * @param String tag
     * 
     * @param String msg
     * 
     * @param Throwable tr
     */
    public static void e(String tag, String msg, Throwable tr) {
        // Same rule as e(tag, msg). The thrown exception has no message or cause, so msg and tr
        // reach only the log.
        if (ENABLED) {
            Log.e(tag, msg, tr);
            throw new IllegalArgumentException();
        }
    }

    /**
     * Find if under debug mode by check the package's flag.
     * 
     * @return If under debug mode.
     */
    public static boolean isDebugMode(Context ctx) {
        try {
            
            // Only applicationInfo.flags is read from the result; FLAG_DEBUGGABLE reflects the
            // debuggable flag of the installed package.
            PackageInfo packageInfo =
                    ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), PackageManager.GET_SIGNATURES);
            if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0)
                return true;
            else
                return false;
        } catch (NameNotFoundException e) {
            // If the package lookup fails, the method falls through and reports false.
            e.printStackTrace();
        }
        return false;
    }

    /*
     * Send a warning log message.
     * 
     * @param String tag
     * 
     * @param String msg
     */
    public static void w(String tag, String msg) {
        if (ENABLED) {
            Log.w(tag, msg);
        }
    }

    /*
     * Send a warning log message and a throwable tr.
     * 
     * @param String tag
     * 
     * @param String msg
     * 
     * @param Throwable tr
     */
    public static void w(String tag, String msg, Throwable tr) {
        if (ENABLED) {
            Log.w(tag, msg, tr);
        }
    }
}
