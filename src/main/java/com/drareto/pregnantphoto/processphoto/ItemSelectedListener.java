/*
 * Logs the newly selected position and forwards the selection change to the activity's
 * updatePointSelection. Clearing the selection does nothing.
 */
package com.drareto.pregnantphoto.processphoto;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

class ItemSelectedListener implements AdapterView.OnItemSelectedListener {
	final BKPregnantProcessPhotoActivity activity;

	ItemSelectedListener(BKPregnantProcessPhotoActivity a) {
		activity = a;
	}

	@Override
	public void onItemSelected(AdapterView<?> adapterView, View view,
			int position, long id) {

		Log.v("", "onItemSelected:" + position);

		activity.updatePointSelection();
	}

	@Override
	public void onNothingSelected(AdapterView<?> adapterView) {

	}
}
