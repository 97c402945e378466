/*
 * Sets up the shared ground for the app's Robolectric tests. It starts one FTP server per test
 * class, with temporary home folders the tests read uploads from. Its helpers run queued
 * AsyncTasks, poll WorkManager until tagged work finishes, and read back notifications, dialogs
 * and RecyclerView rows. After each test the WorkManager singletons are cleared, so the next test
 * gets a fresh instance.
 */
package co.dorvinex.humsftp;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.apache.ftpserver.ConnectionConfigFactory;
import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.ClearTextPasswordEncryptor;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts a real FTP server on port 21 (the app's own port; the hosts file points the app's host
 * names at 127.0.0.1) with the service account, Guest and the user alice, whose shelves the
 * service account's User/alice.xml lists.
 */
public abstract class AppTestBase {
	public static FtpServer ftpServer;
	public static File release, guest, alice;

	@BeforeClass
	public static void startFtpServer() throws Exception {
		// A fresh temporary root for each test class, so uploads from an earlier class never show
		// up here.
		File root = Files.createTempDirectory("ftp").toFile();
		release = new File(root, "release");
		guest = new File(root, "guest");
		alice = new File(root, "alice");
		new File(release, "User").mkdirs();
		guest.mkdirs();
		alice.mkdirs();
		// The Shelves text has one shelf per line, the form MainActivity.loadShelves splits and
		// trims.
		Files.writeString(new File(release, "User/alice.xml").toPath(),
				"<User>\n<Shelves>\nReports@share.example\nPhotos@share.example\n</Shelves>\n</User>\n");

		PropertiesUserManagerFactory users = new PropertiesUserManagerFactory();
		File userFile = new File(root, "users.properties");
		userFile.createNewFile();
		users.setFile(userFile);
		// Passwords are stored and compared as plain text, so the strings passed to addUser are
		// the ones clients log in with.
		users.setPasswordEncryptor(new ClearTextPasswordEncryptor());
		UserManager userManager = users.createUserManager();
		addUser(userManager, "Release", "FTP_PASSWORD", release);
		addUser(userManager, "Guest", "Guest", guest);
		addUser(userManager, "alice", "secret", alice);

		FtpServerFactory serverFactory = new FtpServerFactory();
		serverFactory.setUserManager(userManager);
		ConnectionConfigFactory connections = new ConnectionConfigFactory();
		// Many logins are allowed and refused logins get no delay. Tests that log in often, or
		// with wrong passwords, are neither turned away nor slowed down.
		connections.setMaxLogins(1000);
		connections.setLoginFailureDelay(0);
		serverFactory.setConnectionConfig(connections.createConnectionConfig());
		ListenerFactory listener = new ListenerFactory();
		listener.setPort(21);
		serverFactory.addListener("default", listener.createListener());
		ftpServer = serverFactory.createServer();
		ftpServer.start();
	}

	static void addUser(UserManager userManager, String name, String password, File home) throws Exception {
		BaseUser user = new BaseUser();
		user.setName(name);
		user.setPassword(password);
		user.setHomeDirectory(home.getAbsolutePath());
		List<Authority> authorities = new ArrayList<>();
		// Write permission lets the app's uploads be stored in each home folder.
		authorities.add(new WritePermission());
		user.setAuthorities(authorities);
		userManager.save(user);
	}

	@AfterClass
	public static void stopFtpServer() {
		ftpServer.stop();
	}

	/** WorkManager keeps its instance in static fields that outlive a test. */
	@After
	public void resetWorkManager() throws Exception {
		for (String name : new String[]{"sDelegatedInstance", "sDefaultInstance"}) {
			Field field = WorkManagerImpl.class.getDeclaredField(name);
			field.setAccessible(true);
			// With both static fields null, WorkManager.getInstance builds a new instance for the
			// next test's application.
			field.set(null, null);
		}
	}

	public static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	/** AsyncTasks run one at a time: once an empty one has run, those queued before it are done. */
	public static void drainTasks() throws Exception {
		// get() blocks until this empty task has run. Idling the main looper afterwards runs the
		// completion callbacks the earlier tasks posted there.
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... voids) {
				return null;
			}
		}.execute().get();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits until every request with this tag has finished. */
	public static void awaitWork(String tag) throws Exception {
		long deadline = System.currentTimeMillis() + 20000;
		while (true) {
			// Idling first runs main-thread work that may enqueue or report the requests.
			shadowOf(Looper.getMainLooper()).idle();
			List<WorkInfo> infos = WorkManager.getInstance(app()).getWorkInfosByTag(tag).get();
			// An empty result counts as unfinished, so the loop also waits for the requests to be
			// enqueued. After that, every request's state has to be a finished one, such as
			// SUCCEEDED or FAILED.
			boolean finished = !infos.isEmpty();
			for (WorkInfo info : infos) {
				finished &= info.getState().isFinished();
			}
			if (finished) {
				return;
			}
			// Fails the test once 20 s have passed without every request finishing; otherwise it
			// polls again after 50 ms.
			assertTrue(tag + " did not finish", System.currentTimeMillis() < deadline);
			Thread.sleep(50);
		}
	}

	public static String lastNotificationText() {
		NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
		// Reads the text extra ("android.text") of the first notification in the shadow's list. It
		// throws when none has been posted.
		return shadowOf(manager).getAllNotifications().get(0).extras.getCharSequence("android.text").toString();
	}

	public static AlertDialog latestDialog() {
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	public static String dialogMessage() {
		Dialog dialog = latestDialog();
		// AlertDialog shows its message in the TextView with id android.R.id.message.
		return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
	}

	public static void clickDialogButton(int which) {
		latestDialog().getButton(which).performClick();
		// Idling runs the work the click posts to the main thread, such as dismissing the dialog.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lays the list out and returns the view of row position. */
	public static View row(RecyclerView list, int position) {
		// An exact 480 by 1600 pixel size makes the list bind rows.
		// findViewHolderForAdapterPosition gives null for a row that isn't laid out, so position
		// must fall within the rows that fit.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 1600);
		return list.findViewHolderForAdapterPosition(position).itemView;
	}
}
