/*
 * Builds a fixed external-storage path to a PNG file named by the given md5 string.
 */
package com.drareto.image;

public class ClothePaths {
	private static String TAG = ClothePaths.class.getSimpleName();
	
	public static String getClothePath(String md5) {
		String resultDir = "/mnt/sdcard/clothe/";
		
		return resultDir + md5 + ".png";
	}
	
}
