// Stand-in for TastyToast, written for this project, with only the members the app calls.
package com.sdsmdg.tastytoast;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows a plain Toast. The type (SUCCESS, ERROR, INFO) is accepted but does not change how the
 * toast looks.
 */
public class TastyToast {

    public static final int LENGTH_SHORT = Toast.LENGTH_SHORT;
    public static final int LENGTH_LONG = Toast.LENGTH_LONG;

    public static final int SUCCESS = 1;
    public static final int ERROR = 3;
    public static final int INFO = 4;

    /**
     * Shows the text at once and returns the shown Toast. LENGTH_LONG gives a long toast, any
     * other length a short one. Returns null, showing nothing, when context is null (a fragment
     * that is no longer attached).
     */
    public static Toast makeText(Context context, String msg, int length, int type) {
        if (context == null) {
            return null;
        }
        int duration = length == LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
        Toast toast = Toast.makeText(context, msg, duration);
        toast.show();
        return toast;
    }
}
