/*
 * Plays a chat video from the url held by ChatCommonDetailActivity in a VideoView, and shows the
 * play button whenever playback stops, whether it ends or the user taps the video.
 */
package com.calledor.snaptour.chat.ui;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.VideoView;

import com.calledor.snaptour.R;

import pyxis.uzuki.live.pyxinjector.annotation.BindView;

public class ChatVideoDetailActivity extends ChatCommonDetailActivity
{
  @BindView private VideoView videoView;
  @BindView private ImageButton btnPlay;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_chat_video);
    init();
  }

  private void init()
  {
    videoView.setVideoURI(Uri.parse(url));
    videoView.requestFocus();
    // Moves the position to 1 ms; the completion listener seeks back there so that a replay starts
    // from the beginning.
    videoView.seekTo(1);
    videoView.setOnCompletionListener((MediaPlayer mp) -> {
      System.out.println("");
      videoView.seekTo(1);
      btnPlay.setVisibility(View.VISIBLE);
    });
    // Lifting a finger anywhere on the video pauses it and shows the play button again; returning
    // true consumes every touch on the view.
    videoView.setOnTouchListener((View v, MotionEvent event) -> {
      if (event.getAction() == MotionEvent.ACTION_UP)
      {
        videoView.pause();
        btnPlay.setVisibility(View.VISIBLE);
      }
      return true;
    });
  }
}
