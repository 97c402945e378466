/*
 * Tests sharing files into HumShareActivity: the shelf list built from stored servers, and the
 * confirmation and WorkManager upload that a shelf click queues. It also covers a refused login
 * and a server that can't be reached. Files come through SharedFilesProvider. The profile values
 * set before each test end up in the uploaded .meta files, and uploads are checked by reading the
 * FTP home folders from AppTestBase.
 */
package co.dorvinex.humsftp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.work.WorkManager;

import app.database.DatabaseHelper;
import app.model.FailedFile;
import app.model.ServerInfo;

import co.dorvinex.humsftp.activities.HumShareActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HumShareActivityTest extends AppTestBase {

	@Before
	public void setUpProfile() {
		// Registers the provider whose share URIs the tests put in the intent, so the activity can
		// open their content.
		Robolectric.setupContentProvider(SharedFilesProvider.class, SharedFilesProvider.AUTHORITY);
		// These values appear in the meta file uploaded beside each file.
		app().getSharedPreferences("humspref", Context.MODE_PRIVATE).edit()
				.putString("FULL_NAME", "Ada Lovelace").putString("EMAIL_ADDRESS", "ada@example.org")
				.putString("MOBILE_NUMBER", "5551234").putString("MODEL_NAME", "Pixel")
				.putString("MAC_ADDRESS", "02:00:00:00:00:01").apply();
	}

	static void storeServer(String url, String username, String password, String shelves) {
		new DatabaseHelper(app()).insertUser(new ServerInfo(url, username, password, "", shelves));
	}

	static HumShareActivity share(Uri... files) {
		// One file goes as ACTION_SEND with a single EXTRA_STREAM, and two or more as
		// ACTION_SEND_MULTIPLE with a list, so both intent forms are exercised.
		Intent intent = new Intent(files.length == 1 ? Intent.ACTION_SEND : Intent.ACTION_SEND_MULTIPLE).setType("text/plain");
		if (files.length == 1) {
			intent.putExtra(Intent.EXTRA_STREAM, files[0]);
		} else {
			intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, new ArrayList<>(Arrays.asList(files)));
		}
		// setup runs create, start and resume, so the activity has built its list before it is
		// returned.
		return Robolectric.buildActivity(HumShareActivity.class, intent).setup().get();
	}

	static List<String> listedShelves(HumShareActivity activity) {
		List<String> shelves = new ArrayList<>();
		for (int i = 0; i < activity.recyclerView.getAdapter().getItemCount(); i++) {
			// Each row is itself a TextView holding the shelf name.
			shelves.add(((TextView) row(activity.recyclerView, i)).getText().toString());
		}
		return shelves;
	}

	/** Clicks the shelf's row and lets the server check run. */
	static void send(HumShareActivity activity, String shelf) throws Exception {
		// indexOf gives -1 for a shelf that isn't listed, and row then fails. drainTasks lets the
		// connection check finish and show its dialog.
		row(activity.recyclerView, listedShelves(activity).indexOf(shelf)).performClick();
		drainTasks();
	}

	static String read(File dir, String name) throws Exception {
		return Files.readString(new File(dir, name).toPath());
	}

	@Test
	public void listsShelvesAndRefreshFindsNewOnes() throws Exception {
		HumShareActivity activity = share(SharedFilesProvider.share("a.txt", "a"));
		assertEquals("No Shelf Info Found !!", activity.emptyView.getText().toString());
		assertEquals(View.VISIBLE, activity.emptyView.getVisibility());

		// Both servers are stored after the activity has started, so only the refresh can find
		// them. Their shelves "[\"\"]" hold just an empty name.
		storeServer("share.example", "alice", "secret", "[\"\"]");
		storeServer("nas.example", "alice", "wrong", "[\"\"]");
		activity.refreshButton.performClick();
		drainTasks();
		assertEquals(View.GONE, activity.emptyView.getVisibility());
		// share.example logs in with alice and adds its guest shelf plus the two lines of
		// User/alice.xml. nas.example, whose login is refused, adds no row at all, not even a
		// guest entry.
		assertEquals(Arrays.asList("Guest@share.example", "Reports@share.example", "Photos@share.example"),
				listedShelves(activity));
	}

	@Test
	public void sendQueuesUploadWithTheServersAccount() throws Exception {
		storeServer("server.example", "Guest", "Guest", "[\"Guest@server.example\"]");
		storeServer("share.example", "alice", "secret", "[\"Guest@share.example\",\"Reports@share.example\"]");
		HumShareActivity activity = share(SharedFilesProvider.share("report.txt", "quarterly figures"));
		send(activity, "Reports@share.example");

		// The dialog names the single file and the chosen shelf.
		assertEquals("Queuing up report.txt for sending to Reports@share.example", dialogMessage());
		assertEquals("Reports@share.example", activity.getSavedUrl());
		// Confirming finishes the activity; the upload goes on as WorkManager work tagged
		// SingleFileUpload.
		clickDialogButton(DialogInterface.BUTTON_POSITIVE);
		assertTrue(activity.isFinishing());

		awaitWork("SingleFileUpload");
		assertEquals("quarterly figures", read(alice, "report.txt"));
		String meta = read(alice, "report.txt.meta");
		// The upload used share.example's stored account, not server.example's Guest account, and
		// records the chosen shelf as SiteName.
		assertTrue(meta, meta.contains("<Name>alice</Name>"));
		assertTrue(meta, meta.contains("<SiteName>Reports@share.example</SiteName>"));
		assertEquals("report.txt Upload Successfully", lastNotificationText());
	}

	@Test
	public void guestShelfUploadsEveryFileAsGuestWithoutSiteName() throws Exception {
		storeServer("share.example", "alice", "secret", "[\"Guest@share.example\",\"Reports@share.example\"]");
		HumShareActivity activity = share(SharedFilesProvider.share("one.txt", "first"),
				SharedFilesProvider.share("two.txt", "second"));
		send(activity, "Guest@share.example");
		// With two files, the message names the last one and counts the others: "two.txt + 1".
		assertEquals("Queuing up two.txt + 1 for sending to Guest@share.example", dialogMessage());

		awaitWork("MultipleFilesUpload");
		assertEquals("first", read(guest, "one.txt"));
		assertEquals("second", read(guest, "two.txt"));
		// A guest shelf logs in as Guest, so the files land in the guest home and the meta file
		// has no SiteName.
		assertEquals("<HumMeta>\n<Name>Guest</Name>\n<FullName>Ada Lovelace</FullName>\n<Mobile>5551234</Mobile>\n"
				+ "<Email>ada@example.org</Email>\n<Device>Pixel</Device>\n<Mac>02:00:00:00:00:01</Mac>\n</HumMeta>",
				read(guest, "two.txt.meta"));
		assertEquals("two.txt Upload Successfully", lastNotificationText());
		assertTrue(new DatabaseHelper(app()).getFailedFiles().isEmpty());
	}

	@Test
	public void refusedLoginIsStoredAsFailedUpload() throws Exception {
		// The work is still queued with the wrong password. The worker's refused login then stores
		// the upload as failed, keeping the server, account, remote name and shelf.
		storeServer("share.example", "alice", "wrong", "[\"Reports@share.example\"]");
		HumShareActivity activity = share(SharedFilesProvider.share("denied.txt", "x"));
		send(activity, "Reports@share.example");
		awaitWork("SingleFileUpload");

		assertEquals("denied.txt Upload Failed", lastNotificationText());
		List<FailedFile> failed = new DatabaseHelper(app()).getFailedFiles();
		assertEquals(1, failed.size());
		assertEquals("share.example", failed.get(0).serverUrl);
		assertEquals("alice", failed.get(0).userName);
		assertEquals("denied.txt", failed.get(0).fileUploadPath);
		assertEquals("Reports@share.example", failed.get(0).shareUrl);
		// Nothing reached alice's home.
		assertFalse(new File(alice, "denied.txt").exists());
	}

	@Test
	public void unreachableServerIsReportedAndNothingQueued() throws Exception {
		// No FTP server answers for offline.example, so the check reports it in a dialog and no
		// SingleFileUpload work is queued.
		storeServer("offline.example", "", "", "[\"Guest@offline.example\"]");
		HumShareActivity activity = share(SharedFilesProvider.share("b.txt", "b"));
		send(activity, "Guest@offline.example");
		assertEquals("Unable to Connect with Guest@offline.example. Please try with some other url!", dialogMessage());
		assertTrue(WorkManager.getInstance(app()).getWorkInfosByTag("SingleFileUpload").get().isEmpty());
	}
}
