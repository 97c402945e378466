/*
 * Shows the stored failed uploads in a vertical RecyclerView, reading them once each time the view
 * is created. An empty result shows the info text instead, and no adapter is created.
 */
package app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.FailedFilesAdapter;
import app.model.FailedFile;

import co.dorvinex.humsftp.R;
import co.dorvinex.humsftp.activities.MainActivity;

import java.util.List;

public class FailedFilesFragment extends Fragment {

    /**
     * Static, so the most recently created view's list and info text stay reachable through the
     * class from other code.
     */
    public static RecyclerView recyclerView;
    public FailedFilesAdapter adapter;
    public LinearLayoutManager layoutManager;
    public static TextView infoTextView;

    public List<FailedFile> failedFiles;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_failed_files, container, false);

        recyclerView = (RecyclerView) view.findViewById(R.id.failed_files_rv);
        infoTextView = (TextView) view.findViewById(R.id.info_tv);
        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        // The list is not refreshed while the view is on screen; new rows show only after the view
        // is created again.
        failedFiles = MainActivity.syncManager.getFailedFiles();

        // Each branch sets the visibility of only one of the two views; the other keeps the
        // visibility from the layout.
        if (failedFiles.size() == 0) {
            infoTextView.setVisibility(View.VISIBLE);
        } else {
            adapter = new FailedFilesAdapter(getContext(), failedFiles);
            recyclerView.setVisibility(RecyclerView.VISIBLE);
            recyclerView.setAdapter(adapter);
        }

        return view;
    }
}
