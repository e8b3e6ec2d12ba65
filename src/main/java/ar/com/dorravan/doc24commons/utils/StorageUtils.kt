package ar.com.dorravan.doc24commons.utils

import android.Manifest.permission.ACCESS_MEDIA_LOCATION
import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.Activity
import android.app.DownloadManager
import android.content.ActivityNotFoundException
import android.content.ContentResolver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Bitmap.CompressFormat
import android.media.ExifInterface
import android.net.Uri
import android.os.Build
import android.os.Build.VERSION.SDK_INT
import android.webkit.MimeTypeMap

import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment

import ar.com.dorravan.doc24commons.R

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object StorageUtils {
    @JvmField
    val EXTRA_IMAGE = "extra.image"

    private const val IMAGE_EXTENSION_JPG = "jpg"
    private const val IMAGE_EXTENSION_PNG = "png"

    private const val DATA_PATTERN = "MMM d, yyyy  \u2022  HH:mm"
    private const val MEGABYTE = 1000.0

    @JvmStatic
    fun hasSdkHigherThan(sdk: Int): Boolean {
        // The comparison is strict, so on the API level equal to sdk this returns false.
        return SDK_INT > sdk
    }

    @JvmStatic
    fun hasSdkHigherThanAndroid9(): Boolean {
        // Q is API 29, so this is true on Android 10 and on every later level.
        return SDK_INT >= Build.VERSION_CODES.Q
    }

    @JvmStatic
    fun hasAndroid11(): Boolean {
        // This matches API 30 exactly, so later levels return false.
        return SDK_INT == Build.VERSION_CODES.R
    }

    @JvmStatic
    fun hasAndroid10(): Boolean {
        // This matches API 29 exactly, so later levels return false.
        return SDK_INT == Build.VERSION_CODES.Q
    }

    @JvmStatic
    fun hasStoragePermission(context: Context) = hasPermission(context, READ_EXTERNAL_STORAGE)

    @JvmStatic
    fun requestStoragePermission(fragment: Fragment, requestCode: Int) {
        // Both read and write storage are requested, while hasStoragePermission tests read alone,
        // so a grant of read satisfies that check.
        fragment.requestPermissions(
            arrayOf(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE),
            requestCode
        )
    }

    @JvmStatic
    fun requestStoragePermission(activity: Activity, requestCode: Int) {
        requestPermissions(
            activity,
            arrayOf(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE),
            requestCode
        )
    }

    @JvmStatic
    fun hasMediaLocationPermission(context: Context) =
        hasPermission(context, ACCESS_MEDIA_LOCATION)

    @JvmStatic
    fun requestMediaLocationPermission(activity: Activity, requestCode: Int) {
        requestPermissions(activity, arrayOf(ACCESS_MEDIA_LOCATION), requestCode)
    }

    /**
     * The result is true only when the runtime check returns PERMISSION_GRANTED, and any other
     * result gives false.
     */
    private fun hasPermission(context: Context, permission: String) =
        PackageManager.PERMISSION_GRANTED == ActivityCompat.checkSelfPermission(context, permission)

    private fun requestPermissions(activity: Activity, permissions: Array<out String>, requestCode: Int) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode)
    }

    fun getFormattedDateFromMillis(timeMillis: Long): String {
        val date = Date()
        // The argument is multiplied by 1000, so it is read as seconds since the epoch: 90 becomes
        // 90000 ms.
        date.time = timeMillis * 1000L

        // A new formatter is built on each call in the device locale, giving abbreviated month,
        // day, four-digit year, a bullet, then 24-hour time.
        val simpleDateFormat = SimpleDateFormat(DATA_PATTERN, Locale.getDefault())
        return simpleDateFormat.format(date)
    }

    @JvmStatic
    fun openDownloadedAttachment(
        context: Context,
        attachmentUri: Uri?,
        attachmentMimeType: String?
    ) {
        // A null URI does nothing: no intent starts and no dialog appears.
        if (attachmentUri != null) {
            var attachmentUri = attachmentUri

            // file:// URIs can't be shared with other apps, so expose them through the FileProvider
            if (ContentResolver.SCHEME_FILE == attachmentUri.scheme) {
                val file = File(attachmentUri.path)
                // The authority is the package name plus .fileprovider, so a provider with that
                // authority must be declared; getUriForFile throws if the file lies outside its
                // configured paths.
                attachmentUri = FileProvider.getUriForFile(context, context.packageName + ".fileprovider", file)
            }
            val openAttachmentIntent = Intent(Intent.ACTION_VIEW)
            openAttachmentIntent.setDataAndType(attachmentUri, attachmentMimeType)
            // Assigning flags replaces any others, leaving only the read grant the receiving app
            // needs for a content URI.
            openAttachmentIntent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
            try {
                val chooser = Intent.createChooser(openAttachmentIntent, "Open File")
                // NEW_TASK lets the chooser start when the context is not an Activity.
                chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(chooser)
            } catch (e: ActivityNotFoundException) {
                // Both buttons dismiss the dialog, and only the positive one opens the store page.
                val dialogClickListener = DialogInterface.OnClickListener { dialog, which ->
                    dialog.dismiss()
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        val intent = Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=com.adobe.reader&hl=en")
                        )
                        context.startActivity(intent)
                    }
                }
                val builder = AlertDialog.Builder(context)
                // The dialog can't be cancelled, so the user must press one of its two buttons.
                builder.setCancelable(false)
                builder.setMessage(R.string.download_app_read_pdf)
                builder.setPositiveButton(R.string.yes, dialogClickListener)
                builder.setNegativeButton(R.string.cancel, dialogClickListener)
                builder.create().show()
            }
        }
    }

    @JvmStatic
    fun openDownloadedAttachment(context: Context, downloadId: Long) {
        val downloadManager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        val query = DownloadManager.Query()
        query.setFilterById(downloadId)
        val cursor = downloadManager.query(query)
        // The cursor is closed even when opening the file throws.
        cursor.use {
            // Only the first matching row is used, and an unknown id gives an empty cursor, so
            // nothing opens.
            if (cursor.moveToFirst()) {
                val downloadStatus = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS))
                val downloadLocalUri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI))
                val downloadMimeType = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_MEDIA_TYPE))
                // Pending, running, paused or failed downloads, and rows with no local URI, are
                // skipped without any message.
                if (downloadStatus == DownloadManager.STATUS_SUCCESSFUL && downloadLocalUri != null) {
                    openDownloadedAttachment(context, Uri.parse(downloadLocalUri), downloadMimeType)
                }
            }
        }
    }

    @JvmStatic
    fun getMimeType(url: String?): String? {
        var type: String? = null
        // Only the extension part of the string is looked up, and an unrecognised extension leaves
        // the result null.
        val extension = MimeTypeMap.getFileExtensionFromUrl(url)
        if (extension != null) {
            val mime = MimeTypeMap.getSingleton()
            type = mime.getMimeTypeFromExtension(extension)
        }
        return type
    }

    @JvmStatic
    fun getMimeType(uri: Uri, context: Context): String? {
        var mimeType: String? = null
        mimeType = if (ContentResolver.SCHEME_CONTENT == uri.scheme) {
            val cr: ContentResolver = context.getContentResolver()
            cr.getType(uri)
        } else {
            val fileExtension = MimeTypeMap.getFileExtensionFromUrl(
                uri
                    .toString()
            )
            // The extension is lowercased in the default locale before the lookup, and the !!
            // throws if MimeTypeMap returns null.
            MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                fileExtension!!.lowercase(
                    Locale.getDefault()
                )
            )
        }
        return mimeType
    }

    fun getImageFormat(type: String): CompressFormat {
        // The match is exact and case-sensitive against the enum name: "PNG" gives PNG, but "png"
        // or any unknown text falls back to JPEG.
        return when {
            type == CompressFormat.PNG.name -> {
                CompressFormat.PNG
            }
            type == CompressFormat.JPEG.name -> {
                CompressFormat.JPEG
            }
            type == CompressFormat.WEBP.name -> {
                CompressFormat.WEBP
            }
            else -> {
                CompressFormat.JPEG
            }
        }
    }

    fun getImageExtension(format: CompressFormat): String {
        // Only PNG maps to png; JPEG, WEBP and any other format all get jpg.
        return when (format) {
            CompressFormat.PNG -> {
                IMAGE_EXTENSION_PNG
            }
            else -> {
                IMAGE_EXTENSION_JPG
            }
        }
    }

    @JvmStatic
    fun decodeFile(
        selectedImagePath: String?,
        context: Context,
    ): Bitmap? {
        val MAX_IMAGE_SIZE = 10
        val MIN_IMAGE_SIZE = 1
        // These bounds go to ScalingUtilities.decodeFile with FIT for the first decode of the
        // source image.
        val maxWidth = 1600
        val maxHeight = 1200
        var result: Bitmap? = null
        var outputFile: File? = null
        try {
            val fileName = context.filesDir
                .toString() + "/" + "Images"
            val mFolder = File(fileName)
            // mkdir creates this one level only, which is enough because filesDir already exists.
            if (!mFolder.exists()) mFolder.mkdir()
            val mFolderPath = mFolder.getAbsolutePath()
            val imageName = "IMG_" + getTimestampString() + ".png"
            outputFile = File(mFolderPath, imageName)
            val scaledBitmap: Bitmap = ScalingUtilities.decodeFile(
                selectedImagePath,
                maxWidth,
                maxHeight,
                ScalingUtilities.ScalingLogic.FIT
            )
            val out = FileOutputStream(outputFile)
            // The scaled bitmap is written as JPEG at quality 75 into the IMG_ file, which is
            // removed again before the method returns.
            scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 75, out)
            out.flush()
            out.close()

            // Shrink the decoded bitmap in 5% steps until it fits within MAX_IMAGE_SIZE megabytes
            var resultImageFits = false
            var resizedBitmap = scaledBitmap
            var iterationsDone = 0
            while (!resultImageFits) {
                iterationsDone++
                val fileSizeInBytes: Int = Utils.sizeOf(
                    resizedBitmap
                )
                // The limit is in megabytes against a byte count, so the cap is 10 × 1024 × 1024 =
                // 10485760 bytes.
                if (fileSizeInBytes > MAX_IMAGE_SIZE * 1024 * 1024) {
                    // Each pass scales from scaledBitmap, not from the previous result: pass 1
                    // uses 0.95 and pass 2 uses 0.90, so a 1600x1200 bitmap becomes 1520x1140,
                    // then 1440x1080.
                    val percentage =
                        1 - MIN_IMAGE_SIZE * 0.05 * iterationsDone
                    val newWidth =
                        scaledBitmap.getWidth() * percentage
                    val newHeight =
                        scaledBitmap.getHeight() * percentage
                    resizedBitmap = ScalingUtilities.createScaledBitmap(
                        scaledBitmap,
                        newWidth.toInt(),
                        newHeight.toInt(),
                        ScalingUtilities.ScalingLogic.FIT
                    )
                } else resultImageFits = true
            }

            // Orientation is read from the source path; !! throws on a null path, and the catch
            // below then leaves the result null.
            val ei = ExifInterface(selectedImagePath!!)
            val orientation = ei.getAttributeInt(
                ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_NORMAL
            )
            // Only the three rotation tags rotate the bitmap; normal, flipped, transposed or
            // missing tags return it unchanged.
            result = when (orientation) {
                ExifInterface.ORIENTATION_ROTATE_90 -> Utils.rotateBitmap(resizedBitmap, 90)
                ExifInterface.ORIENTATION_ROTATE_180 -> Utils.rotateBitmap(resizedBitmap, 180)
                ExifInterface.ORIENTATION_ROTATE_270 -> Utils.rotateBitmap(resizedBitmap, 270)
                else -> resizedBitmap
            }
        } catch (ex: Throwable) {
            // Any Throwable, OutOfMemoryError included, lands here and leaves result null.
            ex.printStackTrace()
            if (outputFile != null && outputFile.exists() && outputFile.length() > 0) outputFile.delete()
        }
        // This check runs on both the success and failure paths, so a non-empty IMG_ file never
        // outlives the call; an empty file stays in place.
        if (outputFile != null && outputFile.exists() && outputFile.length() > 0) outputFile.delete()
        return result
    }

    @JvmStatic
    fun getTimestampString(): String {
        val myCalendar = Calendar.getInstance()
        // hh is the 12-hour field with no AM/PM marker, so a morning time and an evening time can
        // give the same string.
        val sdf = SimpleDateFormat(
            "yyyy MM dd hh mm ss",
            Locale.US
        )
        val timestamp = sdf.format(myCalendar.time)
        // Removing the spaces leaves fourteen digits: year, month, day, hour, minute and second
        // run together.
        return timestamp.replace(" ", "")
    }

    @JvmStatic
    fun bitmapToFile(context: Context, bitmap: Bitmap): File? {
        // The file is named from Math.random() in the cache directory; only IOException is caught
        // and turned into null, so other exceptions reach the caller.
        return try {

            // Create a file to save the image
            val file = File(context.cacheDir, "file_" + Math.random().toString())

            // Compress bitmap and save in jpg format
            FileOutputStream(file).use { stream -> bitmap.compress(Bitmap.CompressFormat.JPEG, 70, stream) }

            // use has already closed the stream by this point, so the file holds the full JPEG
            // written at quality 70.
            return file
        } catch (e: IOException) {
            e.printStackTrace()
            null
        }
    }
}
