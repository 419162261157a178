/*
 * Sets up the process: it keeps a static reference to the instance, initializes MMKV, records logs
 * in debug builds, and runs three startup tasks on a daemon thread so onCreate does not wait for
 * them.
 */
package io.ixvabex.shield

import android.content.Context

import androidx.multidex.MultiDexApplication

import com.tencent.mmkv.MMKV

import io.ixvabex.shield.gate.OgNative
import io.ixvabex.shield.handler.SettingsManager
import io.ixvabex.shield.util.LocalApkProcessor
import io.ixvabex.shield.util.LogcatRecorder

import kotlin.concurrent.thread

class OrionApp : MultiDexApplication() {

    external fun Ioi00OooIii00Oo()

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // Set here, before onCreate runs.
        Application = this
    }

    override fun onCreate() {
        super.onCreate()
        MMKV.initialize(this)
        if (BuildConfig.DEBUG) LogcatRecorder.start(this)
        thread(isDaemon = true, name = "og-boot") {
            // Each task has its own try, so one that fails does not skip the rest, and its error
            // is dropped.
            try { LocalApkProcessor.seed(this) } catch (_: Throwable) {}
            try { SettingsManager.initRoutingRulesets(this) } catch (_: Throwable) {}
            try { OgNative.sha256(byteArrayOf(0)) } catch (_: Throwable) {}
        }
    }

    companion object {
        lateinit var Application: OrionApp
    }
}
