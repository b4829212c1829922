package com.alipay.android.app.c;

/**
 * Listener for the outcome of a download; d delivers these calls on its Handler's looper.
 */
public interface c {

	/**
	 * 下载进度回滚 百分比为  0 - 100
	 * @param percent
	 */
	public  void downloadProgress(float percent);
	/**
	 * 下载完成
	 */
	public  void downloadSucess();
	/**
	 * 下载失败
	 */	
	public  void downloadFail();

}
