/*
 * Gives PermissionX the text for both of its reason dialogs from one int chosen by the caller. The
 * same message() backs the explain dialog, which retries the request, and the forward dialog,
 * which sends the user to Settings.
 */
package callbacks;

import com.permissionx.guolindev.callback.ExplainReasonCallback;
import com.permissionx.guolindev.callback.ForwardToSettingsCallback;
import com.permissionx.guolindev.request.ExplainScope;
import com.permissionx.guolindev.request.ForwardScope;

import java.util.List;

/**
 * PermissionX reason dialogs. The int picks the message: 2 and 3 for SplashActivity's phone and
 * location permissions, 4 and 5 for the Wi-Fi signal screen's location permission.
 */
public class PermissionReasonCallback implements ExplainReasonCallback, ForwardToSettingsCallback {

    public final int which;

    public PermissionReasonCallback(int which) {
        this.which = which;
    }

    @Override
    public void onExplainReason(ExplainScope scope, List<String> deniedList) {
        // OK lets PermissionX ask for deniedList again; Cancel ends the request with those
        // permissions still denied.
        scope.showRequestReasonDialog(deniedList, message(), "OK", "Cancel");
    }

    @Override
    public void onForwardToSettings(ForwardScope scope, List<String> deniedList) {
        scope.showForwardToSettingsDialog(deniedList, message(), "Settings", "Cancel");
    }

    /**
     * Any value outside 2 to 4 falls to the default and gets case 5's text; for example 0 and 7
     * both do.
     */
    public final String message() {
        switch (this.which) {
            case 2:
                return "Allow the phone and location permissions in Settings to use this app.";
            case 3:
                return "This app needs the phone and location permissions to read your network details.";
            case 4:
                return "Allow the location permission in Settings to see nearby Wi-Fi networks.";
            case 5:
            default:
                return "The location permission is needed to see nearby Wi-Fi networks.";
        }
    }
}
