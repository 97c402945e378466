/*
 * Drives MainActivity's add and edit server dialogs under Robolectric and checks the shelf list
 * stored for each server afterward, as a JSON-style array string. Each test reaches the screen
 * through the MainActivityTest helpers, clicks through a dialog, then calls drainTasks() before
 * reading a fresh DatabaseHelper. A stored server can end up with a full shelf list, a single
 * Guest shelf, or the empty entry [""], and the tests pin which one each account gets.
 */
package co.dorvinex.humsftp;

import static co.dorvinex.humsftp.MainActivityTest.fill;
import static co.dorvinex.humsftp.MainActivityTest.serverList;
import static co.dorvinex.humsftp.MainActivityTest.shown;
import static co.dorvinex.humsftp.MainActivityTest.startWithProfile;
import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import app.database.DatabaseHelper;
import app.model.ServerInfo;

import co.dorvinex.humsftp.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The shelf check that follows an added or edited server and every start: the service account
 * reads the user's shelves from the server.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerCheckTest extends AppTestBase {
	/**
	 * Compared as an exact string, so the order and quoting of the shelves must match what is
	 * stored.
	 */
	static final String ALICE_SHELVES = "[\"Guest@share.example\",\"Reports@share.example\",\"Photos@share.example\"]";

	/**
	 * Assumes the fragment with addBtn is showing, then fills all three fields of the newest
	 * dialog and confirms it.
	 */
	static void addServer(MainActivity activity, String url, String username, String password) throws Exception {
		shown(activity).getView().findViewById(R.id.addBtn).performClick();
		AlertDialog dialog = latestDialog();
		fill(dialog.getWindow().getDecorView(), R.id.server_url, url);
		fill(dialog.getWindow().getDecorView(), R.id.username, username);
		fill(dialog.getWindow().getDecorView(), R.id.input_password, password);
		clickDialogButton(DialogInterface.BUTTON_POSITIVE);
		// Lets queued work, including the check that follows an add, finish before the caller
		// reads the database or the latest toast.
		drainTasks();
	}

	static String shelvesOf(String url) {
		// A new helper on each call returns whatever is stored at that moment, not a cached row.
		return new DatabaseHelper(app()).getUser(url).shelves;
	}

	@Test
	public void addedServerGetsTheUsersShelves() throws Exception {
		MainActivity activity = startWithProfile("server.example");
		addServer(activity, "share.example", "alice", "secret");
		// Two rows: the profile server given to startWithProfile plus share.example.
		assertEquals(2, serverList(activity).getAdapter().getItemCount());
		assertEquals(ALICE_SHELVES, shelvesOf("share.example"));
	}

	@Test
	public void addServerRules() throws Exception {
		MainActivity activity = startWithProfile("server.example");
		addServer(activity, "", "alice", "secret");
		assertEquals("Please Enter Valid URL", ShadowToast.getTextOfLatestToast());
		addServer(activity, "server.example", "alice", "secret");
		assertEquals("server.example Already Exists!", ShadowToast.getTextOfLatestToast());
		// The rejected duplicate must leave the stored profile account untouched, with its empty
		// username.
		assertEquals("", new DatabaseHelper(app()).getUser("server.example").username);

		addServer(activity, "nas.example", "", "");
		// Empty credentials still get the one Guest shelf of that host.
		assertEquals("[\"Guest@nas.example\"]", shelvesOf("nas.example"));
		addServer(activity, "offline.example", "alice", "secret");
		assertEquals("[\"\"]", shelvesOf("offline.example"));
		addServer(activity, "gateway.example", "alice", "wrong");
		assertEquals("[\"\"]", shelvesOf("gateway.example"));
		// Four rows: server.example, nas.example, offline.example and gateway.example; the empty
		// URL and the duplicate added none.
		assertEquals(4, serverList(activity).getAdapter().getItemCount());
	}

	@Test
	public void editServerUpdatesAccountAndRechecks() throws Exception {
		// Seeded before start, so share.example is row 0 with the placeholder shelves [""].
		new DatabaseHelper(app()).insertUser(new ServerInfo("share.example", "bob", "x", "", "[\"\"]"));
		MainActivity activity = startWithProfile();
		// Edit works on the selected server, so the row's checkbox is clicked first.
		row(serverList(activity), 0).findViewById(R.id.chkSelectedHome).performClick();
		shown(activity).getView().findViewById(R.id.editBtn).performClick();
		EditText username = latestDialog().findViewById(R.id.update_username);
		assertEquals("bob", username.getText().toString());

		username.setText("");
		clickDialogButton(DialogInterface.BUTTON_POSITIVE);
		drainTasks();
		// An empty username is rejected, and the stored name stays bob.
		assertEquals("Please Enter Valid Values", ShadowToast.getTextOfLatestToast());
		assertEquals("bob", new DatabaseHelper(app()).getUser("share.example").username);

		// a new name with an empty password keeps the stored password
		shown(activity).getView().findViewById(R.id.editBtn).performClick();
		((EditText) latestDialog().findViewById(R.id.update_username)).setText("carol");
		clickDialogButton(DialogInterface.BUTTON_POSITIVE);
		drainTasks();
		assertEquals("carol", new DatabaseHelper(app()).getUser("share.example").username);
		assertEquals("x", new DatabaseHelper(app()).getUser("share.example").password);

		shown(activity).getView().findViewById(R.id.editBtn).performClick();
		((EditText) latestDialog().findViewById(R.id.update_username)).setText("alice");
		((EditText) latestDialog().findViewById(R.id.update_password)).setText("secret");
		clickDialogButton(DialogInterface.BUTTON_POSITIVE);
		drainTasks();
		ServerInfo server = new DatabaseHelper(app()).getUser("share.example");
		assertEquals("alice", server.username);
		assertEquals("secret", server.password);
		// With the new credentials, the check runs again and replaces [""] with alice's full shelf
		// list.
		assertEquals(ALICE_SHELVES, server.shelves);
	}

	@Test
	public void editShowsDefaultGuestAccountWithEmptyName() throws Exception {
		// The Guest/Guest pair should appear in the edit dialog as an empty name.
		new DatabaseHelper(app()).insertUser(new ServerInfo("server.example", "Guest", "Guest", "", "[\"\"]"));
		MainActivity activity = startWithProfile();
		row(serverList(activity), 0).findViewById(R.id.chkSelectedHome).performClick();
		shown(activity).getView().findViewById(R.id.editBtn).performClick();
		assertEquals("", ((EditText) latestDialog().findViewById(R.id.update_username)).getText().toString());
	}

	@Test
	public void startChecksEveryStoredServer() throws Exception {
		DatabaseHelper db = new DatabaseHelper(app());
		db.insertUser(new ServerInfo("share.example", "alice", "secret", "", "[\"\"]"));
		db.insertUser(new ServerInfo("nas.example", "", "", "", "[\"\"]"));
		db.insertUser(new ServerInfo("offline.example", "", "", "", "[\"Guest@offline.example\"]"));
		db.insertUser(new ServerInfo("server.example", "alice", "wrong", "", "[\"Guest@server.example\"]"));
		// Starting alone triggers the check for all four stored rows, with no dialog involved.
		startWithProfile();
		// A Guest shelf stored under a wrong password is replaced by [""], and so is the Guest
		// shelf stored for offline.example.
		assertEquals("[\"\"]", shelvesOf("server.example"));
		assertEquals(ALICE_SHELVES, shelvesOf("share.example"));
		assertEquals("[\"Guest@nas.example\"]", shelvesOf("nas.example"));
		assertEquals("[\"\"]", shelvesOf("offline.example"));
	}
}
