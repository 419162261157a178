/*
 * Records this process's logcat output into a file in internal storage from a background
 * coroutine, keeping only lines that contain the app's package name. start launches the reader
 * loop on the shared IO scope, and stop cancels that loop and destroys the logcat process.
 * getLogContent and clearLog read or empty the same file. proc and recordJob are shared state that
 * start sets and stop clears.
 */
package io.ixvabex.shield.util

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.File
import java.io.FileWriter
import java.io.IOException
import java.io.InputStreamReader

object LogcatRecorder {
    private var proc: Process?          = null
    private var recordJob: Job?         = null
    private val scope                   = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    private fun logFile(context: Context) =
        File(context.filesDir, "logcat_capture.txt")

    fun start(context: Context) {
        // Avoid double‐start
        if (recordJob?.isActive == true) return

        val cmd     = arrayOf("logcat", "-v", "time", "--pid=${android.os.Process.myPid()}")
        // Each start deletes the previous capture, so the append-mode writer below begins with an
        // empty file.
        val file    = logFile(context).also { it.delete() }

        recordJob   = scope.launch {
            try {
                proc = Runtime.getRuntime().exec(cmd)
                val reader = BufferedReader(InputStreamReader(proc!!.inputStream))
                val writer = BufferedWriter(FileWriter(file, true))
                try {
                    var line: String? = null
                    // isActive is checked only between lines while readLine blocks, so stop also
                    // destroys the process to end the stream.
                    while (isActive && reader.readLine().also { line = it } != null) {
                        // Flushing after every kept line lets getLogContent see the lines while
                        // the capture is still running.
                        if (line!!.contains(context.packageName)) {
                            writer.write(line)
                            writer.newLine()
                            writer.flush()
                        }
                    }
                } finally {
                    // Close errors are ignored
                    try { reader.close() } catch (_: Throwable) {}
                    try { writer.close() } catch (_: Throwable) {}
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    fun stop() {
        // Stop the loop & destroy the process
        try {
            recordJob?.cancel()
            proc?.destroy()
        } catch (t: Throwable) {
            t.printStackTrace()
        } finally {
            // These run even if cancel or destroy throws, so a later start is not blocked by stale
            // state.
            proc = null
            recordJob = null
        }

    }

    fun getLogContent(context: Context): String {
        val file = logFile(context)
        return try {
            if (!file.exists()) "" else file.readText()
        } catch (e: IOException) {
            e.printStackTrace()
            ""
        }
    }

    fun clearLog(context: Context) {
        try {
            val file = logFile(context)
            if (!file.exists()) return
            // This truncates the file instead of deleting it, so an append-mode writer that is
            // still open keeps its file.
            FileWriter(file, false).use { it.write("") }
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }


}
