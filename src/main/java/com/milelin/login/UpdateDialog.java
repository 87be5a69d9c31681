/*
 * Shows an update prompt inside a caller-supplied AppDialog and, once confirmed, downloads the new
 * package and starts its install. show() builds an UpdateLayout and routes its confirm and cancel
 * events to onUpdateClick and onCancelClick. The confirm button's own text doubles as the state:
 * it moves from the caller's label, to a download percentage, to an install label. A
 * FileDownloader created on confirm feeds onDownloadUpdate and onDownloadFailed, and dismissal or
 * failure is reported to the caller's listeners along with their tags.
 */
package com.milelin.login;

import android.app.Activity;
import android.view.Gravity;

import app.receiver.AppDialog;
import app.receiver.AppHelper;
import app.receiver.ApkUtil;
import app.receiver.Dimens;
import app.receiver.LinearContainer;

import java.io.File;

public class UpdateDialog
{
    protected AppDialog dialog;
    /**
     * Stays empty until show() stores the URL; onUpdateClick downloads from it.
     */
    protected String downloadUrl = "";
    protected UpdateLayout layout;
    protected Activity activity;



    private DismissListener dismissListener;
    private int dismissListenerTag;

    private DialogErrorListener errorListener;
    private int errorListenerTag;

    protected LinearContainer contentBox;

    /**
     * Applied to the message view in show(), where it replaces the size of 18 set by UpdateLayout.
     * It takes effect only if changed before show().
     */
    public double textSize = 20;

    /**
     * Every later method relies on the dialog, layout and activity stored here. The texts are set
     * after createRootView, which is where the layout builds its label controls.
     */
    public void show(Activity activity, String title, String msg, String url, String confirmBtnName, String cancelBtnName, boolean isCancelable, boolean isCanceledOnTouchOutside, AppDialog dialog) {
        this.downloadUrl = url;
        this.dialog = dialog;
        this.activity = activity;
        this.dialog.setCancelable(isCancelable);
        this.dialog.setCanceledOnTouchOutside(isCanceledOnTouchOutside);

        this.layout = new UpdateLayout();
        this.layout.setClickListener(new UpdateLayout.ClickListener()
        {
            @Override
            public int dispatch(UpdateLayout view, int tag, String eventName) {
                return UpdateDialog.this.onUpdateClick(view, tag, eventName);
            }
        }, 0);
        this.layout.setCancelListener(new UpdateLayout.CancelListener()
        {
            @Override
            public int dispatch(UpdateLayout view, int tag) {
                return UpdateDialog.this.onCancelClick(view, tag);
            }
        }, 0);
        this.dialog.setContentView(this.layout.createRootView(activity, false, null, null));
        this.layout.messageView.setText(msg);
        this.layout.messageView.setTextSize(this.textSize);
        this.layout.titleView.setText(title);
        this.layout.confirmButton.setText(confirmBtnName);
        this.layout.cancelButton.setText(cancelBtnName);
        this.dialog.show();
        this.dialog.setGravity(Gravity.NO_GRAVITY);
        // The size is the screen size minus fixed margins. The height call passes a null activity,
        // so it uses the raw heightPixels with no status bar adjustment. For example, if
        // Dimens.toDp(80.0) yields 240 on a 1080-pixel-wide screen, the width is 840.
        int width = DisplayUtil.getScreenWidth() - ((int) Dimens.toDp(80.0));
        int height = DisplayUtil.getScreenHeight(false, null) - ((int) Dimens.toDp(160.0));
        this.dialog.setLayout(width, height);
}


    public int notifyDismiss() {
        DismissListener eventListener;
        int eventListenerTag;
        synchronized(this) {
            eventListener = this.dismissListener;
            eventListenerTag = this.dismissListenerTag;
        }

        return eventListener == null ? 0 : eventListener.dispatch(this, eventListenerTag);
    }

    public int notifyError() {
        DialogErrorListener eventListener;
        int eventListenerTag;
        synchronized(this) {
            eventListener = this.errorListener;
            eventListenerTag = this.errorListenerTag;
        }

        return eventListener == null ? 0 : eventListener.dispatch(this, eventListenerTag);
    }


    /**
     * percentage is already on a 0–100 scale with two decimals. On completion, the progress text
     * is replaced by the install label that onUpdateClick matches, and the install starts right
     * away from the path the download wrote to.
     */
    protected int onDownloadUpdate(FileDownloader downloader, int tag, String filePath, long totalSize, long loadedSize, double speed, double percentage, boolean isCompleted, Object user_data, int load_tag) {
        //显示进度到按钮
        this.layout.confirmButton.setText("正在下载(" + String.valueOf(percentage) + "%)");


        if (isCompleted){
            AppHelper.showToast("下载完毕！", false);
            this.layout.confirmButton.setText("开始安装新版");
            ApkUtil.install(this.activity, new File(DisplayUtil.getDownloadDir(false) + AppHelper.sGetApp().getPackageName() + ".apk"));

        }
        return 0;
    }

    /**
     * Closes the dialog and reports through DialogErrorListener; the error message itself is not
     * passed on.
     */
    protected int onDownloadFailed(FileDownloader downloader, int tag, String errorMessage, Object user_data, int load_tag) {
        this.dialog.dismiss();
        this.notifyError();
        return 0;
    }

    /**
     * eventName is the confirm button's current text. The install label triggers the install. Any
     * text starting with the downloading prefix is ignored, so repeated taps don't start a second
     * download. Any other text starts a download. The apk path built here must stay identical to
     * the one in onDownloadUpdate.
     */
    protected int onUpdateClick(UpdateLayout view, int tag, String eventName) {

        if (eventName.equals("开始安装新版")){
            ApkUtil.install(this.activity, new File(DisplayUtil.getDownloadDir(false) + AppHelper.sGetApp().getPackageName() + ".apk"));
        }else if (!eventName.startsWith("正在下载")) {

            FileDownloader fileDownloader = new FileDownloader();
            fileDownloader.setProgressListener(new FileDownloader.DownloadProgressListener() {
                @Override
                public int dispatch(FileDownloader downloader, int tag, String filePath, long totalSize, long loadedSize, double speed, double percentage, boolean isCompleted, Object user_data, int load_tag) {
                    return UpdateDialog.this.onDownloadUpdate(downloader, tag, filePath, totalSize, loadedSize, speed, percentage, isCompleted, user_data, load_tag);
                }
            }, 0);
            fileDownloader.setErrorListener(new FileDownloader.DownloadErrorListener() {

                @Override
                public int dispatch(FileDownloader downloader, int tag, String errorMessage, Object user_data, int load_tag) {
                    return UpdateDialog.this.onDownloadFailed(downloader, tag, errorMessage, user_data, load_tag);
                }
            }, 0);

            // Back presses and outside taps are disabled while downloading; the cancel button
            // still reaches onCancelClick.
            this.dialog.setCancelable(false);
            this.dialog.setCanceledOnTouchOutside(false);

            AppHelper.showToast("已开始下,如过慢可打开官网手动下载.", false);
            fileDownloader.download(this.downloadUrl, DisplayUtil.getDownloadDir(false) + AppHelper.sGetApp().getPackageName() + ".apk", null, 0);
        }

        return 0;
    }


    protected int onCancelClick(UpdateLayout view, int tag) {

        this.dialog.dismiss();
        this.notifyDismiss();
        return 0;
    }


    public void setDismissListener(DismissListener listener, int tag) {
        synchronized(this) {
            this.dismissListener = listener;
            this.dismissListenerTag = tag;
        }
    }

    public void setErrorListener(DialogErrorListener listener, int tag) {
        synchronized(this) {
            this.errorListener = listener;
            this.errorListenerTag = tag;
        }
    }
    public interface DismissListener
        {
            int dispatch(UpdateDialog view, int tag);
        }

    public interface DialogErrorListener
        {
            int dispatch(UpdateDialog view, int tag);
        }
}
