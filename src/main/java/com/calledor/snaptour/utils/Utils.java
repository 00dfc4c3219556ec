package com.calledor.snaptour.utils;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import java.util.Calendar;

import pyxis.uzuki.live.richutilskt.utils.RichUtils;

public class Utils {

    /**
     * Full years from a yyyyMMdd birth date to today.
     */
    public static int getAge(int birth) {
        Calendar today = Calendar.getInstance();
        int year = birth / 10000;
        int monthDay = birth % 10000;
        int todayMonthDay = (today.get(Calendar.MONTH) + 1) * 100 + today.get(Calendar.DAY_OF_MONTH);

        int age = today.get(Calendar.YEAR) - year;
        if (todayMonthDay < monthDay) {
            age--;
        }
        return age;
    }

    /**
     * MediaStore id of the video at the given path, or null when it is not indexed.
     */
    public static String getFileId(Context context, String videoPath) {
        return query(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.Video.Media._ID,
                MediaStore.Video.Media.DATA + "=?", videoPath);
    }

    /**
     * Duration in milliseconds of the video with the given MediaStore id, 0 when unknown.
     */
    public static long getDuration(Context context, String fileId) {
        String duration = query(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.Video.Media.DURATION,
                MediaStore.Video.Media._ID + "=?", fileId);
        return duration == null ? 0 : Long.parseLong(duration);
    }

    /**
     * Path of the mini thumbnail of the video with the given MediaStore id, made when missing.
     */
    public static String getThumbnailFilePath(Context context, String fileId) {
        if (fileId == null) {
            return null;
        }
        MediaStore.Video.Thumbnails.getThumbnail(context.getContentResolver(), Long.parseLong(fileId),
                MediaStore.Video.Thumbnails.MINI_KIND, null);
        return query(context, MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, MediaStore.Video.Thumbnails.DATA,
                MediaStore.Video.Thumbnails.VIDEO_ID + "=?", fileId);
    }

    private static String query(Context context, android.net.Uri uri, String column, String selection, String arg) {
        if (arg == null) {
            return null;
        }
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{column}, selection, new String[]{arg}, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        }
        return null;
    }

    /**
     * Hides the keyboard when any view other than an EditText under root is touched.
     */
    public static void setupUI(View root, Activity activity) {
        if (!(root instanceof EditText)) {
            root.setOnTouchListener((v, event) -> {
                RichUtils.hideKeyboard(activity);
                return false;
            });
        }

        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                setupUI(((ViewGroup) root).getChildAt(i), activity);
            }
        }
    }
}
