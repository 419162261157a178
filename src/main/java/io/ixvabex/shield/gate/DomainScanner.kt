/*
 * Turns the og.gate system property into a single gate Endpoint: the value is trimmed, an empty
 * value counts as unset, and the endpoint gets no pin and priority 1. scanBlocking returns the
 * same as current and reads the property again on each call.
 */
package io.ixvabex.shield.gate

/**
 * Adresa gate-ului vine din setarea `og.gate` (proprietate de sistem), de ex.
 * `-Dog.gate=ws://127.0.0.1:8088/og/gate`; fără ea GateClient rămâne pe host-ul implicit.
 * `ws://` înseamnă plaintext (fără TLS / pin).
 */
object DomainScanner {

    data class Endpoint(val wss: String, val pinSha256: ByteArray?, val prio: Int) {
        val plaintext: Boolean get() = wss.startsWith("ws://")
    }

    @JvmStatic
    fun current(): Endpoint? = System.getProperty("og.gate")?.trim()?.takeIf { it.isNotEmpty() }?.let { Endpoint(it, null, 1) }

    /** Nu există o listă de domenii de sondat: setarea este singurul candidat. */
    @JvmStatic
    fun scanBlocking(): Endpoint? = current()
}
