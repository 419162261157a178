/*
 * Callback that discards whatever result onPostComplete receives.
 */
package io.ixvabex.shield.util

import io.ixvabex.shield.handler.PostCallback

class RequestsInitIpCallback : PostCallback {
    override fun onPostComplete(result: String) {}
}
