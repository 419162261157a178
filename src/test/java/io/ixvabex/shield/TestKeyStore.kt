/*
 * Fakes the Android Keystore for JVM tests. One provider named AndroidKeyStore registers a
 * KeyStore service and an AES KeyGenerator service, and both read and write the provider's map
 * from alias to key. Code under test first initialises the generator with a KeyGenParameterSpec.
 * Generating then stores a fresh AES key under that spec's alias, and the keystore looks keys up,
 * lists, counts or deletes them in the same map. Certificates, passwords, loading and saving play
 * no part in it.
 */
package io.ixvabex.shield

import android.security.keystore.KeyGenParameterSpec
import java.io.InputStream
import java.io.OutputStream
import java.security.Key
import java.security.KeyStoreSpi
import java.security.Provider
import java.security.SecureRandom
import java.security.cert.Certificate
import java.security.spec.AlgorithmParameterSpec
import java.util.Collections
import java.util.Date
import javax.crypto.KeyGeneratorSpi
import javax.crypto.SecretKey
import javax.crypto.spec.SecretKeySpec

/**
 * The device's Android Keystore, which Robolectric lacks: AES keys made by the "AndroidKeyStore"
 * KeyGenerator are kept in memory under their alias, for the "AndroidKeyStore" KeyStore to hand back.
 */
class TestKeyStore : Provider("AndroidKeyStore", "1.0", "test device keystore") {
    /**
     * Every Store and Generator this provider creates shares this map, since both are inner
     * classes. Keys therefore survive across separate KeyStore.getInstance calls, for as long as
     * the provider object lives.
     */
    private val secretKeys = HashMap<String, Key>()

    init {
        // Because newInstance is overridden, the framework receives a Store bound to this
        // provider's map rather than one built by reflection from the class name.
        putService(object : Service(this, "KeyStore", "AndroidKeyStore", Store::class.java.name, null, null) {
            override fun newInstance(constructorParameter: Any?) = Store()
        })
        putService(object : Service(this, "KeyGenerator", "AES", Generator::class.java.name, null, null) {
            override fun newInstance(constructorParameter: Any?) = Generator()
        })
    }

    inner class Store : KeyStoreSpi() {
        /**
         * The password is ignored, and an unknown alias yields null, which is how a missing entry
         * is reported.
         */
        override fun engineGetKey(alias: String, password: CharArray?) = secretKeys[alias]
        override fun engineContainsAlias(alias: String) = alias in secretKeys
        override fun engineAliases() = Collections.enumeration(secretKeys.keys)
        override fun engineSize() = secretKeys.size
        override fun engineIsKeyEntry(alias: String) = alias in secretKeys
        override fun engineDeleteEntry(alias: String) { secretKeys.remove(alias) }
        /**
         * Nothing is loaded because the map already lives in memory, so callers can still call
         * load(null) as they would on a device.
         */
        override fun engineLoad(stream: InputStream?, password: CharArray?) {}
        override fun engineGetCertificateChain(alias: String): Array<Certificate>? = null
        override fun engineGetCertificate(alias: String): Certificate? = null
        override fun engineGetCreationDate(alias: String): Date? = null
        override fun engineSetKeyEntry(alias: String, key: Key, password: CharArray?, chain: Array<Certificate>?) = throw UnsupportedOperationException()
        override fun engineSetKeyEntry(alias: String, key: ByteArray, chain: Array<Certificate>?) = throw UnsupportedOperationException()
        override fun engineSetCertificateEntry(alias: String, cert: Certificate) = throw UnsupportedOperationException()
        override fun engineIsCertificateEntry(alias: String) = false
        override fun engineGetCertificateAlias(cert: Certificate): String? = null
        override fun engineStore(stream: OutputStream, password: CharArray?) = throw UnsupportedOperationException()
    }

    inner class Generator : KeyGeneratorSpi() {
        private var alias = ""
        /**
         * Only a KeyGenParameterSpec is accepted; any other spec fails the cast with
         * ClassCastException. Purposes, block modes and the spec's other settings are ignored;
         * only the alias is kept.
         */
        override fun engineInit(params: AlgorithmParameterSpec, random: SecureRandom?) { alias = (params as KeyGenParameterSpec).keystoreAlias }
        override fun engineInit(random: SecureRandom?) = throw UnsupportedOperationException()
        override fun engineInit(keysize: Int, random: SecureRandom?) = throw UnsupportedOperationException()
        /**
         * Each call draws 32 random bytes, a 256-bit AES key, and overwrites any earlier key
         * stored under the same alias.
         */
        override fun engineGenerateKey(): SecretKey =
            SecretKeySpec(ByteArray(32).also { SecureRandom().nextBytes(it) }, "AES").also { secretKeys[alias] = it }
    }
}
