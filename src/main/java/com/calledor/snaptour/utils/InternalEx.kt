/*
 * Small helpers. Two of them build black action-sheet buttons from raw strings or from string
 * resource ids. The third reads a whole asset into a String using the platform default charset.
 */
@file:JvmName("InternalEx")

package com.calledor.snaptour.utils

import android.content.Context
import android.content.res.AssetManager
import android.graphics.Color
import java.nio.charset.Charset
import pyxis.uzuki.live.actionsheet.model.ActionButton

/**
 * List of Kotlin extensions / functions.
 *
 */
fun getActionButton(vararg items: String): List<ActionButton> {
    return items.map { ActionButton(it, Color.BLACK) }.toList()
}

fun Context.getActionButton(vararg items: Int): List<ActionButton> {
    return items.map {
        ActionButton(this.getString(it), Color.BLACK)
    }.toList()
}

fun AssetManager.fileAsString(filename: String): String {
    return open(filename).use {
        it.readBytes().toString(Charset.defaultCharset())
    }
}
