package com.drareto.image;

public class ClothePaths {
	private static String TAG = ClothePaths.class.getSimpleName();
	
	public static String getClothePath(String md5) {
		String rsultDir = "/mnt/sdcard/clothe/";
		
		String resultFile = rsultDir + md5 + ".png";
		return resultFile;
	}
	
}
