/*
 * Receives files shared from other apps and queues them for upload to a chosen shelf. The shelf
 * list is read from DatabaseHelper on creation. The refresh button runs ShelfRefreshTask, which
 * probes every stored server, logs in, downloads and parses the user's XML, writes each server's
 * entries back as JSON and then redraws the list. checkServer runs ServerCheckTask, which checks
 * the host and picks guest or stored credentials. It then turns each shared Uri into a local path
 * and file name, enqueues an FTPWorker request and shows a confirmation dialog. The tasks read and
 * write this activity's fields.
 */
package co.dorvinex.humsftp.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import app.adapter.ShareUrlAdapter;
import app.database.DatabaseHelper;
import app.dialog.DismissDialogListener;
import app.dialog.FinishActivityListener;
import app.ftp.DataHelper;
import app.model.ServerInfo;

import co.dorvinex.humsftp.R;
import co.dorvinex.humsftp.service.FTPWorker;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class HumShareActivity extends AppCompatActivity implements View.OnClickListener {
	public final AppCompatActivity context = this;
	public ArrayList<Uri> uris;
	public ArrayList<String> realPaths;
	public ArrayList<String> fileNames;
	public Intent intent;
	public TextView emptyView;
	public DatabaseHelper repository;
	public List<String> shelves;
	public ShelfRefreshTask refreshTask, loadTask;
	public RecyclerView recyclerView;
	public ProgressBar progressBar;
	public Button refreshButton;
	public TextView statusView;
	/**
	 * Set by the refresh button; it makes ShelfRefreshTask show the progress bar and update the
	 * existing adapter instead of replacing it.
	 */
	public boolean refreshing;
	public String shareUrl;
	public String serverName;
	/**
	 * Working list that ShelfRefreshTask rebuilds on its background thread for each server before
	 * serializing it to JSON.
	 */
	public ArrayList<String> selection;
	/**
	 * Text for the confirmation dialog: the last queued file name, followed by " + N" for a
	 * multi-file share.
	 */
	public String queueLabel;
	public AlertDialog dialog;
	public SharedPreferences prefs;
	public ServerInfo selectedServer;
	public LinearLayoutManager layoutManager;
	/**
	 * Static, so it outlives this instance; onCreate and a non-refresh ShelfRefreshTask result
	 * both replace it with a new adapter.
	 */
	public static ShareUrlAdapter shareUrlAdapter;

	public HumShareActivity() {
	}

	/**
	 * These static accessors take the activity explicitly; the inner tasks use them to read and
	 * set its fields.
	 */
	public static boolean isRefreshing(HumShareActivity a) {
		return a.refreshing;
	}

	public static AlertDialog getDialog(HumShareActivity a) {
		return a.dialog;
	}

	public static AlertDialog setDialog(HumShareActivity a, AlertDialog dialog) {
		a.dialog = dialog;
		return a.dialog;
	}

	public static String getServerName(HumShareActivity a) {
		return a.serverName;
	}

	public static ServerInfo getSelectedServer(HumShareActivity a) {
		return a.selectedServer;
	}

	public static String getShareUrl(HumShareActivity a) {
		return a.shareUrl;
	}

	public static List setShelves(HumShareActivity a, List shelves) {
		a.shelves = shelves;
		return a.shelves;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_hum_share);
		this.recyclerView = this.findViewById(R.id.recyclerView);
		this.progressBar = this.findViewById(R.id.progress_bar);
		this.emptyView = this.findViewById(R.id.textView);
		this.refreshButton = this.findViewById(R.id.refreshBtn);
		this.statusView = this.findViewById(R.id.statusText);
		this.statusView.setVisibility(View.GONE);
		this.refreshButton.setOnClickListener(this);
		this.selection = new ArrayList<>();
		this.layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
		this.layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		this.recyclerView.setLayoutManager(this.layoutManager);
		// Private preferences file that holds the selected share URL and the finish flag written
		// when the activity leaves.
		this.prefs = this.getApplicationContext()
		                  .getSharedPreferences("humspref",
				                  Context.MODE_PRIVATE);
		this.repository = getRepository();
		this.uris = new ArrayList<>();
		this.realPaths = new ArrayList<>();
		this.fileNames = new ArrayList<>();
		// Shelves come from the local database only, so the list shows without a network call; an
		// empty result shows the message and leaves the list view's visibility unchanged.
		this.shelves = this.repository.getShelves();
		shareUrlAdapter = new ShareUrlAdapter(this.shelves, this.context);
		this.recyclerView.setAdapter(shareUrlAdapter);
		if (this.shelves.size() > 0) {
			this.emptyView.setVisibility(View.GONE);
			this.recyclerView.setVisibility(View.VISIBLE);
		} else {
			this.emptyView.setText("No Shelf Info Found !!");
			this.emptyView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Returns an empty string both when the key is absent and when it was stored empty.
	 */
	public String getSavedUrl() {
		if (this.prefs.contains("SHARE_URL_SELECTED") && !this.prefs.getString(
				"SHARE_URL_SELECTED", "").equals("")) {
			return prefs.getString("SHARE_URL_SELECTED", "");
		} else {
			return "";
		}
	}

	public void saveSelectedUrl(String url) {
		SharedPreferences.Editor editor = this.prefs.edit();
		editor.putString("SHARE_URL_SELECTED", url).apply();
		editor.commit();
	}

	/**
	 * Reads the MediaStore DATA column for the Uri; a null or empty cursor, a missing column or
	 * any other failure yields null, which sends resolveUpload to its copy path.
	 */
	public String getFilePath(Context context, Uri uri) {
		String[] proj = {MediaStore.Images.Media.DATA};
		try (Cursor cursor = context.getContentResolver()
		                            .query(uri, proj, null, null, null)) {
			int column_index = cursor.getColumnIndexOrThrow(
					MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			return cursor.getString(column_index);
		} catch (Exception e) {
			return null;
		}
	}

	public String[] resolveUpload(Uri uri) {

		// Slot 0 is a readable local path and slot 1 the display name; both stay null when the Uri
		// is null or the copy fails, and callers skip such entries.
		String[] result = new String[2];
		String filePath;
		if (uri != null) {
			filePath = this.getFilePath(this.getApplicationContext(), uri);
			if (filePath == null) {
				try {
					Cursor cursor = this.getContentResolver()
					                    .query(uri, null, null, null,
							                    null);
					// Without a file path, the display name is read from the provider and the
					// content is copied into the cache directory.
					int nameIndex = cursor.getColumnIndex(
							MediaStore.Images.ImageColumns.DISPLAY_NAME);
					cursor.moveToFirst();
					String name = cursor.getString(nameIndex);
					cursor.close();
					this.getApplicationContext()
					    .getContentResolver()
					    .getType(uri);
					File file = this.getApplicationContext()
					                .getCacheDir();
					// Example: display name photo.jpg gives prefix humphoto.jpg and suffix .jpg,
					// so the copy is humphoto.jpg, a random number, then .jpg; a name without a
					// dot passes a null suffix and File.createTempFile uses .tmp.
					File tmp;
					InputStream istream = this.getContentResolver()
					                          .openInputStream(uri);
					// the prefix needs three characters; the suffix keeps the extension's dot
					tmp = File.createTempFile("hum" + name, name.lastIndexOf(".") < 0 ? null : name.substring(
							name.lastIndexOf(".")), file);
					copyStream(istream, tmp);
					result[0] = tmp.getAbsolutePath();
					result[1] = name;
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			} else {
				result[0] = filePath;
				// The name is the text after the last slash, so /sdcard/DCIM/a.jpg gives a.jpg; a
				// path without a slash gives the whole path, because lastIndexOf returns -1.
				String name = filePath.substring(filePath.lastIndexOf(
						"/") + 1);
				result[1] = name;
			}
		}

		return result;
	}

	public void copyStream(InputStream input, File file) {
		// try-with-resources closes both streams, the input included; bytes go through a 1 KB
		// buffer until read returns -1. An IOException is only printed, and the method returns
		// normally either way.
		try (input; OutputStream output = new FileOutputStream(file)) {
			byte[] buf = new byte[1024];
			int len;
			while ((len = input.read(buf)) != -1) {
				output.write(buf, 0, len);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Deletes the top-level entries of the cache directory, including temp copies made by
	 * resolveUpload; File.delete leaves non-empty subdirectories in place.
	 */
	public void clearCache() {
		File path = this.getApplicationContext().getCacheDir();
		File[] files = path.listFiles();
		if (files != null) {
			for (File f : files) {
				f.delete();
			}
		}
	}

	public void dispatchIntent(String serverName, String username,
	                           String password) {
		intent = this.getIntent();
		// Only ACTION_SEND and ACTION_SEND_MULTIPLE intents that carry a MIME type are queued; any
		// other intent only shows a toast.
		String action = intent.getAction();
		String type = intent.getType();
		if (Intent.ACTION_SEND.equals(action) && type != null) {
			enqueueSingleUpload(username, password, intent);
		} else if (Intent.ACTION_SEND_MULTIPLE.equals(
				action) && type != null) {
			enqueueMultipleUpload(username, password, intent);
		} else {
			Toast toast = Toast.makeText(context,
					"Unhandled  Content is to Upload", Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
	}

	public void enqueueMultipleUpload(String username, String password,
	                                  Intent data) {
		String[] files;
		ArrayList<Uri> stringList = data.getParcelableArrayListExtra(
				Intent.EXTRA_STREAM);
		if (stringList != null) {
			for (Uri uri : stringList) {
				files = resolveUpload(uri);
				// a file that could not be read or copied is not queued
				if (files[0] == null) {
					continue;
				}
				realPaths.add(files[0]);
				fileNames.add(files[1]);
				// Example: three shared Uris whose last readable one is c.pdf give "c.pdf + 2";
				// the count covers all shared Uris, not only the queued ones.
				queueLabel = files[1] + " + " + (stringList.size() - 1);
			}
			Map<String, Object> input = new HashMap<>();
			// SERVERNAME comes from the serverName field set by checkServer, not from a parameter.
			input.put("SERVERNAME", serverName);
			input.put("USERNAME", username);
			input.put("PASSWORD", password);
			// ArrayList.toArray returns Object[]; Arrays.copyOf with String[].class builds a real
			// String[], which is the type Data.getStringArray returns.
			input.put("REAL_PATH",
					Arrays.copyOf(realPaths.toArray(),
							realPaths.toArray().length, String[].class));
			input.put("FILENAME", Arrays.copyOf(fileNames.toArray(),
					fileNames.toArray().length, String[].class));
			input.put("SHARE_URL", shareUrl);
			Data inputData = new Data(input);
			// The returned bytes are unused; the call throws IllegalStateException when the
			// serialized data exceeds WorkManager's size limit, so an oversized batch fails before
			// it is enqueued.
			Data.toByteArrayInternal(inputData);
			OneTimeWorkRequest.Builder builder = new OneTimeWorkRequest.Builder(
					FTPWorker.class);
			builder.setInputData(inputData);
			builder.addTag("MultipleFilesUpload");
			OneTimeWorkRequest uploadWorkRequest = builder.build();
			WorkManager.getInstance(context).enqueue(uploadWorkRequest);
		}
	}

	public void enqueueSingleUpload(String username, String password,
	                                Intent data) {
		String[] files;
		// The single Uri is wrapped in uris so the same resolve-and-skip loop applies; a missing
		// extra gives a null Uri, whose empty result is then skipped.
		Uri stringList = data.getParcelableExtra(Intent.EXTRA_STREAM);
		uris.clear();
		uris.add(stringList);
		if (uris != null) {
			for (Uri uri : uris) {
				files = resolveUpload(uri);
				// a file that could not be read or copied is not queued
				if (files[0] == null) {
					continue;
				}
				realPaths.add(files[0]);
				fileNames.add(files[1]);
				queueLabel = files[1];
			}
			Map<String, Object> input = new HashMap<>();
			input.put("SERVERNAME", serverName);
			input.put("USERNAME", username);
			input.put("PASSWORD", password);
			input.put("REAL_PATH",
					Arrays.copyOf(realPaths.toArray(),
							realPaths.toArray().length, String[].class));
			input.put("FILENAME", Arrays.copyOf(fileNames.toArray(),
					fileNames.toArray().length, String[].class));
			input.put("SHARE_URL", shareUrl);
			Data inputData = new Data(input);
			Data.toByteArrayInternal(inputData);
			OneTimeWorkRequest.Builder builder = new OneTimeWorkRequest.Builder(
					FTPWorker.class);
			builder.setInputData(inputData);
			builder.addTag("SingleFileUpload");
			OneTimeWorkRequest uploadWorkRequest = builder.build();
			WorkManager.getInstance(context).enqueue(uploadWorkRequest);
		}
	}

	public DatabaseHelper getRepository() {
		if (this.repository == null) {
			this.repository = new DatabaseHelper(context);
		}
		return this.repository;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// The finish flag is written on back, on stop and on destroy alike.
		SharedPreferences.Editor editor = this.prefs.edit();
		editor.putString("finish", "true").apply();
		editor.commit();
		// Running tasks are cancelled with interruption and their references are dropped before
		// the activity finishes.
		if (loadTask != null && loadTask.getStatus()
		                                .equals(AsyncTask.Status.RUNNING)) {
			loadTask.cancel(true);
			loadTask = null;
		}
		if (refreshTask != null && refreshTask.getStatus()
		                                      .equals(
				                                      AsyncTask.Status.RUNNING)) {
			refreshTask.cancel(true);
			refreshTask = null;
		}
		this.finish();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.refreshBtn:
				// refreshing is set before execute so that the task's onPreExecute already sees
				// it; the server list is read from the database on the UI thread.
				refreshing = true;
				List<ServerInfo> urlInfoList = repository.getUsers();
				refreshTask = new ShelfRefreshTask();
				refreshTask.execute(urlInfoList);
				break;

		}
	}

	public void checkServer(String serverName, String shareUrl) {
		// The cache is cleared first, so temp copies from earlier shares are gone before new ones
		// are made; shareUrl and serverName are set before the task, whose onPostExecute reads
		// them.
		clearCache();
		this.shareUrl = shareUrl;
		this.serverName = serverName;
		ServerCheckTask checkTask = new ServerCheckTask();
		checkTask.execute(this.serverName);
		this.progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		SharedPreferences.Editor editor = this.prefs.edit();
		editor.putString("finish", "true").apply();
		editor.commit();
		// Dismissing here keeps a shown dialog from outliving the activity's window.
		if (dialog != null) {
			dialog .dismiss();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		SharedPreferences.Editor editor = this.prefs.edit();
		editor.putString("finish", "true").apply();
		editor.commit();
		if (dialog != null) {
			dialog .dismiss();
		}
	}

	/**
	 * Checks the chosen host off the UI thread, then queues the shared files and reports the
	 * outcome in a dialog that cannot be cancelled.
	 */
	public class ServerCheckTask extends AsyncTask<String, Boolean, String> {
		public final HumShareActivity activity = HumShareActivity.this;

		@Override
		public void onPreExecute() {
		}

		@Override
		public String doInBackground(String[] args) {
			String validUrl = args[0];
			try {
				boolean avail;
				// Returns the host name when it answers within 5 seconds; an unreachable host or a
				// lookup or I/O error returns an empty string, which onPostExecute treats as
				// failure.
				avail = InetAddress.getByName(validUrl).isReachable(5000);
				if (avail) {
					return validUrl;
				}
			} catch (UnknownHostException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return "";
		}

		@Override
		public void onPostExecute(String value) {
			AlertDialog.Builder builder;
			progressBar.setVisibility(View.GONE);
			if (!value.equals("")) {
				// Example: share URL Guest@lib gives Guest, which is then used as both username
				// and password; any other prefix takes the stored user for serverName from the
				// database.
				String sel = getShareUrl(HumShareActivity.this)
						.split("\\@")[0];
				String username = sel;
				String password = sel;
				selectedServer = repository.getUser(
						getServerName(HumShareActivity.this));
				if (sel.equalsIgnoreCase("Guest")) {
					username = "Guest";
					password = "Guest";
				} else {
					username = getSelectedServer(HumShareActivity.this).username;
					password = getSelectedServer(
							HumShareActivity.this).password;
				}
				// dispatchIntent sets queueLabel, so it must run before the message below is
				// built.
				dispatchIntent(getServerName(HumShareActivity.this),
						username, password);
				String msg = "Queuing up " + queueLabel + " for sending" +
				             " to " + getShareUrl(HumShareActivity.this);
				builder = new AlertDialog.Builder(context);
				builder.setMessage(msg);
				builder.setCancelable(false);
				builder.setPositiveButton("OK", new FinishActivityListener(this));
				setDialog(HumShareActivity.this, builder.create());
				getDialog(HumShareActivity.this).show();
			} else {
				String msg = "Unable to Connect with " + getShareUrl(HumShareActivity.this) + ". Please try with some other url!";
				builder = new AlertDialog.Builder(context);
				builder.setMessage(msg);
				builder.setCancelable(false);
				builder.setPositiveButton("OK", new DismissDialogListener(this));
				setDialog(HumShareActivity.this, builder.create());
				getDialog(HumShareActivity.this).show();
			}
		}
	}

	/**
	 * Rebuilds the shelf entries of every stored server in the background and stores them as JSON
	 * in the database; a result of 1 means the database holds at least one shelf afterwards.
	 */
	public class ShelfRefreshTask extends AsyncTask<List, Boolean, Integer> {
		public DataHelper ftp;
		public Gson serializer;

		/**
		 * doInBackground passes the server URL as the second argument, so the guest entry reads
		 * Guest@url. The method reads the downloaded file in app storage whose name equals key;
		 * after a failed download, only the guest entry is added.
		 */
		public void parseShelves(boolean avail, String username, String key) {
			if (avail) {
				File[] files = getApplicationContext().getFilesDir()
				                                      .listFiles();
				File xmlFile = null;
				String name;
				for (File f : files) {
					name = f.getName();
					if (name.equals(key)) {
						xmlFile = f;
					}
				}

				try {
					DocumentBuilderFactory documentBuilderFactory =
							DocumentBuilderFactory.newInstance();
					DocumentBuilder documentBuilder =
							documentBuilderFactory.newDocumentBuilder();
					// When no file matched, xmlFile is null and parse throws, so the catch leaves
					// selection without even the guest entry.
					Document document = documentBuilder.parse(xmlFile);
					document.getDocumentElement().normalize();

					String[] list = null;
					NodeList nodeList =
							document.getElementsByTagName(
									"Shelves");
					// Only the text of the last Shelves element is kept; for example, text "\n
					// Fiction\n  Poetry\n" splits into an empty string and two padded names,
					// giving Guest@url, Fiction and Poetry.
					for (int itr = 0; itr < nodeList.getLength();
					     itr++) {
						Node node = nodeList.item(itr);
						if (node.getNodeType() == Node.ELEMENT_NODE) {
							list =
									node.getTextContent()
									    .split(
											    "\n");
						}
					}
					// If there is no Shelves element, list stays null and the loop below throws,
					// so only the guest entry remains.
					selection.add("Guest" + "@" + username);
					for (String str : list) {
						if (!str.equals("")) {
							selection.add(str.trim());
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				selection.add("Guest" + "@" + username);
			}
		}

		@Override
		public void onPreExecute() {
			// A fresh helper and serializer are made on the UI thread for each run, before
			// doInBackground uses them.
			this.ftp = new DataHelper();
			this.serializer = new Gson();
			if (refreshing) {
				progressBar.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public Integer doInBackground(List[] args) {
			int result = 0;
			List<ServerInfo> urlInfoList = args[0];
			selection.clear();
			for (ServerInfo info : urlInfoList) {
				try {
					boolean avail;
					// this one host is reached through another name
					avail = InetAddress.getByName(info.url.equals("share.example") ? "nas.example" :
							info.url).isReachable(2000);
					if (avail) {
						// selection is cleared for each server, so each stored JSON holds only
						// that server's entries; for example, a reachable url lib without
						// credentials stores ["Guest@lib"].
						selection.clear();
						if (!info.username.equals("") && !info.password.equals("")) {
							// the user's own account must log in before the service account reads its shelves
							boolean isValid = this.ftp.login(info.url, info.username, info.password, 21) &&
									this.ftp.login(info.url, "Release", "FTP_PASSWORD", 21);
							if (isValid) {
								selection.clear();
								File saveFile = new File(getApplicationContext().getFilesDir(),
										info.username + ".xml");
								String filePath = this.ftp.getBaseUrl() + "User/" + info.username + ".xml";
								boolean downloaded = this.ftp.downloadFile(filePath,
										saveFile.getAbsolutePath());
								parseShelves(downloaded, info.url, info.username + ".xml");
							} else {
								// Failed logins, unreachable hosts and exceptions all store, for
								// that URL, a list holding one empty string.
								selection.clear();
								selection.add("");
							}
						} else {
							selection.add("Guest" + "@" + info.url);
						}
						String shelves = this.serializer.toJson(selection);
						repository.updateShelves(info.url, shelves);
					} else {
						selection.clear();
						selection.add("");
						String shelves = this.serializer.toJson(selection);
						repository.updateShelves(info.url, shelves);
					}
				} catch (Exception e) {
					e.printStackTrace();
					selection.clear();
					selection.add("");
					String shelves = this.serializer.toJson(selection);
					repository.updateShelves(info.url, shelves);
				}
			}
			// The result reflects every stored shelf, not only the shelves touched in this run.
			List<String> shelves = repository.getShelves();
			if (shelves.size() > 0) {
				result = 1;
			}
			return result;
		}

		@Override
		public void onPostExecute(Integer result) {
			progressBar.setVisibility(View.GONE);
			// A refresh keeps the current adapter, hands it the new list and clears the flag; any
			// other run installs a new adapter.
			if (result == 1) {
				if (isRefreshing(HumShareActivity.this)) {
					setShelves(HumShareActivity.this,
							repository.getShelves());
					if (shelves.size() > 0) {
						recyclerView.setVisibility(View.VISIBLE);
						shareUrlAdapter.setUrls(shelves);
						emptyView.setVisibility(View.GONE);
					} else {
						emptyView.setText(
								"No Shelf Info Found !!");
						emptyView.setVisibility(View.VISIBLE);
						recyclerView.setVisibility(View.GONE);
						shareUrlAdapter.setUrls(shelves);
					}
					refreshing = false;
				} else {
					setShelves(HumShareActivity.this,
							repository.getShelves());
					if (shelves.size() > 0) {
						emptyView.setVisibility(View.GONE);
						recyclerView.setVisibility(View.VISIBLE);
						shareUrlAdapter = new ShareUrlAdapter(shelves, context);
						recyclerView.setAdapter(shareUrlAdapter);
					} else {
						emptyView.setText(
								"No Shelf Info Found !!");
						emptyView.setVisibility(View.VISIBLE);
						recyclerView.setVisibility(View.GONE);
					}
				}
			} else {
				emptyView.setText("No Shelf Info Found !!");
				emptyView.setVisibility(View.VISIBLE);
				recyclerView.setVisibility(View.GONE);
			}
		}
	}
}
