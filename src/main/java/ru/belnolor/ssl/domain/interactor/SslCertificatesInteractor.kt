/*
 * Reads the certificate sources, the active source and the active name from the repository, and
 * forwards selection of the active source to it; it stores nothing itself.
 */
package ru.belnolor.ssl.domain.interactor

import ru.belnolor.ssl.data.repo.SslCertificatesRepo
import ru.belnolor.ssl.domain.entity.SslCertificateSource

class SslCertificatesInteractor(private val repo: SslCertificatesRepo) {

    /**
     * Each property is a custom getter, so every read goes to the repository again.
     */
    val activeCertificatesUrl: String? get() = repo.activeNameOrNull
    val certificates: List<SslCertificateSource> get() = repo.sources
    val activeSource: SslCertificateSource? get() = repo.activeSource

    fun setActiveSource(source: SslCertificateSource) {
        repo.setActiveSource(source)
    }
}
