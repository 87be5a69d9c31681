/*
 * Wraps an OkDownloader so that a caller can download one URL to one local path and receive
 * progress, completion and error events through its own listener interfaces. The constructor
 * routes the inner downloader's progress and error callbacks to onProgress and onFailure.
 * onProgress turns the raw Progress into a rounded percentage and speed, which notifyProgress and
 * notifyComplete pass out; onFailure passes the error message on through notifyError. Each
 * listener is stored with an int tag that is handed back on dispatch, and each listener/tag pair
 * is read and written under this object's monitor.
 */
package com.milelin.login;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;

import hsh.Java.jb.ExceptionUtils;
import hsh.Java.jb.NumberUtils;
import hsh.Java.jb.StringUtils;
import app.receiver.AppHelper;
import hsh.anzh.wl.OKHTTPfw.OkDownloader;
import hsh.anzh.wl.OKHTTPfw.ProgressUtils;

import java.io.File;
import java.math.BigDecimal;

public class FileDownloader {

	private DownloadErrorListener errorListener;
	private int errorListenerTag;
	
	private DownloadCompleteListener completeListener;
	private int completeListenerTag;

	private DownloadProgressListener progressListener;
	private int progressListenerTag;
	
	protected OkDownloader downloader;
	
	/**
	 * Both inner listeners are registered with tag 0. The caller's own tags come only from the
	 * set*Listener methods, and the inner load_tag and user_data are forwarded unchanged.
	 */
	public FileDownloader() {
		this.downloader = new OkDownloader();

		this.downloader.setProgressListener(new OkDownloader.ProgressListener() {

			@Override
			public int dispatch(OkDownloader dlr, int tag, Progress progress, Object user_data, int load_tag) {

				return FileDownloader.this.onProgress( dlr, tag, progress, user_data, load_tag);
			}
		}, 0);
		this.downloader.setErrorListener(new OkDownloader.ErrorListener() {

			@Override
			public int dispatch(OkDownloader dlr, int tag, Throwable throwable, Response response, Object user_data, int load_tag) {
				return FileDownloader.this.onFailure(dlr, tag,throwable, response, user_data, load_tag);
			}
		}, 0);
	}
    /**
     * The path needs a directory part: for a bare file name getParentFile() returns null and the
     * call throws. The same holds for ensureParentDir and getParentDirPath.
     */
    static public boolean parentExists(String filePath) {
        File file = new File(filePath);
        return file.getParentFile().exists();
    }
    static public boolean ensureParentDir(String filePath) {
        if(FileDownloader.parentExists(filePath))
            return true;
        File file = new File(filePath);
        return file.getParentFile().mkdirs();
    }
    
    static public String getParentDirPath(String filePath) {
        File file = new File(filePath);
        return file.getParentFile().getPath();
    }
    
    /**
     * Example: for "dir/app.v2.apk" with withExtension false, the last dot is at position 6, and
     * that position is passed to StringUtil.left. A name without a dot comes back whole.
     */
    static public String getFileName(
			String filePath, 
			boolean withExtension) {

        File file = new File(filePath);
        String name = file.getName();
        if(withExtension)	//获取文件名
		{
			return name;
		}
		else
		{
			int pos = name.lastIndexOf(".");
			if(pos == -1)
			{
				return name;	// 文件么有后缀名
			}
			else
			{
				return StringUtil.left(name, pos);
			}
		}
        
    }
    
    /**
     * Rounds through BigDecimal with HALF_UP, so 2.5 at 0 decimals becomes 3.0. If toBigDecimal
     * returns null, the result is 0.
     */
    static public double roundDouble(double number, int decimals) {

		BigDecimal bd = NumberUtils.toBigDecimal(number);
		if(bd == null)
			return 0;
		else
			return NumberUtils.round(bd, decimals, BigDecimal.ROUND_HALF_UP).doubleValue();

    }
    
	public void download(
			String src_url,
			String local_path,
			Object user_data,
			int tag) {

		// The scheme check is case-insensitive and only tests the prefix, so both http and https
		// URLs pass. Bad input shows a toast and returns without firing any listener.
		if(StringUtils.isEmpty(src_url) 
				|| !src_url.toLowerCase().startsWith("http"))
		{
			AppHelper.showToast("网络文件下载地址不正确，请提供正确的地址", false);
			return;
		}

		if(StringUtils.isEmpty(local_path))
		{
			AppHelper.showToast("本地文件路径不正确", false);
			return;
		}
		
		// Creates the parent directory first. The inner downloader then receives that directory
		// and the bare file name as separate arguments.
		FileDownloader.ensureParentDir(local_path);
		
		this.downloader.start(
				src_url, 						//下载链接
				0,
				null,
				null,
				-1, -1,
				FileDownloader.getParentDirPath(local_path), 			//本地文件的路径和文件名
				FileDownloader.getFileName(local_path, true),
				user_data,								//用户数据
				tag,
				false, false,
				null, null, null, null);

	}
	public static interface DownloadErrorListener
	{
		/**
		 * @param dlr 触发事件的下载对象
		 * @param tag 保存与事件监听器的数据
		 * @param errorMessage 错误信息
		 * @param user_data 下载时传入的用户数据
		 * @param load_tag 下载时传入的标记
		 */
		public int dispatch(FileDownloader dlr, int tag, String errorMessage, Object user_data, int load_tag);
	}
	
	/**
	 * Listener and tag are copied under the lock and dispatched outside it, so a pair set together
	 * is read together and listener code runs without holding this monitor. With no listener set,
	 * the result is 0; notifyComplete and notifyProgress follow the same pattern.
	 */
	public int notifyError(String errorMessage, Object user_data, int load_tag) {

		DownloadErrorListener eventListener;
		int eventListenerTag;
		synchronized (this) {

			eventListener = this.errorListener;
			eventListenerTag = this.errorListenerTag;
		}
		
		return eventListener == null ? 0 
				: eventListener.dispatch(this, 
						eventListenerTag, errorMessage, user_data, load_tag);
	}
	
	public static interface DownloadCompleteListener
	{
		/**
		 * 下载完成的回调函数
		 * @param dlr 下载对象
		 * @param tag 保存与事件监听器的数据
		 * @param user_data 下载时传入的用户数据
		 * @param load_tag 下载时传入的标记
		 */
		public int dispatch(FileDownloader dlr, int tag, Object user_data, int load_tag);
	}
	
	public int notifyComplete( Object user_data , int load_tag) {

		DownloadCompleteListener eventListener;
		int eventListenerTag;
		synchronized (this) 
		{

			eventListener = this.completeListener;
			eventListenerTag = this.completeListenerTag;
		}
		
		return eventListener == null ? 0 
				: eventListener.dispatch(this, 
						eventListenerTag, user_data, load_tag);
	}
	
	public static interface DownloadProgressListener
	{
		/**
		 * @param dlr			下载对象
		 * @param tag			保存与事件监听器的数据
		 * @param filePath		本地文件路径和文件名
		 * @param totalSize		文件大小 ，单位B
		 * @param loadedSize	已下载大小 ，单位B
		 * @param speed			下载速度
		 * @param fraction		当前下载进度
		 * @param user_data		下载时传入的用户数据
		 * @param load_tag		下载时传入的标记
		 */
		public int dispatch(FileDownloader dlr, int tag, 
				String filePath, long totalSize, long loadedSize, 
				double speed, double fraction, boolean isSuccess, 
				Object user_data, int load_tag);
	}
	
	public int notifyProgress(
			String filePath, long totalSize, long loadedSize,
			double speed, double fraction,
			boolean isSuccess,
			Object user_data, int load_tag) {

		DownloadProgressListener eventListener;
		int eventListenerTag;
		synchronized (this) 
		{

			eventListener = this.progressListener;
			eventListenerTag = this.progressListenerTag;
		}
		
		return eventListener == null ? 0 
				: eventListener.dispatch(this, 
						eventListenerTag, 
						filePath, totalSize, loadedSize,
						speed, fraction,
						isSuccess,
						user_data, load_tag);
	}
	
	/**
	 * The fraction is scaled to a percentage rounded to two decimals, and the speed is divided by
	 * 1000 and rounded to two decimals; for example, a speed of 153600 becomes 153.6.
	 */
	protected int onProgress(OkDownloader dlr, int tag, Progress progress,
                             Object user_data, int load_tag) {
		
		double fraction = ProgressUtils.getFraction(progress);

		double curFraction =  FileDownloader.roundDouble(fraction * 100,2);
		double speed = FileDownloader.roundDouble(progress.speed / 1000.0, 2);
		
		// Completion is detected when the fraction truncates to 1, so 0.9999 still counts as in
		// progress. On completion, the progress event goes out with isSuccess true before
		// notifyComplete is called.
		if((int)fraction == 1)	
		{
			notifyProgress(progress.filePath, progress.totalSize, progress.currentSize,
					speed, curFraction, true, user_data, load_tag);
							
			notifyComplete(user_data, load_tag);
		}
		else	
		{
			notifyProgress(progress.filePath, progress.totalSize, progress.currentSize,
					speed, curFraction, false, user_data, load_tag);
							
		}

		return 0;
	}
	/**
	 * Only the throwable's message is passed on; the Response is not inspected.
	 */
	protected int onFailure(OkDownloader dlr, int tag, Throwable throwable,
			Response response, Object user_data, int load_tag) {

		notifyError(ExceptionUtils.toMessage(throwable), user_data, load_tag);
	
		return 0;
	}
	

	public void setErrorListener(DownloadErrorListener listener, int tag) {
		synchronized (this) {
			this.errorListener = listener;
			this.errorListenerTag = tag;
		}
	}
	
	public void setCompleteListener(DownloadCompleteListener listener, int tag) {
		synchronized (this) {
			this.completeListener = listener;
			this.completeListenerTag = tag;
		}
	}
	
	public void setProgressListener(DownloadProgressListener listener, int tag) {
		synchronized (this) {
			this.progressListener = listener;
			this.progressListenerTag = tag;
		}
	}
}
