package io.ixvabex.shield.util

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import io.ixvabex.shield.TestGate
import io.ixvabex.shield.TestGate.call
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** 下单 → 查单：PayChannelActivity 读 ec、d.order_number，查单读 d.order_status（1 待支付，2 已支付）。 */
@RunWith(RobolectricTestRunner::class)
class RequestsPayTest {

    private val owner = object : LifecycleOwner {
        val registry = LifecycleRegistry(this).apply { currentState = Lifecycle.State.RESUMED }
        override val lifecycle: Lifecycle get() = registry
    }

    private val gate = TestGate.use()

    @Test
    fun orderStaysPendingUntilPaid() {
        val order = call { Requests.payOrder(owner, 1, "alipay", it) }
        assertEquals(0, order.getInt("ec"))
        val oid = order.getJSONObject("d").getString("order_number")
        assertEquals(1, call { Requests.getOrderResult(owner, oid, it) }.getJSONObject("d").getInt("order_status"))
        gate.markPaid(oid)
        assertEquals(2, call { Requests.getOrderResult(owner, oid, it) }.getJSONObject("d").getInt("order_status"))
    }
}
