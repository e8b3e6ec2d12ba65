/*
 * Helpers for content Uris. getFile works out an extension from the MIME type and hands the Uri to
 * Utils.getFile. The two name helpers query the display-name column of the first row. getFileSize
 * turns a File's length into a readable string.
 */
package ar.com.dorravan.doc24commons.utils

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import android.webkit.MimeTypeMap

import java.io.File

object FileManager {

    fun getFile(uri: Uri, context: Context): File? {
        val mime = MimeTypeMap.getSingleton()
        var fileType =
            mime.getExtensionFromMimeType(context.contentResolver.getType(uri))

        if (fileType == null) {
            // A null or unmapped MIME type falls back to the pdf extension.
            fileType = "pdf"
        }

        return Utils.getFile(context, uri, fileType)
    }

    fun getFileName(uri: Uri, contentResolver: ContentResolver): String? {
        val cursor = contentResolver.query(uri, null, null, null, null)
        return cursor?.use {
            if (it.moveToFirst()) {
                it.getString(it.getColumnIndex(OpenableColumns.DISPLAY_NAME))
            } else {
                null
            }
        }
    }

    fun getFileDescription(uri: Uri, contentResolver: ContentResolver): String? {
        val cursor = contentResolver.query(uri, null, null, null, null)
        return cursor?.use {
            var name: String?
            if (it.moveToFirst()) {
                name = it.getString(it.getColumnIndex(OpenableColumns.DISPLAY_NAME))
            } else {
                name = null
            }

            // Only the last extension is removed, and only when the dot is not the first
            // character: "report.v2.pdf" gives "report.v2", and ".hidden" stays as it is.
            name?.let { fileName ->
                val index = fileName.lastIndexOf(".")
                if (index > 0) {
                    name = fileName.substring(0, index)
                }
            }

            name
        }
    }

    fun getFileSize(file: File?): String {

        if (file == null) {
            return ""
        }

        val len = file.length()

        // Sizes use decimal units (1000, not 1024) and are rounded to two decimals. For example,
        // 1,234,567 bytes gives "1.23 MB" and 1,500 bytes gives "1.5 KB".
        val kb = len / 1000.0
        val mb = len / 1000000.0


        if (mb >= 1) {
            return "${Math.round(mb * 100.0) / 100.0} MB";
        }

        return "${Math.round(kb * 100.0) / 100.0} KB";
    }
}
