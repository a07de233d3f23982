/*
 * Builds a toast from a padded, centred white TextView on a coloured background and shows it
 * before returning, so callers need not call show.
 */
package com.valnetor.network.refresher.CustomToast;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

/**
 * A coloured toast that shows itself. length 1 is a long toast, anything else a short one; type
 * picks the colour.
 */
public class TastyToast {

    public static final int SUCCESS = 1;
    public static final int WARNING = 2;
    public static final int ERROR = 3;

    public static Toast makeText(Context context, String msg, int length, int type) {
        TextView text = new TextView(context);
        text.setText(msg);
        text.setTextColor(Color.WHITE);
        text.setGravity(Gravity.CENTER);
        // Padding is in pixels: 32 left and right, 16 top and bottom.
        text.setPadding(32, 16, 32, 16);
        switch (type) {
            case SUCCESS:
                text.setBackgroundColor(Color.parseColor("#43A047"));
                break;
            case WARNING:
                text.setBackgroundColor(Color.parseColor("#FB8C00"));
                break;
            case ERROR:
                text.setBackgroundColor(Color.parseColor("#E53935"));
                break;
            // Any type other than 1 to 3, such as 0, gets dark grey.
            default:
                text.setBackgroundColor(Color.parseColor("#424242"));
                break;
        }
        Toast toast = new Toast(context);
        toast.setView(text);
        // The returned toast is already showing; a caller may keep it, for example to cancel it
        // early.
        toast.setDuration(length == 1 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        toast.show();
        return toast;
    }
}
