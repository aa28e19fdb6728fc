/*
 * Inline wrapper for a domain string. The internal constructor limits creation to this module.
 */
package ru.belnolor.deli_webview.domain.entity

@JvmInline
public value class DeliWebViewDomain internal constructor(
    public val domain: String,
)
