package io.ixvabex.shield.util

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 在 IO 线程切回设备账号。
 */
suspend fun syncDeviceAccount() = withContext(Dispatchers.IO) { Requests.switchToDeviceAccountSync() }
