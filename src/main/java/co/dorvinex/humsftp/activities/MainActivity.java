/*
 * Hosts the app's screens and keeps the state they share in static fields. onCreate opens the
 * "humspref" preferences and the database before anything else reads them, records the device
 * model and hardware address, then picks the first fragment by whether a full name is saved.
 * onPostCreate then starts the shelf check. loadShelves fills guestList from a user file kept in
 * the app's files directory. Fragments call the submit and save methods to store servers and
 * profile values, and every screen change goes through showFragment, which swaps the one
 * container.
 */
package co.dorvinex.humsftp.activities;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import app.database.DatabaseHelper;
import app.dialog.ExitActivityListener;
import app.dialog.RequestPermissionsListener;
import app.fragment.FailedFilesFragment;
import app.fragment.HelpFragment;
import app.fragment.UrlFragment;
import app.fragment.UserInfoFragment;
import app.fragment.UserInfoUpdateFragment;
import app.ftp.DataHelper;
import app.model.ServerInfo;
import app.task.ShelfCheckTask;

import co.dorvinex.humsftp.R;

import com.google.gson.Gson;

import java.io.File;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.NodeList;

/**
 * Launcher: the profile form on a first start, else the server list; the options menu reaches the
 * list, the profile, the failed uploads and the help pages.
 */
public class MainActivity extends AppCompatActivity {
	/**
	 * Shelves of the server being checked, shared by the checks and the forms.
	 */
	public static List<String> guestList = new ArrayList<>();
	public static DatabaseHelper syncManager;
	public static SharedPreferences prefs;
	public DataHelper dataHelper;
	public Gson gson;

	/**
	 * Returns "" when no server has been chosen. prefs is set only in onCreate, so calling this
	 * before any MainActivity has been created fails.
	 */
	public static String getSelectedUrl() {
		return prefs.getString("URL_SELECTED", "");
	}

	/**
	 * apply updates the in-memory preferences at once and writes to disk in the background, so a
	 * following getSelectedUrl already sees the new value.
	 */
	public static void saveSelectedUrl(String url) {
		prefs.edit().putString("URL_SELECTED", url).apply();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_main);
		// Set on every creation and before onPostCreate, which reads syncManager, and before the
		// chosen fragment runs.
		prefs = this.getSharedPreferences("humspref", Context.MODE_PRIVATE);
		syncManager = new DatabaseHelper(this);
		this.dataHelper = new DataHelper();
		this.gson = new Gson();
		// Written on every start; MAC_ADDRESS is "" when no interface reports an address.
		prefs.edit().putString("MODEL_NAME", Build.MODEL).putString("MAC_ADDRESS", getMacAddress()).apply();

		// An empty or missing FULL_NAME means no profile is saved yet, so the profile form is
		// shown instead of the server list.
		if (prefs.getString("FULL_NAME", "").equals("")) {
			showFragment(0);
		} else {
			showFragment(1);
		}

		// Shown only while the permission is missing. setCancelable(false) keeps the dialog open
		// until its button hands READ_EXTERNAL_STORAGE to the permission listener.
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			new AlertDialog.Builder(this)
					.setMessage(R.string.permission_message)
					.setCancelable(false)
					.setPositiveButton("OK", new RequestPermissionsListener(this,
							Arrays.asList(Manifest.permission.READ_EXTERNAL_STORAGE)))
					.show();
		}
	}

	/**
	 * Checks the shelves of every stored server once a profile is saved. It starts after onStart,
	 * where the server list reads the servers: the check's writes close the shared connection.
	 */
	@Override
	public void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Same test as in onCreate: with no saved profile no check runs.
		if (!prefs.getString("FULL_NAME", "").equals("")) {
			new ShelfCheckTask(this, this).execute(new List[]{syncManager.getUsers()});
		}
	}

	/**
	 * The hardware address of the first network interface that has one, such as
	 * "02:00:00:00:00:00", or "" when none does.
	 */
	public static String getMacAddress() {
		try {
			// Interfaces are tried in enumeration order. One with no hardware address returns null
			// or an empty array and is skipped, so the first interface that has an address wins.
			for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				byte[] address = networkInterface.getHardwareAddress();
				if (address != null && address.length > 0) {
					StringBuilder mac = new StringBuilder();
					for (byte b : address) {
						// %02X prints each byte as two upper-case hex digits, negative bytes
						// included (byte -1 gives "FF"). The colon goes only before the second and
						// later bytes, so bytes 0x02, 0x00, 0xAB give "02:00:AB".
						mac.append(mac.length() > 0 ? ":" : "").append(String.format("%02X", b));
					}
					return mac.toString();
				}
			}
		} catch (Exception e) {
			// Any exception while enumerating ends the search, and "" is returned.
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * 0 profile form, 1 server list, 2 profile update, 3 failed uploads, 4 help.
	 */
	public void showFragment(int position) {
		Fragment fragment;
		switch (position) {
			case 0:
				fragment = new UserInfoFragment();
				break;
			case 1:
				fragment = new UrlFragment();
				break;
			case 2:
				fragment = new UserInfoUpdateFragment();
				break;
			case 3:
				fragment = new FailedFilesFragment();
				break;
			// Any position other than 0 to 3, not just 4, opens the help pages.
			default:
				fragment = new HelpFragment();
				break;
		}
		// replace drops whatever fragment the container holds. commit applies the change later on
		// the main thread, not before this method returns.
		this.getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
	}

	public void submitUserInfo(String url, String username, String password, String fullName, String shelves) {
		syncManager.insertUser(new ServerInfo(url, username, password, fullName, shelves));
	}

	public void saveProfile(String fullName, String mobile, String email) {
		prefs.edit()
				.putString("FULL_NAME", fullName)
				.putString("MOBILE_NUMBER", mobile)
				.putString("EMAIL_ADDRESS", email)
				.apply();
	}

	/**
	 * Adds "Guest@url" and, when the user's file was downloaded, each line of its Shelves element
	 * to guestList.
	 */
	public void loadShelves(boolean downloaded, String url, String key) {
		// The Guest entry is added even when downloaded is false or parsing fails.
		guestList.add("Guest" + "@" + url);
		if (downloaded) {
			try {
				NodeList nodeList = DocumentBuilderFactory.newInstance().newDocumentBuilder()
						.parse(new File(this.getFilesDir(), key)).getElementsByTagName("Shelves");
				for (int i = 0; i < nodeList.getLength(); i++) {
					for (String line : nodeList.item(i).getTextContent().split("\n")) {
						if (!line.trim().equals("")) {
							guestList.add(line.trim());
						}
					}
				}
			} catch (Exception e) {
				// A missing or malformed file only logs the error. Shelves already added from
				// earlier elements stay in guestList.
				e.printStackTrace();
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		this.getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.menu_servers) {
			showFragment(1);
		} else if (id == R.id.menu_profile) {
			showFragment(2);
		} else if (id == R.id.menu_failed_files) {
			showFragment(3);
		} else if (id == R.id.menu_help) {
			showFragment(4);
		} else {
			// Items this menu doesn't handle go to the default handling.
			return super.onOptionsItemSelected(item);
		}
		// true marks the item as consumed.
		return true;
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed is not called, so the activity closes only through the Yes listener.
		new AlertDialog.Builder(this)
				.setMessage(R.string.exit_message)
				.setPositiveButton("Yes", new ExitActivityListener(this))
				.setNegativeButton("No", null)
				.show();
	}
}
