/*
 * Returns false for any result JSON and never reads the argument.
 */
package io.ixvabex.shield.util

import org.json.JSONObject

internal fun raceNeedHttpOnResult(json: JSONObject): Boolean = false
