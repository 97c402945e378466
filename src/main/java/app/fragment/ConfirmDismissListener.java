/*
 * Dialog button handler that redraws the URL list through the shared static adapter and then
 * closes the dialog.
 */
package app.fragment;

import android.content.DialogInterface;

public class ConfirmDismissListener implements DialogInterface.OnClickListener {
	@Override
	public void onClick(DialogInterface dialog, int which) {
		UrlFragment.urlAdapter.notifyDataSetChanged();
		dialog.dismiss();
	}

	public ConfirmDismissListener(UrlFragment fragment) {
	}
}
