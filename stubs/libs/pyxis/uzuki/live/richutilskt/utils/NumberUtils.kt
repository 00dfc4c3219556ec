// Stand-in for the top-level toNumFormat of pyxis.uzuki.live.richutilskt.utils (written from the
// app's call): groups the digits of a whole number, "1234567" -> "1,234,567".
package pyxis.uzuki.live.richutilskt.utils

import java.text.DecimalFormat

fun toNumFormat(num: String): String = DecimalFormat("#,###").format(num.toLong())
