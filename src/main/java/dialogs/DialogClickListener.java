/*
 * Binds a dialog button to an action picked by an index fixed at construction; the SplashCallbacks
 * object supplies the activity when the button is pressed.
 */
package dialogs;

import android.content.DialogInterface;

import com.valnetor.network.refresher.Activity.SplashActivity;

import callbacks.SplashCallbacks;

/**
 * A dialog button of SplashActivity; the int picks what it does. 3: Exit quits the app.
 */
public class DialogClickListener implements DialogInterface.OnClickListener {

    private final int which;
    private final SplashCallbacks callbacks;

    public DialogClickListener(int which, SplashCallbacks callbacks) {
        this.which = which;
        this.callbacks = callbacks;
    }

    @Override
    public void onClick(DialogInterface dialog, int button) {
        // Only 3 has an action; other indexes, and the button argument, are ignored.
        switch (which) {
            case 3:
                SplashActivity.exitApp(callbacks.activity);
                break;
        }
    }
}
