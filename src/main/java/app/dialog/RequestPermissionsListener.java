/*
 * Dialog button handler that asks MainActivity for the given permission names at runtime, using
 * request code 124, which comes back to the activity's onRequestPermissionsResult.
 */
package app.dialog;

import android.content.DialogInterface;
import android.os.Build;

import co.dorvinex.humsftp.activities.MainActivity;

import java.util.List;

public class RequestPermissionsListener implements DialogInterface.OnClickListener {

    public final MainActivity activity;
    public final List permissions;

    public RequestPermissionsListener(MainActivity activity, List permissions){
        this.activity = activity;
        this.permissions = permissions;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        // Runtime permission requests exist only from API 23 (M) on; below that, clicking does
        // nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activity.requestPermissions(
                    (String[])permissions.toArray(new String[permissions.size()]),
                    124
            );
        }
    }
}
