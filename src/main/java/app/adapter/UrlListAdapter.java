/*
 * Lists configured servers (ServerInfo), each with a checkbox, and checks the one whose url equals
 * MainActivity.getSelectedUrl(). Ticking the checkbox saves that row's url as the selected one and
 * redraws. Tapping the row does the same and also opens WebViewActivity with the url as the "url"
 * extra. refreshItems reloads the list from MainActivity.syncManager.getUsers(). The selection
 * lives in MainActivity's saved value; selectedPosition only mirrors the row last tapped or
 * matched.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import co.dorvinex.humsftp.R;
import co.dorvinex.humsftp.activities.MainActivity;
import co.dorvinex.humsftp.activities.WebViewActivity;

import app.model.ServerInfo;

import java.util.List;

public class UrlListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<ServerInfo> items;
    /**
     * Kept so a row click can start WebViewActivity.
     */
    public Context context;
    /**
     * -1 until a row is tapped or a bound row matches the saved url.
     */
    public int selectedPosition = -1;

    public UrlListAdapter(Context context, List<ServerInfo> items) {
        this.context = context;
        this.items = items;

        Handler mainHandler = new Handler();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.layout_url, parent, false);

        return new UrlViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        UrlViewHolder holder = (UrlViewHolder) viewHolder;
        ServerInfo url = items.get(position);
        holder.urlView.setText(url.url);

        holder.selectCheckBox.setTag(Integer.valueOf(position));

        // The checked state follows the saved url, not selectedPosition. Every row is re-evaluated
        // on bind, so after notifyDataSetChanged the old row clears and the new one is checked.
        if(url.url.equals(MainActivity.getSelectedUrl())){
            holder.selectCheckBox.setChecked(true);

            holder.itemView.setSelected(true);
            selectedPosition = position;
        }
        else {
            holder.selectCheckBox.setChecked(false);

            holder.itemView.setSelected(false);
        }
    }

    /**
     * Pulls a fresh list from the database helper and redraws all rows; selectedPosition is not
     * reset.
     */
    public void refreshItems(){
        items = MainActivity.syncManager.getUsers();
        notifyDataSetChanged();
    }

    public class UrlViewHolder extends RecyclerView.ViewHolder {

        public TextView urlView;
        public CheckBox selectCheckBox;

        public UrlViewHolder(View itemView) {
            super(itemView);
            urlView = (TextView)itemView.findViewById(R.id.url);
            selectCheckBox = (CheckBox)itemView.findViewById(R.id.chkSelectedHome);
            selectCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getAdapter().selectedPosition = getAdapterPosition();

                    UrlListAdapter adapter = getAdapter();
                    ServerInfo info = adapter.items.get(adapter.selectedPosition);

                    // Saving first means the rebind triggered on the next line finds the new url
                    // selected.
                    MainActivity.saveSelectedUrl(info.url);
                    adapter.notifyDataSetChanged();
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getAdapter().selectedPosition = getAdapterPosition();

                    UrlListAdapter adapter = getAdapter();
                    ServerInfo info = adapter.items.get(adapter.selectedPosition);

                    MainActivity.saveSelectedUrl(info.url);
                    adapter.notifyDataSetChanged();

                    // The selection is saved before the page for this server opens.
                    Intent intent = new Intent(context, WebViewActivity.class);
                    intent.putExtra("url", info.url);
                    context.startActivity(intent);
                }
            });
        }

        final UrlListAdapter getAdapter() {
            return UrlListAdapter.this;
        }
    }

    /**
     * Returns the index of the row last tapped or matched, or -1 if there is none.
     */
    public int getSelectedPosition() {
        return selectedPosition;
    }

}
