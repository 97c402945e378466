package app.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.UrlListAdapter;
import app.model.ServerInfo;

import co.dorvinex.humsftp.R;
import co.dorvinex.humsftp.activities.MainActivity;

import java.io.File;
import java.net.InetAddress;
import java.util.List;

@SuppressWarnings("deprecation")
public class UrlFragment extends b.j.a.d_2 implements View.OnClickListener {
    public RecyclerView recyclerView;
    public List<ServerInfo> urls;
    /**
     * Static, so it holds the adapter of the most recently built view; onClick reads the selected
     * row from it.
     */
    public static UrlListAdapter urlAdapter;
    public LinearLayoutManager layoutManager;
    public Button addButton, editButton, removeButton;

    public d.b.c.j gson;

    public UrlFragment() {

    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_url, container, false);
        gson = new d.b.c.j();

        recyclerView = v.findViewById(R.id.recyclerView);

        addButton = v.findViewById(R.id.addBtn);
        addButton.setOnClickListener(this);

        editButton = v.findViewById(R.id.editBtn);
        editButton.setOnClickListener(this);

        removeButton = v.findViewById(R.id.removeBtn);
        removeButton.setOnClickListener(this);

        layoutManager = new LinearLayoutManager(h());
        layoutManager.k(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        urls = MainActivity.syncManager.getServers();
        urlAdapter = new UrlListAdapter(h(), urls);
        recyclerView.setAdapter(urlAdapter);

        return v;
    }

    public void onClick(View view) {
        int id = view.getId();

        if (id == R.id.addBtn) {
            View convertView = (LayoutInflater.from(h())).inflate(R.layout.fragment_add_url, null);
            final EditText url = convertView.findViewById(R.id.server_url);
            final EditText username = convertView.findViewById(R.id.username);
            final EditText password = convertView.findViewById(R.id.input_password);

            MainActivity.guestList.add("");
            b.a.k.k.a_2 alertDialogBuilder = new b.a.k.k.a_2(h());
            alertDialogBuilder.a.f = "ADD URL";
            alertDialogBuilder.a.r = false;

            alertDialogBuilder.a(convertView);
            alertDialogBuilder.a.i = "Add";
            alertDialogBuilder.a.k = new AddUserListener(this, url, username, password);
            alertDialogBuilder.a.l = "Cancel";
            alertDialogBuilder.a.n = new CancelDismissListener(this);

            alertDialogBuilder.b();
        } else if (id == R.id.editBtn) {
            urls = MainActivity.syncManager.getServers();
            // The list is reloaded just before indexing, so the selected position is read against
            // the current servers; an index outside the list makes List.get throw
            // IndexOutOfBoundsException.
            final ServerInfo selectedServer = urls.get(urlAdapter.getSelectedPosition());

            View convertView = LayoutInflater.from(h()).inflate(R.layout.layout_update_url, null);
            final EditText username = convertView.findViewById(R.id.update_username);
            final EditText password = convertView.findViewById(R.id.update_password);

            // the default guest account is shown with an empty user name
            if (selectedServer.url.equals("server.example") && selectedServer.username.equals("Guest")) {
                username.setText("");
            } else {
                username.setText(selectedServer.username);
            }

            b.a.k.k.a_2 builder = new b.a.k.k.a_2(h());
            builder.a.f = selectedServer.url;
            builder.a.r = false;

            builder.a(convertView);
            builder.a.i = "UPDATE";
            builder.a.k = new EditUserConfirmListener(this, username, password, selectedServer);
            builder.a.l = "Cancel";
            builder.a.n = new DialogDismissListener(this);

            builder.b();
        } else if (id == R.id.removeBtn) {
            b.a.k.k.a_2 builder = new b.a.k.k.a_2(h());

            // The default "server.example" entry can't be removed: it gets only an OK dialog, and
            // other entries get a Yes/No confirmation.
            if (MainActivity.getSelectedUrl().equals("server.example")) {
                builder.a.h = "You can't able to delete this URL";
                builder.a.r = false;

                builder.a.i = "OK";
                builder.a.k = new DialogNoopListener(this);
            } else {
                builder.a.h = "Are you sure you want to delete?";
                builder.a.r = false;

                builder.a.i = "Yes";
                builder.a.k = new DeleteUserListener(this);
                builder.a.l = "No";
                builder.a.n = new ConfirmDismissListener(this);
            }

            builder.a().show();
        }
    }

    /**
     * A new server starts with a guest list of exactly one empty string, whatever entries were
     * left in the shared list. Returns whatever addServer reports.
     */
    public boolean saveUrl(String url, String username, String password) {
        MainActivity.guestList.clear();
        // Falls back to "" when no full name has been saved yet.
        String fullName = MainActivity.prefs.getString("FULL_NAME", "");

        MainActivity.guestList.add("");
        String shelves = gson.a(MainActivity.guestList);

        ServerInfo serverInfo = new ServerInfo(url, username, password, fullName, shelves);
        return MainActivity.syncManager.addServer(serverInfo);
    }

    /**
     * Checks whether the server can be reached, fetches the user's profile from it
     * and stores the resulting guest list for that server.
     */
    public class CheckUrlTask extends AsyncTask<ServerInfo, Void, Void> {

        @Override
        public void onPreExecute() {

        }

        @Override
        public Void doInBackground(ServerInfo... serverInfos) {
            // Only the first argument is used; any further ServerInfo values are ignored.
            ServerInfo mServerInfo = serverInfos[0];
            b.j.a.d_2 fragment = UrlFragment.this;
            final MainActivity mainActivity = (MainActivity) fragment.e();

            try {
                // the default server is reached through its local host name
                String host = (mServerInfo.url.equals("server.example")) ? "gateway.example" : mServerInfo.url;
                String shelves;

                // Waits up to 2000 ms. An unreachable host ends with a guest list of one empty
                // string.
                if (InetAddress.getByName(host).isReachable(2000)) {
                    // guestList is a shared static list, so it is cleared here so entries from an
                    // earlier check don't end up in this server's record.
                    MainActivity.guestList.clear();

                    if (!mServerInfo.username.equals("") && !mServerInfo.password.equals("")) {
                        if (mainActivity.dataHelper.connect(mServerInfo.url, "Release", "YOUR_FTP_PASSWORD", 21)) {
                            // The local copy goes in the app's files directory, named after the
                            // user.
                            File file = new File(fragment.h().getFilesDir(), mServerInfo.username + ".xml");
                            // With a working directory of "/" and user "u1", this gives
                            // "/User/u1.xml".
                            String remoteFile = mainActivity.dataHelper.getWorkingDirectory() + "User/" + mServerInfo.username + ".xml";
                            remoteFile = mainActivity.dataHelper.downloadFile(remoteFile, file.getAbsolutePath());

                            mainActivity.saveProfile(remoteFile, mServerInfo.url, mServerInfo.username + ".xml");
                        } else {
                            MainActivity.guestList.add("");
                        }
                    } else {
                        MainActivity.guestList.add("Guest@" + mServerInfo.url);
                    }

                    shelves = mainActivity.progressDialog.a(MainActivity.guestList);
                } else {
                    MainActivity.guestList.clear();
                    MainActivity.guestList.add("");

                    shelves = mainActivity.progressDialog.a(MainActivity.guestList);
                }

                MainActivity.syncManager.updateServer(mServerInfo.url, shelves);
            } catch (Exception e) {
                e.printStackTrace();
                MainActivity.guestList.clear();
                MainActivity.guestList.add("");

                String shelves = mainActivity.progressDialog.a(MainActivity.guestList);
                MainActivity.syncManager.updateServer(mServerInfo.url, shelves);
            }
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {

        }
    }
}
