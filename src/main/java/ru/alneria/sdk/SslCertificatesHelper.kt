/*
 * Collects the accepted issuers of the platform's default trust managers into one PEM byte array.
 * Each certificate gets its own BEGIN/END block, with the base64 of its encoded bytes on a single
 * line between them. Any exception is logged and makes the result null.
 */
package ru.alneria.sdk

import android.util.Base64
import java.io.ByteArrayOutputStream
import java.security.KeyStore
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

object SslCertificatesHelper {
    @JvmStatic
    fun getCertificates(): ByteArray? {
        val prefix = "-----BEGIN CERTIFICATE-----\n".toByteArray()
        val suffix = "\n-----END CERTIFICATE-----\n".toByteArray()

        val stream = ByteArrayOutputStream()
        return try {
            val tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
            // A null KeyStore makes the factory use the system default trust store.
            tmf.init(null as KeyStore?)

            var count = 0
            tmf.trustManagers.forEach {
                if (it is X509TrustManager) {
                    val trustManager = it
                    trustManager.acceptedIssuers.forEach {
                        stream.write(prefix)
                        stream.write(Base64.encode(it.encoded, Base64.NO_WRAP))
                        stream.write(suffix)
                        ++count
                    }
                }
            }

            Logger.i("Loading $count system certificates")

            stream.toByteArray()
        } catch (e: Exception) {
            Logger.e("Failed to load system certificates", e)
            null
        }
    }
}
