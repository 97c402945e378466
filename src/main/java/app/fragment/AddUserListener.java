/*
 * Handles the confirm button of the add-server dialog. An empty URL field only shows a toast.
 * Otherwise the three field values go to the owning fragment's saveUrl, and a false result is
 * reported as the URL already existing. User name and password may be empty.
 */
package app.fragment;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import app.model.ServerInfo;

import co.dorvinex.humsftp.activities.MainActivity;

public class AddUserListener implements DialogInterface.OnClickListener {
	/**
	 * The fragment whose context the toasts use and whose saveUrl and CheckUrlTask this listener
	 * drives.
	 */
	public final UrlFragment owner;
	public final EditText urlField;
	public final EditText userField;
	public final EditText passwordField;

	public AddUserListener(UrlFragment owner, EditText urlField, EditText userField, EditText passwordField) {
		this.owner = owner;
		this.urlField = urlField;
		this.userField = userField;
		this.passwordField = passwordField;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		if (urlField.getText().toString().equals("")) {
			Toast.makeText(owner.getContext(), "Please Enter Valid URL", Toast.LENGTH_SHORT).show();
		} else if (!owner.saveUrl(urlField.getText().toString(), userField.getText().toString(), passwordField.getText().toString())) {
			Toast.makeText(owner.getContext(), urlField.getText().toString() + " Already Exists!", Toast.LENGTH_SHORT).show();
		} else {
			// On success, clears guestList, rereads the stored user by URL, refreshes the list, and
			// then starts CheckUrlTask for it: the task's writes close the shared connection.
			MainActivity.guestList.clear();
			ServerInfo urlRes = MainActivity.syncManager.getUser(urlField.getText().toString());
			UrlFragment.urlAdapter.refreshItems();
			owner.new CheckUrlTask().execute(urlRes);
		}
	}
}
