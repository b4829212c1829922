/*
 * Logs each spinner selection and then refreshes the main screen's indicator. The position is not
 * passed on, and clearing the selection does nothing.
 */
package com.drareto.drareto.activity;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

class SpinnerSelectListener implements AdapterView.OnItemSelectedListener {
    final MainActivity activity;

    SpinnerSelectListener(MainActivity activity) {
        this.activity = activity;
    }

    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        Log.v("", "onItemSelected:" + position);
        this.activity.updateIndicatorSelection();
    }

    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
