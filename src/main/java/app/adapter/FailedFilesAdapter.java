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

import b.w.e_2;
import b.w.j;
import b.w.o;
import b.w.p;

import co.dorvinex.humsftp.R;
import co.dorvinex.humsftp.activities.MainActivity;
import co.dorvinex.humsftp.service.FailFilesWorker;

import app.fragment.FailedFilesFragment;
import app.model.FailedFile;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists failed uploads by file name; each row's button queues a retry and removes that record.
 */
public class FailedFilesAdapter extends RecyclerView.f_2<RecyclerView.c0> {

    public List<FailedFile> files;

    public FailedFilesAdapter(Context context, List<FailedFile> items) {
        this.files = items;
    }

    @Override
    public int a() {
        return files.size();
    }

    @Override
    public RecyclerView.c0 b(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.layout_failed_files, parent, false);

        return new FailedFileViewHolder(itemView);
    }

    @Override
    public void b(RecyclerView.c0 viewHolder, int position) {

        FailedFileViewHolder holder = (FailedFileViewHolder) viewHolder;
        FailedFile failedFile = (FailedFile)files.get(position);

        holder.fileNameView.setText(failedFile.fileName);
    }


    public class FailedFileViewHolder extends RecyclerView.c0 {

        public TextView fileNameView;
        public Button tryAgainButton;

        public FailedFileViewHolder(View itemView) {
            super(itemView);
            fileNameView = (TextView)itemView.findViewById(R.id.file_name_tv);
            tryAgainButton = (Button)itemView.findViewById(R.id.try_again_btn);
            tryAgainButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    FailedFile failedFile = getAdapter().files.get(c());
                    // The worker gets these values under exactly these key names, so renaming a
                    // key changes what it receives.
                    Map<String, Object> inputData = new HashMap<>();
                    inputData.put("SERVERNAME", failedFile.serverName);
                    inputData.put("USERNAME", failedFile.username);
                    inputData.put("PASSWORD", failedFile.password);
                    inputData.put("REAL_PATH", failedFile.realPath);
                    inputData.put("FILENAME", failedFile.fileName);
                    inputData.put("SHARE_URL", failedFile.shareUrl);

                    e_2 data = new e_2(inputData);

                    e_2.a(data);
                    p.a_2 builder = new j.a_2(FailFilesWorker.class);

                    builder.c.e = data;
                    // The request is tagged "FailedFileUpload" in addition to its worker class.
                    builder.d.add("FailedFileUpload");
                    j fileTransferRequest = (j) builder.a();

                    // The retry is queued before the record is deleted, so if queuing throws, the
                    // failed entry stays listed.
                    o.a().a(fileTransferRequest);

                    int position = c();
                    FailedFile failedFile1 = getAdapter().files.get(position);
                    SQLiteOpenHelper helper = MainActivity.syncManager;
                    SQLiteDatabase db = helper.getWritableDatabase();
                    // Deletes every failed-file row with this real path, so duplicates of the same
                    // file all disappear together.
                    db.delete("failedfiles", "file_real_path = ?", new String[]{failedFile1.realPath});
                    // The database is closed right after the single delete.
                    db.close();
                    getAdapter().a_5.b(position, 1);
                    int l = getAdapter().files.size();
                    getAdapter().a_5.a(position, l);

                    // Reloads the list from the database, replacing the in-memory list the rows
                    // were bound from.
                    getAdapter().files = MainActivity.syncManager.a();

                    // An empty list hides the recycler and shows the info text instead; otherwise
                    // the reverse.
                    if(getAdapter().files.size() > 0){
                        FailedFilesFragment.infoTextView.setVisibility(View.INVISIBLE);
                        FailedFilesFragment.recyclerView.setVisibility(View.VISIBLE);
                    }
                    else {
                        FailedFilesFragment.recyclerView.setVisibility(View.INVISIBLE);
                        FailedFilesFragment.infoTextView.setVisibility(View.VISIBLE);
                    }
                    getAdapter().a_5.a();
                    FailedFilesAdapter.this.a_5.a();
                }
            });

        }

        final FailedFilesAdapter getAdapter() {
            return FailedFilesAdapter.this;
        }
    }

}
