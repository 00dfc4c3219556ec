/*
 * Base screen for chat media detail views. The url, thumbnail, time and identifier arrive as
 * injected extras. The download button passes url to a new DownloadUtil, and when that download
 * ends, onDownloaded asks the media scanner to index the saved file and shows a saved toast. The
 * back button only finishes the activity.
 */
package com.calledor.snaptour.chat.ui;

import android.view.View;
import android.widget.Toast;

import com.calledor.snaptour.R;
import com.calledor.snaptour.base.BaseActivity;
import com.calledor.snaptour.utils.DownloadUtil;

import java.io.File;

import pyxis.uzuki.live.pyxinjector.annotation.Extra;
import pyxis.uzuki.live.pyxinjector.annotation.OnClick;
import pyxis.uzuki.live.richutilskt.utils.RichUtils;

public class ChatCommonDetailActivity extends BaseActivity implements DownloadUtil.OnDownloadEndListener {
    @Extra
    protected String url;
    @Extra
    protected String thumbnail;
    @Extra
    protected int time;
    @Extra
    protected long identifier;
    public static final String EXTRA_TIME = "time";
    public static final String EXTRA_IDENTIFIER = "identifier";
    public static final String EXTRA_THUMBNAIL = "thumbnail";
    public static final String EXTRA_URL = "url";

    @OnClick(R.id.btn_download)
    private void clickDownload(View view) {
        download();
    }

    @OnClick(R.id.btn_title_back)
    private void clickTitleBack(View view) {
        finish();
    }

    @Override
    public void onDownloaded(File file) {
        // The media scanner is given the file's absolute path so the saved file is indexed for
        // other apps.
        RichUtils.requestMediaScanner(this, file.getAbsolutePath());
        Toast.makeText(this, R.string.chat_detail_saved, Toast.LENGTH_SHORT).show();
    }

    private void download() {
        // A fresh downloader is made on each click, and this activity is registered as its
        // listener before downloadFile starts, so the end callback is already attached.
        DownloadUtil downloader = new DownloadUtil(this);
        downloader.setOnDownloadEndListener(this);
        downloader.downloadFile(url);
    }
}
