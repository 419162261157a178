package io.ixvabex.shield.util

/**
 * Plain HTTP request; initIpTask reads the address from the "query" field.
 */
fun ipBlock(): String =
    HttpShell().get("http://ip-api.com/json/?lang=zh-CN")
