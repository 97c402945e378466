/*
 * Probes each server in a list off the UI thread and records a JSON list of shelf entries for each
 * server URL through MainActivity.syncManager.updateShelves. The working list is the static
 * MainActivity.guestList, which is cleared and refilled for every server. A reachable server with
 * stored credentials needs two logins; its user XML is then downloaded into app storage and handed
 * to MainActivity.loadShelves. A reachable server without credentials gets a single Guest@url
 * entry. Unreachable servers, failed logins and any exception all store the JSON of a one-element
 * list holding an empty string.
 */
package app.task;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;

import androidx.appcompat.app.AppCompatActivity;

import app.ftp.DataHelper;
import app.model.ServerInfo;

import co.dorvinex.humsftp.activities.MainActivity;

import com.google.gson.Gson;

import java.io.File;
import java.net.InetAddress;
import java.util.List;

public class ShelfCheckTask extends AsyncTask {
	public DataHelper ftp;
	public Gson serializer;
	@SuppressLint("StaticFieldLeak")
	public Context context;
	@SuppressLint("StaticFieldLeak")
	public MainActivity activity;

	/**
	 * The activity argument must be a MainActivity; any other AppCompatActivity makes this cast
	 * throw ClassCastException.
	 */
	public ShelfCheckTask(Context context, AppCompatActivity activity) {
		this.context = context;
		ftp = new DataHelper();
		serializer = new Gson();
		this.activity = (MainActivity) activity;
	}


	@Override
	public void onPreExecute() {
	}

	@Override
	public Object doInBackground(Object[] args) {
		List<ServerInfo> urlInfoList = ((List<ServerInfo>[]) args)[0];
		MainActivity.guestList.clear();
		for (ServerInfo info : urlInfoList) {
			try {
				boolean avail;
				// this one host is reached through another name
				avail = InetAddress.getByName(info.url.equals("share.example") ? "nas.example" :
						info.url).isReachable(2000);
				if (avail) {
					MainActivity.guestList.clear();
					if (!info.username.equals("") && !info.password.equals("")) {
						// the user's own account must log in before the service account reads its shelves
						boolean isValid = this.ftp.login(info.url, info.username, info.password, 21) &&
								this.ftp.login(info.url, "Release", "FTP_PASSWORD", 21);
						if (isValid) {
							MainActivity.guestList.clear();
							File saveFile = new File(this.context.getFilesDir(),
									info.username + ".xml");
							String filePath = this.ftp.getBaseUrl() + "User/" + info.username + ".xml";
							boolean downloaded = this.ftp.downloadFile(filePath,
									saveFile.getAbsolutePath());
							// Whatever guestList holds once loadShelves returns is what gets
							// serialized and stored for this URL below.
							this.activity.loadShelves(downloaded, info.url, info.username + ".xml");
						} else {
							MainActivity.guestList.clear();
							MainActivity.guestList.add("");
						}
					} else {
						MainActivity.guestList.add("Guest" + "@" + info.url);
					}
					// Example: a reachable server whose url is lib and whose credentials are blank
					// stores ["Guest@lib"].
					String result = this.serializer.toJson(MainActivity.guestList);
					MainActivity.syncManager.updateShelves(info.url, result);
				} else {
					MainActivity.guestList.clear();
					MainActivity.guestList.add("");
					String result = this.serializer.toJson(MainActivity.guestList);
					MainActivity.syncManager.updateShelves(info.url, result);
				}
			} catch (Exception e) {
				MainActivity.guestList.clear();
				MainActivity.guestList.add("");
				String shelves = this.serializer.toJson(MainActivity.guestList);
				MainActivity.syncManager.updateShelves(info.url, shelves);
				e.printStackTrace();
			}
		}
		return null;
	}

	@Override
	public void onPostExecute(Object aVoid) {
	}
}
