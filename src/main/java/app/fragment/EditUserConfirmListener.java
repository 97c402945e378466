package app.fragment;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import app.model.ServerInfo;

import co.dorvinex.humsftp.activities.MainActivity;

public class EditUserConfirmListener implements DialogInterface.OnClickListener {
	public final UrlFragment owner;
	public final EditText nameField;
	public final EditText passwordField;
	public final ServerInfo user;

	public EditUserConfirmListener(UrlFragment owner, EditText nameField, EditText passwordField, ServerInfo user) {
		this.owner = owner;
		this.nameField = nameField;
		this.passwordField = passwordField;
		this.user = user;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Both fields empty: nothing is saved, but the list refresh and CheckUrlTask below still
		// run.
		if (nameField.getText().toString().equals("") && passwordField.getText().toString().equals("")) {
			Toast.makeText(owner.getContext(), "Please Enter Valid Values", Toast.LENGTH_SHORT).show();
		} else {
			// Username is kept only when the name field is empty and the password field is not.
			if (!nameField.getText().toString().equals("") || passwordField.getText().toString().equals("")) {
				user.username = nameField.getText().toString();
			}
			// The password is kept when the password field is empty.
			if (!passwordField.getText().toString().equals("")) {
				user.password = passwordField.getText().toString();
			}
			MainActivity.syncManager.updateUser(user);
		}

		UrlFragment.urlAdapter.notifyDataSetChanged();
		// CheckUrlTask is an inner class, so it is created through the owner instance.
		owner.new CheckUrlTask().execute(user);
	}
}
