/*
 * Sends user.recommend with no parameters and returns the reply object.
 */
package io.ixvabex.shield.util

import org.json.JSONObject

internal fun recommendStatsRequest(): JSONObject = Requests.rpc("user.recommend")
