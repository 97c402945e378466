/*
 * Dialog button handler that stores "finish" = "true" in the preferences of the HumShareActivity
 * reached through the ServerCheckTask owner, then finishes that activity rather than only closing
 * the dialog.
 */
package app.dialog;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import co.dorvinex.humsftp.activities.HumShareActivity;

public class FinishActivityListener implements DialogInterface.OnClickListener {

    public final HumShareActivity.ServerCheckTask owner;

    public FinishActivityListener(HumShareActivity.ServerCheckTask owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        SharedPreferences.Editor editor = owner.activity.prefs.edit();

        editor.putString("finish","true").apply();
        editor.commit();

        owner.activity.finish();
    }
}
