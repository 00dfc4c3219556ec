package com.calledor.snaptour.utils

import pyxis.uzuki.live.richutilskt.utils.toNumFormat

object KoreanCurrencyUtils {
    /**
     * Zero and one map to empty text, so a leading one before a multiplier is omitted: 10 reads 십,
     * not 일십. A one in a group's ones place reads 일 (11 reads 십일), unless it is the whole group
     * before its unit (10000 reads 만).
     */
    private val numberArray = arrayOf("", "", "이", "삼", "사", "오","육","칠","팔","구")
    private val multipleArray = arrayOf("", "십", "백", "천")
    private val unitArray = arrayOf("", "만", "억", "조", "경")

    @JvmStatic
    fun formatMoney(money: String): String {
        return toNumFormat(money)
    }

    @JvmStatic
    fun convertMoney(money: Int): String {
        return convertMoney(money.toString())
    }

    @JvmStatic
    fun convertMoney(money: String): String {
        val buf = StringBuilder()
        val strBuffer = StringBuffer()
        val iMoneyLen: Int
        var iVal = 0

        iMoneyLen = money.length

        // i is the digit's place counted from the right (1 = ones). (i-1)%4 picks 십/백/천, and every
        // fourth place adds 만/억/조/경. Example: "25000" gives 이만오천원.
        for (i in iMoneyLen downTo 1) {
            val str = money.substring(iMoneyLen - i, iMoneyLen - i + 1)
            // Input must be plain digits; a comma or minus sign throws NumberFormatException.
            iVal = Integer.parseInt(str)
            // At a unit place ((i-1)%4 == 0) the four digits up to i are that unit's group, e.g. 0
            // for the 만 group of 100000000, which then gets no 만.
            val group = money.substring(maxOf(0, iMoneyLen - i - 3), iMoneyLen - i + 1).toInt()

            strBuffer.append(if (iVal == 1 && (i - 1) % 4 == 0 && (i == 1 || group > 1)) "일" else numberArray[iVal])

            if (iVal > 0) {
                strBuffer.append(multipleArray[(i - 1) % 4])
            }

            if ((i - 1) % 4 == 0 && group > 0) {
                strBuffer.append(unitArray[((i - 1) / 4)])
            }
        }

        buf.append(strBuffer.toString())
        buf.append("원")

        return buf.toString()
    }
}
