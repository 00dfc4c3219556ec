/*
 * Image variant of the chat detail screen. After the base activity's onCreate, it sets the picture
 * layout and uses Glide to load the inherited url into a zoomable PhotoView. The download and back
 * actions come from the base activity.
 */
package com.calledor.snaptour.chat.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.calledor.snaptour.R;
import com.github.chrisbanes.photoview.PhotoView;

import pyxis.uzuki.live.pyxinjector.annotation.BindView;

public class ChatImageDetailActivity extends ChatCommonDetailActivity {
    @BindView
    private PhotoView image;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_picture);
        init();
    }

    private void init() {
        Glide().load(url).into(image);
    }
}
