package io.ixvabex.shield.util

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.provider.Settings

/** 设备标识与型号（随登录/设备认证上报） */
object DeviceUtil {

    /** Hardware serial where the platform still grants it (not from Android 10 on), else "". */
    @SuppressLint("MissingPermission", "HardwareIds")
    fun getSerial(): String = try {
        (if (Build.VERSION.SDK_INT >= 26) Build.getSerial() else @Suppress("DEPRECATION") Build.SERIAL)
            .takeUnless { it.isNullOrBlank() || it == Build.UNKNOWN }.orEmpty()
    } catch (_: Exception) {
        ""
    }

    @SuppressLint("HardwareIds")
    fun getAndroidID(context: Context): String =
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID).orEmpty()

    fun getDeviceBRAND(): String = Build.BRAND.orEmpty()

    fun getDeviceModel(): String = Build.MODEL.orEmpty()
}
