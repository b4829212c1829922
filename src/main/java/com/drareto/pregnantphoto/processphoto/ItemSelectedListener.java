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
			int postition, long arg3) {

		Log.v("", "onItemSelected:" + postition);

		activity.updatePointSelection();
	}

	@Override
	public void onNothingSelected(AdapterView<?> adapterView) {

	}
}
