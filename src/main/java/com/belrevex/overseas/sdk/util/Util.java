package com.belrevex.overseas.sdk.util;

import android.content.Context;

public class Util {
    /** The id of the named resource in the app's package, 0 when absent. */
    public static int getResID(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
