/*
 * Top-level helpers compiled into one Java class named CommonEx, covering stack-trace logging,
 * photo rotation and checks over groups of views and strings. fixPhotoDegree decodes a photo,
 * rotates it by its orientation degree and hands the bitmap to RichUtils to save as a quality-100
 * JPEG in a new file made by getOutputMediaFile under the app's external files directory. The
 * vararg predicates built on all return true when given no arguments, and those built on any
 * return false.
 */
@file:JvmName("CommonEx")

package com.calledor.snaptour.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.location.LocationManager
import android.text.TextUtils
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import java.io.File
import java.util.UUID
import kotlin.jvm.JvmOverloads
import pyxis.uzuki.live.nyancat.NyanCat
import pyxis.uzuki.live.richutilskt.utils.RichUtils

fun Array<StackTraceElement>.toSimpleString(): String {

    val builder = StringBuilder()

    for (i in indices) {
        builder.append("${this[i]}\n")
    }
    return builder.toString()
}


fun printlnTrace(tag: String) {
    NyanCat.tag(tag).i(Thread.currentThread().stackTrace.toSimpleString())
}


fun Context.fixPhotoDegree(path: String): String {
    val degree = RichUtils.getPhotoOrientationDegree(path)

    val temp = if (RichUtils.getImageWidth(path) > 3000) {
        val options = BitmapFactory.Options()
        // Decodes at half width and half height, so a 4000x3000 photo becomes 2000x1500 with a
        // quarter of the pixels.
        options.inSampleSize = 2
        BitmapFactory.decodeFile(path, options)
    } else {
        BitmapFactory.decodeFile(path)
    }

    val bitmap = RichUtils.rotate(temp, degree)

    val outFile = getOutputMediaFile(this, Bitmap.CompressFormat.JPEG)

    RichUtils.saveBitmapToFile(outFile, bitmap, Bitmap.CompressFormat.JPEG, 100)

    return outFile.absolutePath ?: ""

}

private fun getOutputMediaFile(context: Context, format: Bitmap.CompressFormat): File {
    val ext = when(format) {
        Bitmap.CompressFormat.JPEG -> ".jpg"
        Bitmap.CompressFormat.PNG -> ".png"
        Bitmap.CompressFormat.WEBP -> ".webp"
        // WEBP_LOSSY and WEBP_LOSSLESS (API 30) are WebP too.
        else -> ".webp"
    }
    // The time then a random UUID's hex digits, so calls in the same second each get a file.
    val name = RichUtils.nowDateString("yyyyMMddHHmmss") + UUID.randomUUID().toString().replace("-", "") + ext
    // The !! throws if the external files directory is not available.
    val parent = context.getExternalFilesDir(null)

    if (!parent!!.isDirectory) {
        parent.mkdirs()
    }

    val file = File(parent, name)

    if (!file.exists()) {
        file.createNewFile()
    }
    return file
}

fun <T> convertVararg(vararg items: T): List<T> = items.toList()


fun isChecked(vararg views: CompoundButton): Boolean = views.all { it.isChecked }

fun isAnyNotChecked(vararg views: CompoundButton): Boolean = views.any { !it.isChecked }


fun isNotEmpty(vararg views: TextView): Boolean = views.all { it.text.isNotEmpty() }


fun isAnySelected(vararg views: View): Boolean = views.any { it.isSelected }


/**
 * Any null or empty argument makes the result false.
 */
fun notEmptyString(vararg args: String?): Boolean = args.all { it != null && !RichUtils.isEmpty(it) }


@JvmOverloads
fun joinTextView(delimiter: CharSequence = "", vararg views: TextView): String {
    // For example, delimiter ", " with views showing "a" and "b" gives "a, b"; @JvmOverloads adds
    // a Java overload that takes only the views and uses an empty delimiter.
    return TextUtils.join(delimiter, views.map { it.text.toString() })
}


fun getTrimmedString(str: String?): String {
    if (str == null) {
        return ""
    }
    // The literal text "null" is treated like an empty string and also gives "".
    if (!RichUtils.isEmpty(str) && "null" != str) {
        // strips characters <= ' ' from both ends
        var startPos = 0
        var endPos = str.length - 1
        var leadingTrimDone = false

        while (startPos <= endPos) {
            // Tracing " ab ": startPos moves to 1, then endPos drops from 3 to 2 and the loop
            // stops at 'b', giving "ab"; an all-blank string pushes startPos past endPos and gives
            // "".
            val isSpaceInPosition = str[if (!leadingTrimDone) startPos else endPos] <= ' '
            if (!leadingTrimDone) {
                if (!isSpaceInPosition) {
                    leadingTrimDone = true
                } else {
                    ++startPos
                }
            } else if (!isSpaceInPosition) {
                break
            } else {
                --endPos
            }
        }

        return str.substring(startPos, endPos + 1)
    } else {
        return ""
    }
}

fun String.isExistReadFile() : Boolean {
    return File(this).exists() && File(this).canRead()
}

@JvmOverloads
fun getDefaultString(condition : String?, value : String?, default : String = "") : String? {
    // Only condition is tested, so value is returned as is, even when null: ("x", null) gives
    // null.
    return if(condition == null || RichUtils.isEmpty(condition)) default else value
}

fun Context.checkGps() : Boolean {
    // By De Morgan this is true when either the GPS or the network provider is enabled, and false
    // only when both are off.
    return !(                                               // 로직을 반대로 생각하자!!
            !(getSystemService(Context.LOCATION_SERVICE)                                    // providerEnable만 체크하면 좌표 받아도 되는데 한번에 묶어서..
                    as LocationManager).isProviderEnabled(LocationManager.GPS_PROVIDER) &&          // gps or network false 가 아니면 true이다!!
            !(getSystemService(Context.LOCATION_SERVICE)
                    as LocationManager).isProviderEnabled(LocationManager.NETWORK_PROVIDER)
            )
}
