package io.ixvabex.shield.util

import org.json.JSONObject

/**
 * Its result is passed to enrichAuthLegacy and applyAuth in initVisitorTask.
 */
fun visitorBlock(): JSONObject = Requests.loadSession(true)
