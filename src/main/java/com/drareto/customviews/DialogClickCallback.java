package com.drareto.customviews;

import android.content.DialogInterface;

/**
 * The listener instance is passed along so the implementer can tell which button listener fired.
 * The listeners ignore the returned int.
 */
public interface DialogClickCallback {

    /**
     * 对话框按钮点击回调
     *
     * @param listener 按钮的监听器
     * @param position 按钮编号, 0 或 1
     */
    public int onDialogClick(DialogInterface.OnClickListener listener, int position);

}
