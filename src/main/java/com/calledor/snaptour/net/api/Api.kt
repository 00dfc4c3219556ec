/*
 * Wraps Retrofit calls with a progress dialog and a result listener, and builds server file URLs
 * and Base64 JSON payloads. get and gets take the same path: show the shared progress dialog on
 * the activity's UI thread, enqueue through ApiCallback, clear the dialog on failure or success,
 * then report to the listener, which gets true only for rcode 1.
 */
@file:JvmName("Api")

package com.calledor.snaptour.net.api

import android.app.Activity
import android.util.Base64
import com.calledor.snaptour.base.BaseActivity
import com.calledor.snaptour.net.ServerConstants
import com.calledor.snaptour.utils.getDefaultString
import com.calledor.snaptour.utils.ProgressDialogManager
import com.google.gson.Gson
import retrofit2.Call
import retrofit2.Response

@JvmOverloads
fun Call<NoRes>.get(
    activity: Activity? = null,
    showAlert: Boolean = true,
    listener: OnResultListener<NoRes>
) {
    // ApiCallback receives the activity only when showAlert is true and the activity is a
    // BaseActivity; otherwise it receives null.
    val act = (if (showAlert && activity is BaseActivity) activity else null)

    // With a null activity no dialog is shown or cleared, because both steps go through
    // runOnUiThread.
    activity?.runOnUiThread { ProgressDialogManager.getInstance().show() }
    enqueue(object : ApiCallback<NoRes>(act) {
        override fun onFailure(call: Call<NoRes>?, t: Throwable?) {
            super.onFailure(call, t)
            activity?.runOnUiThread { ProgressDialogManager.getInstance().clear() }
            listener.onResult(false, call, null, null)
        }

        override fun onSuccess(call: Call<NoRes>?, response: Response<NoRes>?, data: NoRes) {
            super.onSuccess(call, response, data)
            activity?.runOnUiThread { ProgressDialogManager.getInstance().clear() }
            // A body with any other rcode still reaches the listener, with false plus the response
            // and data.
            if (data.isSuccess && data.rcode == 1)
                listener.onResult(true, call, response, data)
            else
                listener.onResult(false, call, response, data)
        }
    })
}

@JvmOverloads
fun <T> Call<Res<T>>.gets(
    activity: Activity? = null,
    showAlert: Boolean = true,
    listener: OnResultListener<Res<T>>
) {
    val act = (if (showAlert && activity is BaseActivity) activity else null)

    activity?.runOnUiThread { ProgressDialogManager.getInstance().show() }
    enqueue(object : ApiCallback<Res<T>>(act) {
        override fun onFailure(call: Call<Res<T>>?, t: Throwable?) {
            super.onFailure(call, t)
            activity?.runOnUiThread { ProgressDialogManager.getInstance().clear() }
            listener.onResult(false, call, null, null)
        }

        override fun onSuccess(call: Call<Res<T>>?, response: Response<Res<T>>?, data: Res<T>?) {
            super.onSuccess(call, response, data)
            activity?.runOnUiThread { ProgressDialogManager.getInstance().clear() }
            if (data!!.isSuccess && data.rcode == 1)
                listener.onResult(true, call, response, data)
            else
                listener.onResult(false, call, response, data)
        }
    })
}

fun getService(): CmdService = RetrofitApi.getInstance().cmdService

/** JSON => Base64(NoWrap) */
fun <T> List<T>.toEncode(): String {
    // Gson writes the list as JSON, for example [1,2], and its UTF-8 bytes are Base64-encoded
    // without line breaks.
    val msg = Gson().toJson(this).toByteArray(charset("UTF-8"))
    return Base64.encodeToString(msg, Base64.NO_WRAP)
}

/**
 * getStatus(1, 2) encodes the list [1, 2] the same way.
 */
fun getStatus(vararg items: Int): String = items.toList().toEncode()

fun getServerFilePath(path: String?): String? =
    getDefaultString(path, "${ServerConstants.UPLOADFILE}$path")

/**
 * Uses the 480/ resolution. The two-argument form adds UPLOADIMG plus the resolution unless the
 * path already contains it, so a.jpg becomes UPLOADIMG + 480/a.jpg, and passing that result in
 * again returns it unchanged.
 */
fun getServerImagePath(path: String?): String? = getDefaultString(path, getServerImagePath(path, "480/"))
/** 過濾解析度，由 param resolution 決定 */
fun getServerImagePath(path: String?, resolution: String?): String =
    if (path == null || !path.contains("${ServerConstants.UPLOADIMG}$resolution"))
        "${ServerConstants.UPLOADIMG}$resolution$path"
    else
        path

fun getServerSharePath(path: String?): String? =
    getDefaultString(path, "${ServerConstants.UPLOADSHARE}$path")

fun getServerEmailPath(path: String?): String? =
    getDefaultString(path, "${ServerConstants.UPLOADEMAIL}$path")
