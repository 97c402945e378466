/*
 * Lists share URLs for HumShareActivity and highlights the one the activity has saved or the one
 * last tapped. Binding marks a row selected when its URL equals activity.getSavedUrl() and records
 * that position in selectedPosition. Tapping a row records its position, looks up the server URL
 * for it through the activity's repository and saves it as the chosen URL. It then redraws all
 * rows and asks the activity to check that server.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import co.dorvinex.humsftp.R;
import co.dorvinex.humsftp.activities.HumShareActivity;

import java.util.List;

public class ShareUrlAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<String> urls;
    public HumShareActivity activity;

    /**
     * -1 means no row is chosen yet; a click overwrites it, and so does binding the saved URL's
     * row.
     */
    public int selectedPosition = -1;

    /**
     * The activity is cast to HumShareActivity, so any other activity type throws
     * ClassCastException here.
     */
    public ShareUrlAdapter(List<String> items, AppCompatActivity activity) {
        this.urls = items;
        this.activity = (HumShareActivity) activity;
    }

    /**
     * Replaces the list and redraws every row; selectedPosition is left unchanged.
     */
    public void setUrls(List<String> urls) {
        this.urls = urls;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return urls.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.layout_share_url, parent, false);

        return new ShareUrlViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        ShareUrlViewHolder holder = (ShareUrlViewHolder) viewHolder;
        String url = urls.get(position);
        holder.urlView.setText(url);

        // A row matching the saved URL is always highlighted and takes over selectedPosition. Any
        // other row is highlighted only if it sits at selectedPosition.
        if(url.equals(activity.getSavedUrl())){
            holder.itemView.setSelected(true);
            selectedPosition = position;
        }
        else {
            holder.itemView.setSelected(selectedPosition == position);
        }
    }

    public class ShareUrlViewHolder extends RecyclerView.ViewHolder {

        public TextView urlView;

        public ShareUrlViewHolder(View itemView) {
            super(itemView);
            urlView = (TextView)itemView.findViewById(R.id.shareurl);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getAdapter().selectedPosition = getAdapterPosition();

                    ShareUrlAdapter adapter = getAdapter();
                    String url = adapter.urls.get(adapter.selectedPosition);

                    String serverName = adapter.activity.repository.getServerUrlByShelf(url);
                    // The URL is saved before notifyDataSetChanged, so the rebind highlights it
                    // through getSavedUrl.
                    adapter.activity.saveSelectedUrl(url);
                    adapter.notifyDataSetChanged();

                    adapter.activity.checkServer(serverName, url);
                }
            });
        }

        final ShareUrlAdapter getAdapter() {
            return ShareUrlAdapter.this;
        }
    }
}
