/*
 * Opens the market details page for one fixed package id when the attached view is clicked. The
 * activity passed in at construction is used both to start that page and to show a toast if it
 * cannot be started.
 */
package com.drareto.drareto.setting;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.drareto.drareto.R;

class MarketClickListener implements View.OnClickListener {

    final BkPregnantXiaoZhiShiActivity activity;

    MarketClickListener(BkPregnantXiaoZhiShiActivity activity) {

        this.activity = activity;

    }

    @Override
    public void onClick(View v) {
        Uri uri = Uri.parse("market://details?id="
                + "com.beikr.PregnancyParter");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // If no installed app handles market: URIs, startActivity throws
        // ActivityNotFoundException. The catch turns that into a short no_market toast instead of
        // a crash.
        try {

            activity.startActivity(intent);
        } catch (ActivityNotFoundException anfe) {
            Toast.makeText(activity, R.string.no_market,
                    Toast.LENGTH_SHORT).show();
        }

    }

}
