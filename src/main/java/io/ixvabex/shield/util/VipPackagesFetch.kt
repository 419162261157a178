/*
 * Returns the boot response's "pkg" object, or an empty one when it is absent or not an object.
 */
package io.ixvabex.shield.util

import org.json.JSONObject

fun fetchVipPackages(): JSONObject {
    val data = Requests.fetchBootSync()
    return data.optJSONObject("pkg") ?: JSONObject()
}
