/*
 * Shows a short toast with the given text in the given context.
 */
package com.calvofen.util;

import android.content.Context;
import android.widget.Toast;

public class AppUtils {
    public static void setTost(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
