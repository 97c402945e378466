/*
 * Dialog button handler that finishes the MainActivity it was given, whichever button was pressed.
 */
package app.dialog;

import android.content.DialogInterface;

import co.dorvinex.humsftp.activities.MainActivity;

public class ExitActivityListener implements DialogInterface.OnClickListener {

    public final MainActivity activity;

    public ExitActivityListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        activity.finish();
    }
}
