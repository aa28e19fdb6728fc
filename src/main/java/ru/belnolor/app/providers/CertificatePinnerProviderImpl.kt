/*
 * Turns the injected domain configurations into an OkHttp CertificatePinner, or returns null when
 * the list is empty. Each domain, widened with a subdomain wildcard when its flag is set, is added
 * with all of its pins in OkHttp's "sha256/" form. Any pin whose digest is not "SHA-256" aborts
 * the whole build.
 */
package ru.belnolor.app.providers

import okhttp3.CertificatePinner
import ru.belnolor.app.CertificatePinnerConfig
import ru.belnolor.network.CertificatePinnerProvider

internal class CertificatePinnerProviderImpl(
    private val domainConfiguration: List<CertificatePinnerConfig.DomainConfiguration>,
) : CertificatePinnerProvider {

    /**
     * Builds a new pinner on every call. For example, domain "a.com" with isIncludeSubdomains true
     * and one SHA-256 pin "X" becomes the pattern "**.a.com" with the pin "sha256/X".
     */
    override fun getCertificatePinner(): CertificatePinner? {
            if (domainConfiguration.isEmpty()) return null
            val pinnerBuilder = CertificatePinner.Builder()
            domainConfiguration.forEach { domainConfig ->
                val domain = withSubdomainWildcard(
                    domain = domainConfig.domain,
                    isIncludeSubdomains = domainConfig.isIncludeSubdomains,
                )
                val pins = mutableListOf<String>()
                domainConfig.pins.forEach { pin ->
                    pins.add(formatPin(pin))
                }
                pinnerBuilder.add(domain, *pins.toTypedArray())
            }
            return pinnerBuilder.build()
        }

    private fun withSubdomainWildcard(
        domain: String,
        isIncludeSubdomains: Boolean,
    ): String {
        // In OkHttp host patterns, "**." matches the domain itself and subdomains at any depth.
        return if (isIncludeSubdomains) "**.$domain" else domain
    }

    private fun formatPin(pin: CertificatePinnerConfig.DomainConfiguration.Pin): String {
        // check throws IllegalStateException with the digest name, so one bad pin fails
        // getCertificatePinner.
        check(pin.digest == SHA256) { "Неподдерживаемая хэш-функция: ${pin.digest}." }
        return SHA256_SIGNATURE + pin.pin
    }

    private companion object {
        const val SHA256 = "SHA-256"
        const val SHA256_SIGNATURE = "sha256/"
    }
}
