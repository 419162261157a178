/*
 * Calls Requests.ensureAuthSync first, then sends user.bind_referrer with the trimmed id as rid
 * and Utils.deviceID as did.
 */
package io.ixvabex.shield.util

import org.json.JSONObject

internal fun bindReferrerRequest(id: String): JSONObject {
    Requests.ensureAuthSync()
    return Requests.rpc(
        "user.bind_referrer",
        JSONObject()
            .put("rid", id.trim())
            .put("did", Utils.deviceID),
    )
}
