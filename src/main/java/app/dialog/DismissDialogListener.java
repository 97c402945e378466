/*
 * Dialog button handler that stores "finish" = "true" in the owning HumShareActivity's preferences
 * and closes only the dialog, leaving the activity open.
 */
package app.dialog;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import co.dorvinex.humsftp.activities.HumShareActivity;

public class DismissDialogListener implements DialogInterface.OnClickListener {
    public final HumShareActivity.ServerCheckTask owner;

    public DismissDialogListener(HumShareActivity.ServerCheckTask owner){
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        SharedPreferences.Editor editor = owner.activity.prefs.edit();

        editor.putString("finish","true").apply();
        editor.commit();

        dialog.dismiss();
    }
}
