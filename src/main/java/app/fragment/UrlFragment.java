/*
 * Lists the saved servers and lets the user add, edit or remove one through dialogs, and checks a
 * server in the background to record its shelves. onCreateView loads the servers from
 * MainActivity.syncManager into a vertical RecyclerView, and onClick opens the dialog for the
 * pressed button, handing the inputs and this fragment to the listener classes. saveUrl stores a
 * new server with a one-entry JSON shelf list, and CheckUrlTask later replaces that list. All of
 * them share MainActivity's static guestList, which is cleared and refilled before each
 * serialization.
 */
package app.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.UrlListAdapter;
import app.model.ServerInfo;

import co.dorvinex.humsftp.R;
import co.dorvinex.humsftp.activities.MainActivity;

import com.google.gson.Gson;

import java.io.File;
import java.net.InetAddress;
import java.util.List;

@SuppressWarnings("deprecation")
public class UrlFragment extends Fragment implements View.OnClickListener {
    public RecyclerView recyclerView;
    public List<ServerInfo> urls;
    /**
     * Static, so it holds the adapter from the latest onCreateView. Edit and Remove read its
     * selected position, where a negative value means nothing is selected.
     */
    public static UrlListAdapter urlAdapter;
    public LinearLayoutManager layoutManager;
    public Button addButton, editButton, removeButton;

    public Gson gson;

    public UrlFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_url, container, false);
        gson = new Gson();

        recyclerView = v.findViewById(R.id.recyclerView);

        addButton = v.findViewById(R.id.addBtn);
        addButton.setOnClickListener(this);

        editButton = v.findViewById(R.id.editBtn);
        editButton.setOnClickListener(this);

        removeButton = v.findViewById(R.id.removeBtn);
        removeButton.setOnClickListener(this);

        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        // The adapter is built over this same list object, so the rows shown and the urls field
        // start out identical.
        urls = MainActivity.syncManager.getUsers();
        urlAdapter = new UrlListAdapter(getContext(), urls);
        recyclerView.setAdapter(urlAdapter);

        return v;
    }

    public void onClick(View view) {
        int id = view.getId();

        if (id == R.id.addBtn) {
            View convertView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_add_url, null);
            final EditText url = convertView.findViewById(R.id.server_url);
            final EditText username = convertView.findViewById(R.id.username);
            final EditText password = convertView.findViewById(R.id.input_password);

            MainActivity.guestList.add("");
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext());
            alertDialogBuilder.setTitle("ADD URL");
            alertDialogBuilder.setCancelable(false);

            alertDialogBuilder.setView(convertView);
            // Only wires the buttons. Because the dialog cannot be cancelled, it closes only
            // through Add or Cancel.
            alertDialogBuilder.setPositiveButton("Add", new AddUserListener(this, url, username, password));
            alertDialogBuilder.setNegativeButton("Cancel", new CancelDismissListener(this));

            alertDialogBuilder.show();
        } else if (id == R.id.editBtn && urlAdapter.getSelectedPosition() >= 0) {
            urls = MainActivity.syncManager.getUsers();
            // The list is reloaded just before indexing, so the selected position is read against
            // the current servers; with no server selected, Edit does nothing.
            final ServerInfo selectedServer = urls.get(urlAdapter.getSelectedPosition());

            View convertView = LayoutInflater.from(getContext()).inflate(R.layout.layout_update_url, null);
            final EditText username = convertView.findViewById(R.id.update_username);
            final EditText password = convertView.findViewById(R.id.update_password);

            // the default guest account is shown with an empty user name
            if (selectedServer.url.equals("server.example") && selectedServer.username.equals("Guest")) {
                username.setText("");
            } else {
                username.setText(selectedServer.username);
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setTitle(selectedServer.url);
            builder.setCancelable(false);

            builder.setView(convertView);
            // The listener gets the ServerInfo object itself, not its position, so the update
            // targets the row picked when the dialog opened.
            builder.setPositiveButton("UPDATE", new EditUserConfirmListener(this, username, password, selectedServer));
            builder.setNegativeButton("Cancel", new DialogDismissListener(this));

            builder.show();
        } else if (id == R.id.removeBtn && urlAdapter.getSelectedPosition() >= 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

            // The default server is checked through MainActivity's selected URL rather than the
            // adapter position. For it, the dialog offers only an OK button and no delete action.
            if (MainActivity.getSelectedUrl().equals("server.example")) {
                builder.setMessage("You can't able to delete this URL");
                builder.setCancelable(false);

                builder.setPositiveButton("OK", new DialogNoopListener(this));
            } else {
                builder.setMessage("Are you sure you want to delete?");
                builder.setCancelable(false);

                builder.setPositiveButton("Yes", new DeleteUserListener(this));
                builder.setNegativeButton("No", new ConfirmDismissListener(this));
            }

            builder.create().show();
        }
    }

    /**
     * Clears the shared guest list and puts one empty entry in it, which Gson writes as [""]. The
     * new server is stored with that list, and its owner's name comes from the FULL_NAME
     * preference, or "" if it is unset. Returns whatever insertUser reports.
     */
    public boolean saveUrl(String url, String username, String password) {
        MainActivity.guestList.clear();
        String fullName = MainActivity.prefs.getString("FULL_NAME", "");

        MainActivity.guestList.add("");
        String shelves = gson.toJson(MainActivity.guestList);

        ServerInfo serverInfo = new ServerInfo(url, username, password, fullName, shelves);
        return MainActivity.syncManager.insertUser(serverInfo);
    }

    /**
     * Checks whether the server can be reached, fetches the user's profile from it
     * and stores the resulting guest list for that server.
     */
    public class CheckUrlTask extends AsyncTask<ServerInfo, Void, Void> {

        @Override
        public void onPreExecute() {

        }

        /**
         * Only the first ServerInfo passed to execute is used. Every path, including an exception,
         * ends in updateShelves for that server's URL, so the stored list is always overwritten.
         */
        @Override
        public Void doInBackground(ServerInfo... serverInfos) {
            ServerInfo mServerInfo = serverInfos[0];
            final MainActivity mainActivity = (MainActivity) getActivity();

            try {
                // the default server is reached through its local host name
                String host = (mServerInfo.url.equals("server.example")) ? "gateway.example" : mServerInfo.url;
                String shelves;

                // Waits up to 2000 ms on this background thread. If the host does not answer, the
                // shelf list becomes [""].
                if (InetAddress.getByName(host).isReachable(2000)) {
                    MainActivity.guestList.clear();

                    if (!mServerInfo.username.equals("") && !mServerInfo.password.equals("")) {
                        // the user's own account must log in before the service account reads its shelves
                        if (mainActivity.dataHelper.login(mServerInfo.url, mServerInfo.username, mServerInfo.password, 21)
                                && mainActivity.dataHelper.login(mServerInfo.url, "Release", "FTP_PASSWORD", 21)) {
                            // The profile is saved as "<username>.xml" in the app's files
                            // directory, fetched from the base URL plus "User/". loadShelves is
                            // called even when the download fails, and gets that result.
                            File file = new File(getContext().getFilesDir(), mServerInfo.username + ".xml");
                            String remoteFile = mainActivity.dataHelper.getBaseUrl() + "User/" + mServerInfo.username + ".xml";
                            boolean downloaded = mainActivity.dataHelper.downloadFile(remoteFile, file.getAbsolutePath());

                            mainActivity.loadShelves(downloaded, mServerInfo.url, mServerInfo.username + ".xml");
                        } else {
                            MainActivity.guestList.add("");
                        }
                    } else {
                        MainActivity.guestList.add("Guest@" + mServerInfo.url);
                    }

                    // Serializes whatever loadShelves, the failed-login branch or the guest branch
                    // left in the shared list.
                    shelves = mainActivity.gson.toJson(MainActivity.guestList);
                } else {
                    MainActivity.guestList.clear();
                    MainActivity.guestList.add("");

                    shelves = mainActivity.gson.toJson(MainActivity.guestList);
                }

                MainActivity.syncManager.updateShelves(mServerInfo.url, shelves);
            } catch (Exception e) {
                // An unresolvable host or any failure during login or download lands here, and the
                // server's shelves are reset to [""].
                e.printStackTrace();
                MainActivity.guestList.clear();
                MainActivity.guestList.add("");

                String shelves = mainActivity.gson.toJson(MainActivity.guestList);
                MainActivity.syncManager.updateShelves(mServerInfo.url, shelves);
            }
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {

        }
    }
}
