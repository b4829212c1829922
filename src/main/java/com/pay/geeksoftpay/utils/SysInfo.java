/*
 * Reports the device's Android API level from Build.VERSION.SDK_INT.
 */
package com.pay.geeksoftpay.utils;

import android.os.Build;

public class SysInfo
{
    /**
     * 获得当前sdk版本
     */
    public static int getSDKVersion ()
    {
        return Build.VERSION.SDK_INT;
    }
    
}
