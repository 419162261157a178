/*
 * Wraps SHA-256 and AES-GCM from the platform's JCA providers. seal and open share gcm, which
 * catches every exception and returns null. A wrong key length, a bad nonce and a failed tag check
 * therefore all look the same to callers.
 */
package io.ixvabex.shield.gate

import java.security.MessageDigest
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

/** Primitivele gate-ului: SHA-256 și AES-256-GCM (nonce 12 octeți, tag 16); null la eșec. */
object OgNative {

    @JvmStatic
    fun sha256(data: ByteArray): ByteArray = MessageDigest.getInstance("SHA-256").digest(data)

    @JvmStatic
    fun seal(key: ByteArray, nonce: ByteArray, plain: ByteArray): ByteArray? = gcm(Cipher.ENCRYPT_MODE, key, nonce, plain)

    /** null dacă cheia, nonce-ul sau textul cifrat nu se potrivesc (tag invalid). */
    @JvmStatic
    fun open(key: ByteArray, nonce: ByteArray, ct: ByteArray): ByteArray? = gcm(Cipher.DECRYPT_MODE, key, nonce, ct)

    private fun gcm(mode: Int, key: ByteArray, nonce: ByteArray, data: ByteArray): ByteArray? = try {
        val c = Cipher.getInstance("AES/GCM/NoPadding")
        // GCMParameterSpec(128, ...) sets a 128-bit tag. Encryption appends the tag to the
        // ciphertext, and decryption expects it at the end.
        c.init(mode, SecretKeySpec(key, "AES"), GCMParameterSpec(128, nonce))
        c.doFinal(data)
    } catch (_: Exception) {
        null
    }
}
