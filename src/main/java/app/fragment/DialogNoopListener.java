package app.fragment;

import android.content.DialogInterface;

public class DialogNoopListener implements DialogInterface.OnClickListener {
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Only redraws the URL list; dismiss is not called here.
		UrlFragment.urlAdapter.notifyDataSetChanged();
	}

	public DialogNoopListener(UrlFragment fragment) {
	}
}
