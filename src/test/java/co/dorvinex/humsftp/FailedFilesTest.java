/*
 * Tests the failed-uploads screen. Records stored through DatabaseHelper appear as rows, and each
 * try-again button removes its row and queues a retry tagged FailedFileUpload. The retry uploads
 * to the test FTP server, or stores the record again when the login is refused.
 */
package co.dorvinex.humsftp;

import static co.dorvinex.humsftp.MainActivityTest.shown;
import static co.dorvinex.humsftp.MainActivityTest.startWithProfile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.database.DatabaseHelper;
import app.fragment.FailedFilesFragment;
import app.model.FailedFile;

import co.dorvinex.humsftp.activities.MainActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FailedFilesTest extends AppTestBase {

	/**
	 * Writes a real local file and records it as failed for alice on share.example. The password
	 * decides whether the retry can log in, and the file name doubles as the remote name.
	 */
	static void storeFailed(String name, String password) throws Exception {
		File file = new File(app().getCacheDir(), name);
		Files.writeString(file.toPath(), "content of " + name);
		new DatabaseHelper(app()).insertFailedFile(new FailedFile("share.example", "alice", password,
				"Reports@share.example", file.getAbsolutePath(), name));
	}

	static MainActivity openFailedFiles() throws Exception {
		MainActivity activity = startWithProfile();
		// The menu click replaces the server list with the failed-files fragment; shown idles the
		// looper so that commit has run.
		shadowOf(activity).clickMenuItem(R.id.menu_failed_files);
		shown(activity);
		return activity;
	}

	static void tryAgain(int position) {
		row(FailedFilesFragment.recyclerView, position).findViewById(R.id.try_again_btn).performClick();
	}

	@Test
	public void tryAgainQueuesRetryAndUpdatesList() throws Exception {
		storeFailed("first.txt", "secret");
		storeFailed("second.txt", "secret");
		openFailedFiles();
		RecyclerView list = FailedFilesFragment.recyclerView;
		assertEquals("first.txt", ((TextView) row(list, 0).findViewById(R.id.file_name_tv)).getText().toString());

		// Retrying the first row removes it at once, before the upload runs, so second.txt moves
		// to position 0.
		tryAgain(0);
		assertEquals(1, list.getAdapter().getItemCount());
		assertEquals("second.txt", ((TextView) row(list, 0).findViewById(R.id.file_name_tv)).getText().toString());
		assertEquals(View.VISIBLE, list.getVisibility());

		// With no rows left, the info text replaces the list, which becomes INVISIBLE rather than
		// GONE.
		tryAgain(0);
		assertEquals(View.VISIBLE, FailedFilesFragment.infoTextView.getVisibility());
		assertEquals(View.INVISIBLE, list.getVisibility());
		awaitWork("FailedFileUpload");
		// Both retries succeed, so no record is stored again.
		assertEquals(0, new DatabaseHelper(app()).getFailedFiles().size());
	}

	@Test
	public void noFailedFilesShowsInfoText() throws Exception {
		openFailedFiles();
		assertEquals(View.VISIBLE, FailedFilesFragment.infoTextView.getVisibility());
	}

	@Test
	public void retryUploadsFileAndMeta() throws Exception {
		storeFailed("again.txt", "secret");
		openFailedFiles();
		tryAgain(0);
		awaitWork("FailedFileUpload");
		// The file lands in alice's FTP home because the retry logs in with the stored account.
		assertEquals("content of again.txt", Files.readString(new File(alice, "again.txt").toPath()));
		String meta = Files.readString(new File(alice, "again.txt.meta").toPath());
		assertTrue(meta, meta.contains("<SiteName>Reports@share.example</SiteName>"));
		assertEquals("again.txt Upload Successfully", lastNotificationText());
	}

	@Test
	public void retryThatFailsAgainIsStoredAgain() throws Exception {
		storeFailed("refused.txt", "wrong");
		openFailedFiles();
		tryAgain(0);
		awaitWork("FailedFileUpload");
		List<FailedFile> failed = new DatabaseHelper(app()).getFailedFiles();
		assertEquals(1, failed.size());
		assertEquals("refused.txt", failed.get(0).fileUploadPath);
		assertEquals("refused.txt Upload Failed", lastNotificationText());
	}
}
