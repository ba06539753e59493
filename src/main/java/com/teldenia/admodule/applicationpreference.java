/*
 * Stores ad settings as static get/set pairs over one private SharedPreferences file: ad type, an
 * apps value, a last-shown time and an interval. Each getter supplies a default for a key that was
 * never written. Callers pass a Context on every call because no preferences instance is kept.
 */
package com.teldenia.admodule;

import android.content.Context;
import android.content.SharedPreferences;

public class applicationpreference {

    /**
     * File name shared by every accessor, so all four values live in one preferences file.
     */
    public static final String MyPREFERENCES = "ApplicationADdata";

    /**
     * Key names are non-final statics, so reassigning one changes which key every later call reads
     * and writes.
     */
    public static String type = "type";

    public static String apps = "apps";

    public static String currenttime = "currenttime";

    public static String interval = "interval";

    public static String getType(Context context) {
        SharedPreferences mPrefs = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        // Returns "admob" until setType has stored something else.
        return mPrefs.getString(type, "admob");
    }

    public static void setType(Context context, String types) {
        SharedPreferences mPrefs = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = mPrefs.edit();
        editor.putString(type, types);
        // apply() writes to disk in the background, but later getters in the same process see the
        // new value right away.
        editor.apply();
    }

    public static String getApps(Context context) {
        SharedPreferences mPrefs = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        // Returns "no" until setApps stores a value.
        return mPrefs.getString(apps, "no");
    }

    public static void setApps(Context context, String app) {
        SharedPreferences mPrefs = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = mPrefs.edit();
        editor.putString(apps, app);
        editor.apply();
    }


    public static Long getLastShownTime(Context context) {
        SharedPreferences mPrefs = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        // 0 means no time has been stored yet. The primitive result is boxed into the Long return
        // type.
        return mPrefs.getLong(currenttime, 0);
    }

    public static void setLastShownTime(Context context, Long lastShownTime) {
        SharedPreferences mPrefs = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = mPrefs.edit();
        // The Long is unboxed here, so passing null throws NullPointerException.
        editor.putLong(currenttime, lastShownTime);
        editor.apply();
    }

    public static int getInterval(Context context) {
        SharedPreferences mPrefs = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        // Returns 15 until setInterval stores another value.
        return mPrefs.getInt(interval, 15);
    }

    public static void setInterval(Context context, int intervals) {
        SharedPreferences mPrefs = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = mPrefs.edit();
        editor.putInt(interval, intervals);
        editor.apply();
    }


}
