// Stand-in for TastyToast, written for this project, with only the members the app calls.
package com.sdsmdg.tastytoast;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows a plain Toast with the text; the type (SUCCESS, ERROR, INFO) does not change its look.
 */
public class TastyToast {

    public static final int LENGTH_SHORT = Toast.LENGTH_SHORT;
    public static final int LENGTH_LONG = Toast.LENGTH_LONG;

    public static final int SUCCESS = 1;
    public static final int ERROR = 3;
    public static final int INFO = 4;

    public static Toast makeText(Context context, String msg, int length, int type) {
        Toast toast = Toast.makeText(context, msg, length);
        toast.show();
        return toast;
    }
}
