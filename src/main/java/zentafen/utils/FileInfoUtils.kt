/*
 * Measures files and directory trees and renders byte counts as short text. Directory size and
 * file count recurse through listFiles.
 */
package zentafen.utils

import java.io.File
import java.io.FileInputStream
import java.text.DecimalFormat

object FileInfoUtils {
    /**
     * 转换文件大小
     */
    fun FormetFileSize(fileS: Long): String {
        // Thresholds are powers of 1024 and two decimals are always shown: 1536 gives 1536/1024 =
        // "1.50K", and 500 gives "500.00B".
        val df = DecimalFormat("#0.00")
        val fileSizeString: String
        if (fileS < 1024) {
            fileSizeString = df.format(fileS.toDouble()) + "B"
        } else if (fileS < 1048576) {
            fileSizeString = df.format(fileS.toDouble() / 1024) + "K"
        } else if (fileS < 1073741824) {
            fileSizeString = df.format(fileS.toDouble() / 1048576) + "M"
        } else {
            fileSizeString = df.format(fileS.toDouble() / 1073741824) + "G"
        }
        return fileSizeString
    }

    /**
     * 获取文件夹大小
     */
    @Throws(Exception::class)
    fun getFileSize(f: File): Long {
        var size: Long = 0
        val flist = f.listFiles()
        // Adds plain-file lengths at every depth, while directory entries only contribute their
        // contents.
        for (aFlist in flist) {
            if (aFlist.isDirectory) {
                size = size + getFileSize(aFlist)
            } else {
                size = size + aFlist.length()
            }
        }
        return size
    }

    /**
     * 获取指定文件大小
     */
    @Throws(Exception::class)
    fun getFileSizes(f: File): Long {
        var size: Long = 0
        if (f.exists()) {
            val fis = FileInputStream(f)
            size = f.length()
            fis.close()
        } else {
            // A missing file is created empty and reported as size 0.
            f.createNewFile()
            println("文件不存在")
        }
        return size
    }

    /**
     * 获取文件个数
     */
    fun getlist(f: File): Long {
        var size: Long = 0
        val flist = f.listFiles()
        // Starts from this level's entry count. Each subdirectory adds its own count and subtracts
        // one for itself, so 2 files plus a folder of 3 files gives 3 + 3 - 1 = 5.
        size = flist.size.toLong()
        for (aFlist in flist) {
            if (aFlist.isDirectory) {
                size = size + getlist(aFlist)
                size--
            }
        }
        return size
    }
}
