package com.ixneno.cpusysteminfo.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps whether the user accepted the disclosure, in the app's SharedPreferences.
 */
public class AppPref {

    private static final String PREFS_NAME = "AppPref";
    private static final String TERMS_ACCEPT = "TermsAccept";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * False until setTermsAccept stores true.
     */
    public static boolean IsTermsAccept(Context context) {
        return getPreferences(context).getBoolean(TERMS_ACCEPT, false);
    }

    public static void setTermsAccept(Context context, boolean accept) {
        getPreferences(context).edit().putBoolean(TERMS_ACCEPT, accept).apply();
    }
}
