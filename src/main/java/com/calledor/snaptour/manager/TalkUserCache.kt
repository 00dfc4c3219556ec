/*
 * In-memory cache of LightMemberBean keyed by member number, filled by insert from Bean lists and
 * read through get and hasData.
 */
package com.calledor.snaptour.manager

import android.support.v4.util.SimpleArrayMap
import com.calledor.snaptour.data.model.LightMemberBean
import com.calledor.snaptour.net.api.bean.Bean
import com.calledor.snaptour.net.api.bean.MemberBean

object TalkUserCache {
    /**
     * Shared process-wide map; entries are only added or overwritten, never removed.
     */
    private val mMap = SimpleArrayMap</*uid*/Int, /*memberBean*/LightMemberBean>()

    @JvmStatic
    fun insert(list: List<Bean>) {
        // If the list repeats a memNo, associateBy keeps the last bean, and put overwrites any
        // existing key.
        list.map { it.memberBean }
            .associateBy { it.memNo }
            .mapValues { LightMemberBean(it.value) }
            .forEach { mMap.put(it.key, it.value) }
    }

    @JvmStatic
    fun get(memNo: Int) = mMap[memNo]
    /**
     * String overloads parse with toInt, so a non-numeric uid throws NumberFormatException.
     */
    @JvmStatic
    fun get(uid: String) = get(uid.toInt())
    @JvmStatic
    fun hasData(memNo: Int) = mMap.containsKey(memNo)
    @JvmStatic
    fun hasData(uid: String) = hasData(uid.toInt())
}
