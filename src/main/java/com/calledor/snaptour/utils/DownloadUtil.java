/*
 * Downloads a URL on a background thread into memory with Downloader and writes the bytes to a
 * randomly named file under SnapTour on external storage. The worker reports start, end and errors
 * as messages to a Handler. The Handler shows or clears the progress dialog and passes the
 * finished file to the listener. downloadFile only posts the INIT message, and the Handler starts
 * the thread.
 */
package com.calledor.snaptour.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

import pyxis.uzuki.live.nyancat.NyanCat;

public class DownloadUtil {

    /**
     * Message codes for the Handler. DOWNLOAD_ING carries total and downloaded counts in arg1 and
     * arg2 but has no case in handleMessage, so it does nothing there.
     */
    private final int DOWNLOAD_INIT = 300;
    private final int DOWNLOAD_START = 301;
    private final int DOWNLOAD_ING = 302;
    private final int DOWNLOAD_END = 303;
    private final int DOWNLOAD_ERROR = 310;
    private Downloader mDownloader;
    private Activity mActivity;
    private Thread mThreadDownload;

    public interface OnDownloadEndListener {
        void onDownloaded(File file);
    }

    /**
     * Called only after a complete download is written, on the Handler's thread.
     */
    private OnDownloadEndListener mListener;

    public DownloadUtil(Activity activity){
        mActivity = activity;
    }

    public void downloadFile(String url) {
        Message msg = handler.obtainMessage(DOWNLOAD_INIT, url);
        handler.sendMessage(msg);
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what) {
                case DOWNLOAD_INIT:
                    String url = String.valueOf(msg.obj);
                    runDownload(url);
                    break;
                case DOWNLOAD_START:
                    ProgressDialogManager.getInstance().show();
                    break;
                // Clears the dialog before handing the file to the listener.
                case DOWNLOAD_END:
                    ProgressDialogManager.getInstance().clear();
                    if(mListener != null) {
                        mListener.onDownloaded((File) msg.obj);
                    }

                    break;
                // Clears the dialog without calling the listener, so the caller is not told of the
                // failure.
                case DOWNLOAD_ERROR:
                    System.out.println("**************DOWNLOAD_ERROR*******************");
                    ProgressDialogManager.getInstance().clear();
                    break;

            }
        }
    };

    protected void runDownload(String url) {
        mThreadDownload = new Thread(() -> {

            try {
                mDownloader = new Downloader(url, 32*1024);

                // The length is cast to int and sent in arg1. The same int is later compared with
                // the downloaded count.
                int iContentLength = (int) mDownloader.getContentLength();
                handler.sendMessage(handler.obtainMessage(DOWNLOAD_START, iContentLength, 0));

                // Stops when the downloaded count equals the content length or when read returns
                // -1, posting progress after each chunk.
                while(!mDownloader.isComplete()){
                    if((int) mDownloader.read() < 0) break;
                    handler.sendMessage(handler.obtainMessage(DOWNLOAD_ING, iContentLength, (int)mDownloader.getDownloaded() ));
                }


                // A stream that ends early, for example at 800 of 1000 bytes, is reported as an
                // error and no file is written.
                if(mDownloader.getDownloaded() != iContentLength) {
                    handler.sendMessage(handler.obtainMessage(DOWNLOAD_ERROR));
                }else{

                    String extStorage = Environment.getExternalStorageDirectory().getAbsolutePath();
                    File snapTourDir = new File(extStorage + "/SnapTour");

                    if (!snapTourDir.exists()){
                        snapTourDir.mkdirs();
                    }

                    String ext = MimeTypeMap.getFileExtensionFromUrl(url);
                    // The name is a UUID with dashes removed, plus the URL's extension when it has
                    // one. For example, a URL ending ".jpg" gives 32 hex characters followed by
                    // ".jpg".
                    File file = new File(String.format("%s/%s%s", snapTourDir.getPath(), UUID.randomUUID().toString().replaceAll("-", ""), ext.isEmpty() ? "" : "." + ext));
                    if(!file.exists()) {
                        file.createNewFile();
                    }

                    FileOutputStream fos = new FileOutputStream(file);
                    fos.write(mDownloader.getBuffer());
                    fos.flush();
                    fos.close();


                    System.out.println("file : " + file);

                    handler.sendMessage(handler.obtainMessage(DOWNLOAD_END, file));

                }
            }
            catch (IOException e) {
                // Also catches the Downloader constructor's IOException for a non-200 response or
                // a missing length.
                NyanCat.e(e, "IOException %s", e.getMessage());
                handler.sendMessage(handler.obtainMessage(DOWNLOAD_ERROR));
            }

        });

        mThreadDownload.start();
    }

    public void setOnDownloadEndListener(OnDownloadEndListener listener) {
        this.mListener = listener;
    }
}
