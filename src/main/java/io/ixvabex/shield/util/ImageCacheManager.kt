package io.ixvabex.shield.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Environment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream

object ImageCacheManager {

    /**
     * A single client is shared by every call, so connections and threads are reused.
     */
    private val client = OkHttpClient()

    // Helper function to get the cache directory (internal or external based on availability)
    private fun getCacheDirectory(context: Context): File {
        // Use external storage if available, otherwise internal storage
        val cacheDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        // getExternalFilesDir returns null when shared storage is unavailable, and lookups only
        // search whichever directory resolves at that moment.
        return cacheDir ?: context.filesDir // Fallback to internal storage if external is unavailable
    }

    // Helper function to generate a cache filename based on the image URL
    private fun getCacheFileName(imageUrl: String): String {
        // Only the URL's hashCode names the file, and it may be negative; for "a" the name is
        // "97.jpg".
        return "${imageUrl.hashCode()}.jpg" // Using hashCode to derive the file name
    }

    // Suspend function to cache the image
    suspend fun cacheImage(context: Context, imageUrl: String): File? {
        return withContext(Dispatchers.IO) {
            try {
                val request = Request.Builder().url(imageUrl).build()
                // The response is closed on every path once the image is decoded.
                val bitmap = client.newCall(request).execute().use { response ->
                    if (!response.isSuccessful) return@withContext null

                    val inputStream: InputStream = response.body?.byteStream() ?: return@withContext null
                    // If decoding yields null, compress throws below and the catch returns null.
                    BitmapFactory.decodeStream(inputStream)
                }

                // Define the path for the cached image file
                val cacheDir = getCacheDirectory(context)
                if (!cacheDir.exists()) {
                    cacheDir.mkdirs() // Create directories if they don't exist
                }

                val cacheFileName = getCacheFileName(imageUrl)
                val cacheFile = File(cacheDir, cacheFileName)

                // Always re-encoded as JPEG at quality 100, whatever the source format,
                // overwriting any earlier file.
                FileOutputStream(cacheFile).use { stream ->
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream)
                }

                cacheFile
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
    }

    // Function to get the cached image file path, if it exists
    fun getCachedImagePath(context: Context, imageUrl: String): String? {
        // Uses the same directory and name rules as cacheImage; this checks the disk only and
        // never downloads.
        val cacheDir = getCacheDirectory(context)
        val cacheFileName = getCacheFileName(imageUrl)
        val cacheFile = File(cacheDir, cacheFileName)

        return if (cacheFile.exists()) {
            cacheFile.absolutePath
        } else {
            null
        }
    }
}
