/*
 * Data class payload naming a certificate by an asset path string.
 */
package ru.alneria.sdk

data 
class CertificateFromAsset(
    val path: String,
) {

    companion object {
    }
}
