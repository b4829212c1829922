/*
 * Runs on a worker thread to post a seconds timestamp, under the pregTimeStamp field, to the
 * todayStudyPath endpoint. It reports the outcome to the settings activity's handler as a message
 * code. Code 1 means no network, 2 carries the response object in obj, and 3 covers a null
 * response or any exception. Each of these codes reaches SettingHandler, which clears busy for all
 * three.
 */
package com.drareto.drareto.setting;

import android.os.Message;

import com.drareto.tools.ApiClient;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

class PeriodSyncTask implements Runnable {

    final BKPregnatSettingActivity activity;
    private String timeStamp;

    public PeriodSyncTask(BKPregnatSettingActivity activity, String timeStamp) {

        this.activity = activity;

        this.timeStamp = timeStamp;

    }

    @Override
    public void run() {

        // Set before any work is done, so the flag is raised even when no network is available.
        // Code 1 then clears it again in the handler.
        activity.busy = true;

        try {

            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

            String url = ApiClient.todayStudyPath;

            nameValuePairs.add(new BasicNameValuePair("pregTimeStamp",
                    timeStamp));


            // Without a network, no request is made; only code 1 is sent.
            if (!ApiClient.isNetworkAvailable(activity)) {
                Message msg = new Message();
                msg.what = 1;
                activity.handler.sendMessage(msg);
            } else {

                Object reponse = ApiClient.requestApi(
                        1, url, nameValuePairs, activity);

                // A null response is reported with the same code 3 as a thrown exception.
                if (reponse == null) {
                    Message msg = new Message();
                    msg.what = 3;
                    activity.handler.sendMessage(msg);
                } else {
                    Message msg = new Message();
                    msg.what = 2;
                    msg.obj = reponse;
                    activity.handler.sendMessage(msg);
                }
            }

        } catch (Exception e) {
            // Any exception, including one from requestApi, still produces a message, so the
            // handler can clear busy.
            Message msg = new Message();
            msg.what = 3;
            activity.handler.sendMessage(msg);

            e.printStackTrace();
        }

    }

}
