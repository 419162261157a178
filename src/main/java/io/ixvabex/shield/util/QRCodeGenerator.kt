package io.ixvabex.shield.util

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.Drawable
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel

/** 生成中间带图标的二维码 */
object QRCodeGenerator {

    /**
     * [size] and [iconSize] in px. High error correction keeps the code readable under the icon.
     * Returns null for a blank url or when encoding fails.
     */
    @JvmStatic
    fun generateQRCodeWithIcon(url: String?, logo: Drawable?, size: Int, iconSize: Int): Bitmap? {
        if (url.isNullOrBlank()) return null
        return try {
            val hints = mapOf(
                EncodeHintType.CHARACTER_SET to "UTF-8",
                EncodeHintType.ERROR_CORRECTION to ErrorCorrectionLevel.H,
                EncodeHintType.MARGIN to 1
            )
            val matrix = QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, size, size, hints)
            val pixels = IntArray(size * size) { if (matrix[it % size, it / size]) Color.BLACK else Color.WHITE }
            val bitmap = Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888)
                .copy(Bitmap.Config.ARGB_8888, true)
            if (logo != null) {
                val l = (size - iconSize) / 2
                logo.setBounds(l, l, l + iconSize, l + iconSize)
                logo.draw(Canvas(bitmap))
            }
            bitmap
        } catch (e: Exception) {
            OgLog.w("qr encode: " + e.message)
            null
        }
    }
}
