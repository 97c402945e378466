/*
 * Drives MainActivity and its fragments under Robolectric against the test FTP server. It covers
 * the first-start profile form and its field checks, and the server list with selecting, opening
 * and removing servers, including the default server that can't be removed. It also covers the
 * profile update form, the auto-advancing help pages, the storage permission and exit dialogs, and
 * how WebViewActivity builds its URL. Each test fills the "humspref" preferences and the app
 * database before building the activity.
 */
package co.dorvinex.humsftp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.database.DatabaseHelper;
import app.fragment.HelpFragment;
import app.fragment.UrlFragment;
import app.fragment.UserInfoFragment;
import app.fragment.UserInfoUpdateFragment;
import app.model.ServerInfo;

import co.dorvinex.humsftp.activities.MainActivity;
import co.dorvinex.humsftp.activities.WebViewActivity;

import java.util.Arrays;

import me.relex.circleindicator.CircleIndicator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTestBase {

	/**
	 * The same preferences file MainActivity opens, so values put here are what it reads.
	 */
	static SharedPreferences prefs() {
		return app().getSharedPreferences("humspref", Context.MODE_PRIVATE);
	}

	/**
	 * A saved full name makes onCreate show the server list and onPostCreate start the shelf
	 * check; drainTasks waits for that check so the list is settled. Servers are stored with no
	 * account and a single empty shelf name.
	 */
	static MainActivity startWithProfile(String... servers) throws Exception {
		prefs().edit().putString("FULL_NAME", "Ada Lovelace").putString("EMAIL_ADDRESS", "ada@example.org")
				.putString("MOBILE_NUMBER", "5551234").apply();
		DatabaseHelper db = new DatabaseHelper(app());
		for (String url : servers) {
			db.insertUser(new ServerInfo(url, "", "", "", "[\"\"]"));
		}
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		drainTasks();
		return activity;
	}

	/**
	 * Idling the main looper runs pending fragment commits, so the returned fragment is the one
	 * last shown.
	 */
	static Fragment shown(MainActivity activity) {
		shadowOf(Looper.getMainLooper()).idle();
		return activity.getSupportFragmentManager().findFragmentById(R.id.container);
	}

	static void fill(View root, int id, String text) {
		((EditText) root.findViewById(id)).setText(text);
	}

	static RecyclerView serverList(MainActivity activity) {
		return shown(activity).getView().findViewById(R.id.recyclerView);
	}

	@Test
	public void firstStartSavesProfileAndDefaultServer() throws Exception {
		// No profile is saved yet, so the first fragment is the profile form.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		View form = shown(activity).getView();
		fill(form, R.id.input_full_name, "Ada Lovelace");
		fill(form, R.id.info_email, "ada@example.org");
		fill(form, R.id.input_mobile, "5551234");
		form.findViewById(R.id.btn_submit).performClick();
		// Lets the background work started by the submit finish and show its dialog.
		drainTasks();

		assertEquals("Ada Lovelace", prefs().getString("FULL_NAME", ""));
		assertEquals("ada@example.org", prefs().getString("EMAIL_ADDRESS", ""));
		assertEquals("5551234", prefs().getString("MOBILE_NUMBER", ""));
		// The submit also stores the default server.example with the Guest account and its guest
		// shelf.
		ServerInfo server = new DatabaseHelper(app()).getUser("server.example");
		assertEquals("Guest", server.username);
		assertEquals("[\"Guest@server.example\"]", server.shelves);
		assertEquals("Saved Successfully", dialogMessage());
		assertTrue(shown(activity) instanceof UrlFragment);
	}

	@Test
	public void profileFormChecksFieldsInOrderAndSavesNothing() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		View form = shown(activity).getView();
		// Each row gives name, email and mobile input plus the toast it must produce. Empty fields
		// are checked first, in field order, then the email format, then the mobile format. The
		// texts are matched exactly as the app writes them.
		String[][] steps = {
				{"", "", "", "Please Enter Your Full Name"},
				{"Ada", "", "", "Please Enter Your Email Number"},
				{"Ada", "ada", "", "Please Enter Your Mobile Address"},
				{"Ada", "ada", "5551234", "Please Enter valid email address"},
				{"Ada", "ada@example.org", "phone", "Please Enter valid mobile number"}};
		for (String[] step : steps) {
			fill(form, R.id.input_full_name, step[0]);
			fill(form, R.id.info_email, step[1]);
			fill(form, R.id.input_mobile, step[2]);
			form.findViewById(R.id.btn_submit).performClick();
			assertEquals(step[3], ShadowToast.getTextOfLatestToast());
		}
		// No rejected submit saved a profile or a server, and the form is still shown.
		assertFalse(prefs().contains("FULL_NAME"));
		assertTrue(new DatabaseHelper(app()).getUsers().isEmpty());
		assertTrue(shown(activity) instanceof UserInfoFragment);
	}

	@Test
	public void serverListSelectsAndOpensServer() throws Exception {
		MainActivity activity = startWithProfile("server.example", "nas.example");
		RecyclerView list = serverList(activity);
		// Rows follow insertion order, so nas.example is at position 1.
		assertEquals("nas.example", ((TextView) row(list, 1).findViewById(R.id.url)).getText().toString());

		// Ticking a row's box saves its URL as selected and unticks the other rows.
		row(list, 1).findViewById(R.id.chkSelectedHome).performClick();
		assertEquals("nas.example", MainActivity.getSelectedUrl());
		assertTrue(((CheckBox) row(list, 1).findViewById(R.id.chkSelectedHome)).isChecked());
		assertFalse(((CheckBox) row(list, 0).findViewById(R.id.chkSelectedHome)).isChecked());

		// Clicking the row itself also selects it, and opens it in WebViewActivity with the URL as
		// the "url" extra.
		row(list, 0).performClick();
		assertEquals("server.example", MainActivity.getSelectedUrl());
		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("server.example", opened.getStringExtra("url"));
	}

	@Test
	public void laterStartKeepsSelectionAndOpensList() throws Exception {
		// A selection saved before start is restored into the checkbox of the matching row.
		prefs().edit().putString("URL_SELECTED", "nas.example").apply();
		MainActivity activity = startWithProfile("server.example", "nas.example");
		assertTrue(shown(activity) instanceof UrlFragment);
		assertTrue(((CheckBox) row(serverList(activity), 1).findViewById(R.id.chkSelectedHome)).isChecked());
	}

	@Test
	public void removeServerAfterYes() throws Exception {
		MainActivity activity = startWithProfile("server.example", "nas.example", "share.example");
		RecyclerView list = serverList(activity);
		// Selects nas.example, the middle row, as the one to remove.
		row(list, 1).findViewById(R.id.chkSelectedHome).performClick();
		shown(activity).getView().findViewById(R.id.removeBtn).performClick();
		assertEquals("Are you sure you want to delete?", dialogMessage());
		// Yes deletes it from both the list and the database, so share.example moves up to
		// position 1.
		clickDialogButton(DialogInterface.BUTTON_POSITIVE);

		assertEquals(2, list.getAdapter().getItemCount());
		assertEquals("share.example", ((TextView) row(list, 1).findViewById(R.id.url)).getText().toString());
		assertEquals(2, new DatabaseHelper(app()).getUsers().size());

		// no server is selected after the delete: Edit and Remove open nothing
		AlertDialog deleteDialog = latestDialog();
		shown(activity).getView().findViewById(R.id.editBtn).performClick();
		shown(activity).getView().findViewById(R.id.removeBtn).performClick();
		assertSame(deleteDialog, latestDialog());
	}

	@Test
	public void defaultServerCannotBeRemoved() throws Exception {
		MainActivity activity = startWithProfile("server.example", "nas.example");
		RecyclerView list = serverList(activity);
		// server.example is the first row; asking to remove it only shows a refusal.
		row(list, 0).findViewById(R.id.chkSelectedHome).performClick();
		shown(activity).getView().findViewById(R.id.removeBtn).performClick();
		assertEquals("You can't able to delete this URL", dialogMessage());
		clickDialogButton(DialogInterface.BUTTON_POSITIVE);
		// Confirming the refusal deletes nothing.
		assertEquals(2, new DatabaseHelper(app()).getUsers().size());
	}

	@Test
	public void updateProfileShowsAndSavesValues() throws Exception {
		// The update form is filled from the saved preferences.
		MainActivity activity = startWithProfile();
		shadowOf(activity).clickMenuItem(R.id.menu_profile);
		View form = shown(activity).getView();
		assertTrue(shown(activity) instanceof UserInfoUpdateFragment);
		assertEquals("Ada Lovelace", ((EditText) form.findViewById(R.id.update_full_name)).getText().toString());
		assertEquals("ada@example.org", ((EditText) form.findViewById(R.id.update_email)).getText().toString());
		assertEquals("5551234", ((EditText) form.findViewById(R.id.update_mobile)).getText().toString());

		// "ada@" fails the email check, so a toast appears and the saved address stays as it was.
		fill(form, R.id.update_email, "ada@");
		form.findViewById(R.id.btn_update).performClick();
		assertEquals("Please Enter valid email address", ShadowToast.getTextOfLatestToast());
		assertEquals("ada@example.org", prefs().getString("EMAIL_ADDRESS", ""));

		// The mobile field keeps its value; only the name and email change.
		fill(form, R.id.update_full_name, "Ada King");
		fill(form, R.id.update_email, "ada@king.org");
		form.findViewById(R.id.btn_update).performClick();
		assertEquals("Ada King", prefs().getString("FULL_NAME", ""));
		assertEquals("ada@king.org", prefs().getString("EMAIL_ADDRESS", ""));
		assertEquals("Saved Successfully", dialogMessage());
	}

	@Test
	public void helpPagesAdvanceAndWrap() throws Exception {
		MainActivity activity = startWithProfile();
		shadowOf(activity).clickMenuItem(R.id.menu_help);
		assertTrue(shown(activity) instanceof HelpFragment);
		// 14 help pages, with one indicator dot per page.
		assertEquals(14, HelpFragment.viewPager.getAdapter().getCount());
		CircleIndicator indicator = shown(activity).getView().findViewById(R.id.indicator);
		assertEquals(14, indicator.getChildCount());

		// Setting the page directly also updates the static currentPage.
		HelpFragment.viewPager.setCurrentItem(13);
		assertEquals(13, HelpFragment.currentPage);
		// the timer ticks every 3 s: the next tick after the swipe wraps to the first page
		long deadline = System.currentTimeMillis() + 4500;
		while (HelpFragment.viewPager.getCurrentItem() != 0) {
			assertTrue("no wrap to the first page within a tick", System.currentTimeMillis() < deadline);
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(0, HelpFragment.currentPage);

		// opened again, the pages advance one a tick: the first view's timer has stopped
		shadowOf(activity).clickMenuItem(R.id.menu_profile);
		shown(activity);
		shadowOf(activity).clickMenuItem(R.id.menu_help);
		shown(activity);
		// 3400 ms is just past one tick and short of two. One timer gives page 1, while a first
		// timer still running would add a second step and land on page 2.
		long tick = System.currentTimeMillis() + 3400;
		while (System.currentTimeMillis() < tick) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(1, HelpFragment.viewPager.getCurrentItem());
	}

	@Test
	public void permissionDialogRequestsStorageAndBackExits() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Robolectric grants no permission by default, so the dialog appears on start.
		assertEquals(activity.getString(R.string.permission_message), dialogMessage());
		clickDialogButton(DialogInterface.BUTTON_POSITIVE);
		ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
		// The listener asks for READ_EXTERNAL_STORAGE alone, with request code 124.
		assertEquals(124, request.requestCode);
		assertEquals(Arrays.asList(Manifest.permission.READ_EXTERNAL_STORAGE), Arrays.asList(request.requestedPermissions));

		activity.onBackPressed();
		assertEquals(activity.getString(R.string.exit_message), dialogMessage());
		// The back press only shows the exit dialog; the activity finishes once Yes is clicked.
		assertFalse(activity.isFinishing());
		clickDialogButton(DialogInterface.BUTTON_POSITIVE);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void grantedPermissionAsksNothing() {
		// With the permission already granted, onCreate shows no dialog at all.
		shadowOf((Application) app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
		Robolectric.buildActivity(MainActivity.class).setup();
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void webViewShowsServer() {
		Intent intent = new Intent(app(), WebViewActivity.class).putExtra("url", "server.example");
		WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
		WebView webView = activity.findViewById(R.id.webView);
		assertEquals("http://server.example", shadowOf(webView).getLastLoadedUrl());
	}
}
