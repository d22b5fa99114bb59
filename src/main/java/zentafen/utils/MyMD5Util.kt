/*
 * Hashes UTF-8 text with MD5 and returns the 16-byte digest as 32 lowercase hex characters.
 */
package zentafen.utils

import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

object MyMD5Util {
    /**
     * 生成32位小写MD5字符串
     */
    @Throws(NoSuchAlgorithmException::class)
    fun get_LowerCase_32slot_MD5_numberic(obvious_str: String): String {
        val md5: MessageDigest = MessageDigest.getInstance("MD5")
        md5.update(obvious_str.toByteArray(Charsets.UTF_8))
        val temps = md5.digest()
        val ret_str = StringBuffer("")
        for (i in temps.indices) {
            var b = temps[i].toInt()
            // Bytes are signed, so -1 becomes 255, which later prints as "ff", and 10 prints as
            // "0a" after padding.
            if (b < 0) {
                b += 256
            }
            // 不足两位时补0
            if (b < 16) {
                ret_str.append("0")
            }
            ret_str.append(Integer.toHexString(b))
        }
        return ret_str.toString()
    }
}
