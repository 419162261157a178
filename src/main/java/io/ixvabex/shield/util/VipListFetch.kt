/*
 * Returns the whole boot response from Requests.fetchBootSync, unfiltered.
 */
package io.ixvabex.shield.util

import org.json.JSONObject

fun fetchVipList(): JSONObject = Requests.fetchBootSync()
