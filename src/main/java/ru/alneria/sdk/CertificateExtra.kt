package ru.alneria.sdk

import ru.alneria.sdk.platform.Certificate
import ru.alneria.sdk.platform.CertificateFromAsset
import ru.alneria.sdk.platform.SystemCertificate

/**
 * System trust store plus the certificate bundled as an asset.
 */
public val Certificate.Companion.default: List<Certificate>
    get() = listOf(Certificate(SystemCertificate()), Certificate(CertificateFromAsset("ru.alneria.sdk/cert-ru.pem")))
