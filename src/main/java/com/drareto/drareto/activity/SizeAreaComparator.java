/*
 * Orders camera sizes by ascending pixel area for the sort in chooseSize; 640x480 (307200) comes
 * before 1280x720 (921600), and equal areas compare as 0.
 */
package com.drareto.drareto.activity;

import android.hardware.Camera;

import java.util.Comparator;

class SizeAreaComparator implements Comparator {
    final CameraController owner;

    SizeAreaComparator(CameraController owner) {
        this.owner = owner;
    }

    public int compareSizeArea(Camera.Size a, Camera.Size b) {
        return (a.width * a.height) - (b.width * b.height);
    }

    public int compare(Object a, Object b) {
        return compareSizeArea((Camera.Size) a, (Camera.Size) b);
    }
}
