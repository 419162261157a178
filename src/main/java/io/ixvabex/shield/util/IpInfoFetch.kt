/*
 * Returns the raw response text of a GET to the IP lookup service.
 */
package io.ixvabex.shield.util

fun fetchIpInfo(): String =
    HttpShell().get("http://ip-api.com/json/?lang=zh-CN")
