/*
 * Registers the certificate repository and the interactor as lazily created Koin singletons, and
 * the interactor receives the repository.
 */
package ru.belnolor.ssl.di

import org.koin.dsl.module
import ru.belnolor.belnolor_core.domain.PrefsQualifiers
import ru.belnolor.ssl.data.repo.SslCertificatesRepo
import ru.belnolor.ssl.domain.interactor.SslCertificatesInteractor

object SslFeatureApiModule {

    fun createModule() = module {

        single(createdAtStart = false) {
            SslCertificatesRepo(
                    prefs = get(PrefsQualifiers.appPrimary)
            )
        }

        single(createdAtStart = false) {
            SslCertificatesInteractor(
                    repo = get()
            )
        }
    }
}
