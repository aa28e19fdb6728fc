package ru.belnolor.app.providers

import java.io.File
import java.io.InputStream
import ru.belnolor.network.SslCertificateProvider
import ru.belnolor.ssl.data.repo.SslCertificatesRepo
import ru.belnolor.ssl.domain.entity.SslCertificateSource
import ru.belnolor.util.domain.ResourceManager

/** Debug builds pin the certificate chosen on the debug screen: a bundled raw one, a file, or none. */
class SslCertificateProviderDebugImpl(
    private val fileResourcesRepo: SslCertificatesRepo,
    private val resourceManager: ResourceManager,
) : SslCertificateProvider {

    override fun openCertificateStream(): InputStream? =
        when (val source = fileResourcesRepo.activeSource) {
            is SslCertificateSource.Raw -> resourceManager.openRawResource(source.rawResId)
            is SslCertificateSource.File -> File(source.path).takeIf { it.exists() }?.inputStream()
            else -> null
        }
}
