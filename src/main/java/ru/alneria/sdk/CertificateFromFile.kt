/*
 * Data class payload naming a certificate by a file path string.
 */
package ru.alneria.sdk

data 
class CertificateFromFile(
    val path: String,
) {

    companion object {
    }
}
