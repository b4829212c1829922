/*
 * Turns the Tencent SDK's Qzone share callbacks into Handler messages with no payload. Completion
 * posts what 16, while error and cancel both post what 9, so the receiver cannot tell those two
 * apart.
 */
package com.drareto.feedback;

import android.os.Handler;
import android.os.Message;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

class QzoneShareListener implements IUiListener {
    private final Handler handler;
    final QzoneShareTask task;

    QzoneShareListener(QzoneShareTask task,Handler handler){
        this.task=task;
        this.handler=handler;
    }

    @Override
    public void onComplete(Object o) {
        Message msg=new Message();
        msg.what=16;
        handler.sendMessage(msg);
    }

    @Override
    public void onError(UiError uiError) {
        Message msg=new Message();
        msg.what=9;
        handler.sendMessage(msg);
    }

    @Override
    public void onCancel() {
        Message msg=new Message();
        msg.what=9;
        handler.sendMessage(msg);
    }
}
