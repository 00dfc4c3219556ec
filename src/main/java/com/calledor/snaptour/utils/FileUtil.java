/*
 * Uploads local files by reading each one fully into memory and building three index-aligned
 * lists. The lists hold the file's Base64 contents, its extension, and a 0/1 flag that is 0 only
 * for the listed video extensions. Each list becomes JSON, that JSON is Base64-encoded, and the
 * three strings go to the uploadFilesWithBase64 service call. The uploadFile overloads all funnel
 * into the four-argument version, which encodes through encodeFileForUpload on a background task
 * and then sends either blocking or through Api.gets. uploadFileSync does the same encoding inline
 * on the caller's thread. Results arrive as a FileBean list, or null on failure.
 */
package com.calledor.snaptour.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.calledor.snaptour.net.api.Api;
import com.calledor.snaptour.net.api.Res;
import com.calledor.snaptour.net.api.bean.FileBean;
import com.blankj.utilcode.util.EncodeUtils;
import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.FileUtils;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.List;

import pyxis.uzuki.live.nyancat.NyanCat;
import pyxis.uzuki.live.richutilskt.impl.F1;
import pyxis.uzuki.live.richutilskt.utils.RichUtils;

import retrofit2.Call;
import retrofit2.Response;

public class FileUtil {
    /**
     * Matched exactly, so case matters: "mp4" counts as a video but "MP4" does not.
     */
    private static List<String> videoExtensions = Arrays.asList("3gp", "mp4", "ts", "webm", "avi");

    /**
     * Receives the three finished payloads, each a Base64 string of a JSON array, in the order the
     * service call takes them.
     */
    public interface OnFileEncodeResultListener {
        void onComplete(String filesBase64, String extBase64, String duplicateBase64);
    }

    /**
     * The shorter overloads wrap a single file in a one-element list and default to no activity,
     * hence no progress dialog, and to asynchronous delivery.
     */
    public static void uploadFile(File file, boolean sync, F1<List<FileBean>> f1) {
        uploadFile(Collections.singletonList(file), null, sync, f1);
    }

    public static void uploadFile(File file, F1<List<FileBean>> f1) {
        uploadFile(Collections.singletonList(file), null, false, f1);
    }

    public static void uploadFile(List<File> fileList, F1<List<FileBean>> f1) {
        uploadFile(fileList, null, false, f1);
    }

    public static void uploadFile(List<File> fileList, Activity activity, F1<List<FileBean>> f1) {
        uploadFile(fileList, activity, false, f1);
    }

    /**
     * Encoding runs on a background thread. With an activity, the progress dialog is shown and
     * cleared on its UI thread. f1 receives null when the response code isn't 200 or the call
     * reports failure.
     */
    public static void uploadFile(List<File> fileList, Activity activity, boolean sync, F1<List<FileBean>> f1) {
        NyanCat.d(fileList);

        // The dialog is cleared as soon as encoding ends and before the request is built, so it
        // covers reading the files rather than the network call.
        if (activity != null) {
            activity.runOnUiThread(() -> ProgressDialogManager.getInstance().show());
        }

        encodeFileForUpload(fileList, (filesBase64, extBase64, duplicateBase64) -> {
            if (activity != null) {
                activity.runOnUiThread(() -> ProgressDialogManager.getInstance().clear());
            }

            // Runs on the encoding task's thread. An empty or fully skipped file list still sends
            // a request, with each payload encoding "[]".
            retrofit2.Call<Res<List<FileBean>>> call = Api.getService().uploadFilesWithBase64("uploadFilesWithBase64", filesBase64, extBase64, duplicateBase64);
            // In sync mode execute() blocks the encoding thread, so f1 is invoked on that thread,
            // not the UI thread.
            if(sync) {
                try {
                    Response<Res<List<FileBean>>> response = call.execute();
                    // Only exactly 200 counts as success; any other status, including other 2xx
                    // codes, yields null.
                    if (response.code() == 200) {
                        f1.invoke(response.body().getEntity());
                    } else {
                        f1.invoke(null);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    f1.invoke(null);
                }
            } else {
                // The async path hands the call and activity to Api.gets and maps its success flag
                // to either the entity or null.
                Api.gets(call, activity, (isSuccess, call1, response, result) -> {
                    if (!isSuccess) {
                        f1.invoke(null);
                    } else {
                        f1.invoke(result.getEntity());
                    }
                });
            }
        });
    }

    /**
     * Blocking twin of the encode-and-upload path: it reads, encodes and sends on the calling
     * thread. It returns null on a non-200 status or an IOException, and unlike
     * encodeFileForUpload it does not catch OutOfMemoryError.
     */
    public static List<FileBean> uploadFileSync(List<File> fileList) {
        NyanCat.d(fileList);

        List<String> filesList = new ArrayList<>();
        List<String> extList = new ArrayList<>();
        List<Integer> duplicateList = new ArrayList<>();
        for(File file: fileList) {
            String file64 = encodeFileToBase64(file);

            // Unreadable or zero-length files give an empty string and are skipped before any list
            // is touched, which keeps the three lists aligned by index.
            if(TextUtils.isEmpty(file64)) {
                continue;
            }

            filesList.add(file64);

            String fileExt = FileUtils.getFileExtension(file);
            extList.add(fileExt);
            duplicateList.add(isRequireThumb(fileExt));
        }

        String files64String = encodeStringToBase64(new Gson().toJson(filesList));
        String ext64String = encodeStringToBase64(new Gson().toJson(extList));
        String dup64String = encodeStringToBase64(new Gson().toJson(duplicateList));

        retrofit2.Call<Res<List<FileBean>>> call = Api.getService().uploadFilesWithBase64("uploadFilesWithBase64", files64String, ext64String, dup64String);

        try {
            Response<Res<List<FileBean>>> response = call.execute();

            if (response.code() == 200) {
                return response.body().getEntity();
            } else {
                return null;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns "" when readFile2BytesByStream gives null, and a zero-byte file also encodes to "".
     * Callers skip both cases the same way.
     */
    public static String encodeFileToBase64(File file) {
        byte[] fileData = FileIOUtils.readFile2BytesByStream(file);

        if (fileData == null) {
            return "";
        }

        return Base64.getEncoder().encodeToString(fileData);
    }

    /**
     * Takes the string's bytes in the platform default charset; decodeStringFromBase64 reverses
     * this.
     */
    public static String encodeStringToBase64(String str) {
        return Base64.getEncoder().encodeToString(str.getBytes());
    }

    public static String decodeStringFromBase64(String s) {
        return new String(EncodeUtils.base64Decode(s));
    }

    /**
     * The whole encoding runs inside RichUtils.runAsync and the listener is called from that task,
     * so listener code that touches views must switch threads itself.
     */
    public static void encodeFileForUpload(List<File> fileList, OnFileEncodeResultListener f1) {
        RichUtils.runAsync(() -> {
            List<String> filesList = new ArrayList<>();
            List<String> extList = new ArrayList<>();
            List<Integer> duplicateList = new ArrayList<>();

            for (File file : fileList) {
                // A file whose encoding throws OutOfMemoryError is dropped without notice, and the
                // loop continues with the next file.
                try {
                    String file64 = encodeFileToBase64(file);
                    if (TextUtils.isEmpty(file64)) {
                        continue;
                    }

                    filesList.add(file64);

                    String fileExt = FileUtils.getFileExtension(file);
                    extList.add(fileExt);
                    duplicateList.add(isRequireThumb(fileExt));
                } catch (OutOfMemoryError e) {
                }
            }

            String files64String = encodeStringToBase64(new Gson().toJson(filesList));
            String ext64String = encodeStringToBase64(new Gson().toJson(extList));
            String dup64String = encodeStringToBase64(new Gson().toJson(duplicateList));

            f1.onComplete(files64String, ext64String, dup64String);
        });
    }

    /**
     * Per-file flag: "mp4" gives 0 and "jpg" gives 1.
     */
    private static int isRequireThumb(String ext) {
        return videoExtensions.contains(ext) ? 0 : 1;
    }
}
