/*
 * Picks Korean or English from the device locale. Any language code containing "ko", ignoring
 * case, counts as Korean, and everything else falls back to English. getAboutText maps that choice
 * to the matching asset file name.
 */
package com.calledor.snaptour.utils

import com.calledor.snaptour.BaseApplication

/**
 * Returns current Device language is "Korean" or "English".
 */
object LangTypeDefiner {
    const val LANG_TYPE_KOREAN = 10
    const val LANG_TYPE_ENGLISH = 20

    @JvmStatic
    fun find() : Int {
        val mContext = BaseApplication.getContext()
        val locale = mContext.resources.configuration.locale
        val language = locale.language
        val isKorean = language.contains("ko", true)
        return if (isKorean) LANG_TYPE_KOREAN
        else LANG_TYPE_ENGLISH
    }

    private const val ABOUT_KOREAN = "about.txt"
    private const val ABOUT_ENGLISH = "about_en.txt"
    @JvmStatic
    fun getAboutText(): String {
        val type = find()
        return if (type == LANG_TYPE_KOREAN) ABOUT_KOREAN
        else ABOUT_ENGLISH
    }
}
