package io.ixvabex.shield.util

import org.json.JSONObject

/**
 * /prepare_transfer — ask the gate for a node proxy endpoint.
 */
internal suspend fun fetchProxyNode(): JSONObject = Requests.rpc("node.proxy")
