/*
 * Returns the session that Requests.loadSession builds when passed true.
 */
package io.ixvabex.shield.util

import org.json.JSONObject

fun loadVisitorSession(): JSONObject = Requests.loadSession(true)
