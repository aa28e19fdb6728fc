/*
 * Adds a default certificate list: the system certificates plus one PEM file bundled as an app
 * asset.
 */
package ru.alneria.sdk


public val Certificate.Companion.default: List<Certificate>
    get() = listOf(Certificate(SystemCertificate()), Certificate(CertificateFromAsset("ru.alneria.sdk/cert-ru.pem")))
