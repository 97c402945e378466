/*
 * Shows failed uploads, one row per FailedFile with its upload path and a retry button. Pressing
 * retry packs that file's server, credentials, paths and share URL into WorkManager input and
 * enqueues a one-time FailFilesWorker tagged "FailedFileUpload". It then deletes the matching row
 * from the failedfiles table through MainActivity.syncManager and reloads the list from that
 * database. The static views of FailedFilesFragment are toggled so the info text shows once no
 * failed files remain.
 */
package app.adapter;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import co.dorvinex.humsftp.R;
import co.dorvinex.humsftp.activities.MainActivity;
import co.dorvinex.humsftp.service.FailFilesWorker;

import app.fragment.FailedFilesFragment;
import app.model.FailedFile;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FailedFilesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Backing list that row positions index into; a retry replaces it with a fresh list read from
     * the database.
     */
    public List<FailedFile> files;

    /**
     * The context argument is not stored. The list is kept by reference, so changes the caller
     * makes show after a notify call.
     */
    public FailedFilesAdapter(Context context, List<FailedFile> items) {
        this.files = items;
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.layout_failed_files, parent, false);

        return new FailedFileViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        FailedFileViewHolder holder = (FailedFileViewHolder) viewHolder;
        FailedFile failedFile = (FailedFile)files.get(position);

        // Only the upload path is shown; the other fields are read only when the user retries.
        holder.fileNameView.setText(failedFile.fileUploadPath);
    }


    public class FailedFileViewHolder extends RecyclerView.ViewHolder {

        public TextView fileNameView;
        public Button tryAgainButton;

        public FailedFileViewHolder(View itemView) {
            super(itemView);
            fileNameView = (TextView)itemView.findViewById(R.id.file_name_tv);
            tryAgainButton = (Button)itemView.findViewById(R.id.try_again_btn);
            tryAgainButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The position is read at click time, so it reflects the row's current index
                    // rather than the index it had when bound.
                    FailedFile failedFile = getAdapter().files.get(getAdapterPosition());
                    // These string keys are the names the worker input is stored under.
                    Map<String, Object> inputData = new HashMap<>();
                    inputData.put("SERVERNAME", failedFile.serverUrl);
                    inputData.put("USERNAME", failedFile.userName);
                    inputData.put("PASSWORD", failedFile.userPassword);
                    inputData.put("REAL_PATH", failedFile.fileRealPath);
                    inputData.put("FILENAME", failedFile.fileUploadPath);
                    inputData.put("SHARE_URL", failedFile.shareUrl);

                    Data data = new Data(inputData);

                    Data.toByteArrayInternal(data);
                    OneTimeWorkRequest.Builder builder = new OneTimeWorkRequest.Builder(FailFilesWorker.class);

                    builder.setInputData(data);
                    // The tag lets all retry uploads be queried or cancelled together through
                    // WorkManager.
                    builder.addTag("FailedFileUpload");
                    OneTimeWorkRequest fileTransferRequest = builder.build();

                    WorkManager.getInstance(v.getContext()).enqueue(fileTransferRequest);

                    int position = getAdapterPosition();
                    FailedFile failedFile1 = getAdapter().files.get(position);
                    SQLiteOpenHelper helper = MainActivity.syncManager;
                    SQLiteDatabase db = helper.getWritableDatabase();
                    // The delete matches on the real path, so every row sharing that path is
                    // removed at once.
                    db.delete("failedfiles", "file_real_path = ?", new String[]{failedFile1.fileRealPath});
                    db.close();
                    getAdapter().notifyItemRangeRemoved(position, 1);
                    int l = getAdapter().files.size();
                    getAdapter().notifyItemRangeChanged(position, l);

                    // The list is reread from the database rather than edited in place, so it
                    // reflects the delete just made.
                    getAdapter().files = MainActivity.syncManager.getFailedFiles();

                    // With 0 remaining files the list is hidden and the info text shown, otherwise
                    // the reverse. Both views are static fields of FailedFilesFragment, so that
                    // fragment must have set them before any click.
                    if(getAdapter().files.size() > 0){
                        FailedFilesFragment.infoTextView.setVisibility(View.INVISIBLE);
                        FailedFilesFragment.recyclerView.setVisibility(View.VISIBLE);
                    }
                    else {
                        FailedFilesFragment.recyclerView.setVisibility(View.INVISIBLE);
                        FailedFilesFragment.infoTextView.setVisibility(View.VISIBLE);
                    }
                    // getAdapter() returns this same adapter, so these two calls notify the same
                    // object.
                    getAdapter().notifyDataSetChanged();
                    FailedFilesAdapter.this.notifyDataSetChanged();
                }
            });

        }

        /**
         * Returns the enclosing adapter so listener code can reach its list and its notify
         * methods.
         */
        final FailedFilesAdapter getAdapter() {
            return FailedFilesAdapter.this;
        }
    }

}
