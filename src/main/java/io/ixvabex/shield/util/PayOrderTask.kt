package io.ixvabex.shield.util

import io.ixvabex.shield.handler.PostCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * /pay_order — creates a pay order for the given package. The page sends one of:
 *  - a display label ("微信" / "支付宝" / "微信支付" / "USDT")
 *  - a channel id already listed in [Requests.PAY_CODES]
 * which we normalize to a pay-channel id, then map the node's
 * {url,ono,ch,pt} onto the PostCallback shape the WebView expects.
 */
suspend fun payOrderTask(payType: String, postCallback: PostCallback, packageId: Int) {
    // Unlisted labels throw before any network call, and the catch turns that into an ec 5000
    // reply carrying the exception message.
    try {
        val channel = when {
            // PAY_CODES is checked first, so a channel id the page sends is passed through
            // unchanged.
            payType in Requests.PAY_CODES -> payType
            payType == "支付宝" -> "alipay"
            payType == "微信" || payType == "微信支付" -> "wxpay"
            payType == "USDT" -> "usdt"
            else -> throw IllegalArgumentException("不支持的支付方式")
        }
        val d = withContext(Dispatchers.IO) { fetchPayOrder(packageId, channel) }
        // Missing node fields come back as empty strings from optString rather than failing the
        // reply.
        postCallback.onPostComplete(
            JSONObject()
                .put("ec", 0)
                .put(
                    "d",
                    JSONObject()
                        .put("pay_url", d.optString("url"))
                        .put("pay_channel", d.optString("ch"))
                        .put("order_number", d.optString("ono"))
                        .put("pay_type", d.optString("pt"))
                )
                .toString()
        )
    } catch (e: Exception) {
        postCallback.onPostComplete(
            JSONObject()
                .put("ec", 5000)
                .put("em", e.message ?: "pay fail")
                .toString()
        )
    }
}
