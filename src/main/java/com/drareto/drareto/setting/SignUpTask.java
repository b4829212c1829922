/*
 * Runs on a worker thread to post the email, nickname, password and sex fields to the registerPath
 * endpoint. It reports to the sign activity's handler as code 1 (no network), 2 (response in obj)
 * or 3 (null response or exception). SignActivityHandler clears busy and dismisses the loading
 * dialog for each code; code 2 also saves the response and closes the screen.
 */
package com.drareto.drareto.setting;

import android.os.Message;

import com.drareto.tools.ApiClient;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

class SignUpTask implements Runnable {

    final BKPregnatSignActivity activity;
    String email;
    String nickname;
    String password;
    String sex;

    public SignUpTask(BKPregnatSignActivity activity, String email,
                      String nickname, String password, String sex) {
        this.activity = activity;
        this.email = email;
        this.nickname = nickname;
        this.password = password;
        this.sex = sex;
    }

    @Override
    public void run() {

        // Raised before the network check; each path below sends exactly one message, and the
        // handler lowers the flag for each of them.
        activity.busy = true;

        try {

            // The fields are sent in this order, with the values given to the constructor, which
            // may be null.
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

            nameValuePairs.add(new BasicNameValuePair("email", email));
            nameValuePairs.add(new BasicNameValuePair("nickname", nickname));
            nameValuePairs.add(new BasicNameValuePair("password", password));
            nameValuePairs.add(new BasicNameValuePair("sex", sex));

            String url = ApiClient.registerPath;

            // With no network, only code 1 is sent and no request is made.
            if (!ApiClient.isNetworkAvailable(activity)) {
                Message msg = new Message();
                msg.what = 1;
                activity.handler.sendMessage(msg);
            } else {

                Object reponse = ApiClient.requestApi(1,
                        url, nameValuePairs, activity);

                // A null response is treated like a failure and gets code 3.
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
            // Any exception still yields code 3, so the loading dialog is dismissed and busy is
            // cleared rather than left set.
            Message msg = new Message();
            msg.what = 3;
            activity.handler.sendMessage(msg);

            e.printStackTrace();
        }

    }
}
