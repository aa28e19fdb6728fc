package ru.belnolor.deli_webview.domain

public interface DeliWebViewConfigurator {

    public val headers: Map<String, String>
    /**
     * A null value means no custom handling is supplied for SSL errors.
     */
    public val sslErrorHandler: DeliWebViewSslErrorHandler?
}
