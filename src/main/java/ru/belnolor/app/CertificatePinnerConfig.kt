/*
 * Holds certificate pinning data as plain values: a list of domains, each with a subdomain flag
 * and a list of digest and pin pairs.
 */
package ru.belnolor.app

/** Конфигурация закрепления сертификатов по доменам */
object CertificatePinnerConfig {

    /**
     * A single domain entry, with subdomains included, carrying two SHA-256 pins.
     */
    val domains = listOf(
        DomainConfiguration(
            domain = "service.example",
            isIncludeSubdomains = true,
            pins = listOf(
                DomainConfiguration.Pin(
                    digest = "SHA-256",
                    pin = "vAX+HKxB+UY4yitw7nodcuu+AK5YJeaOc14uPcWfQq8="
                ),
                DomainConfiguration.Pin(
                    digest = "SHA-256",
                    pin = "InzZ9mVOCEAs1cSc1n2Uw9qZW6TrgnyVDJXl5xeAAcI="
                )
            )
        )
    )

    data class DomainConfiguration(
        val domain: String,
        val isIncludeSubdomains: Boolean,
        val pins: List<Pin>
    ) {
        // digest names the hash algorithm as text, as in SHA-256 above, and pin holds the hash
        // value string.
        data class Pin(
            val digest: String,
            val pin: String
        )
    }

}
