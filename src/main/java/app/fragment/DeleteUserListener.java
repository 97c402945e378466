/*
 * Deletes the server row behind the URL list's selected item through a writable connection and
 * clears the saved selected URL. It then resets the selection to -1 and reloads the adapter's
 * items from the database before redrawing.
 */
package app.fragment;

import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;

import app.adapter.UrlListAdapter;
import app.model.ServerInfo;

import co.dorvinex.humsftp.activities.MainActivity;

public class DeleteUserListener implements DialogInterface.OnClickListener {
	@Override
	public void onClick(DialogInterface dialog, int which) {
		UrlListAdapter urlAdapter = UrlFragment.urlAdapter;
		int pos = urlAdapter.selectedPosition;
		// selectedPosition must point at an existing item when this runs; a value of -1 would make
		// get throw.
		ServerInfo item = urlAdapter.items.get(pos);
		SQLiteDatabase db = MainActivity.syncManager.getWritableDatabase();
		db.delete("user", "server_url = ?", new String[]{item.url});
		db.close();

		MainActivity.saveSelectedUrl("");

		urlAdapter.selectedPosition = -1;
		urlAdapter.notifyItemRemoved(pos);
		int size = urlAdapter.items.size();
		urlAdapter.notifyItemRangeChanged(pos, size);
		urlAdapter.items = MainActivity.syncManager.getUsers();
		urlAdapter.notifyDataSetChanged();
	}

	public DeleteUserListener(UrlFragment fragment) {
	}
}
