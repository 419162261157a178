/*
 * Sends a plain-string failure, not the JSON code and msg form the other helpers use.
 */
package io.ixvabex.shield.util

import io.ixvabex.shield.handler.PostCallback

/**
 * 始终向回调返回失败结果 "-1"。
 */
internal fun reportFailure(postCallback: PostCallback) {
    postCallback.onPostComplete("-1")
}
