/*
 * Serializable closed set of three cache-strategy singletons, so when-expressions over it can be
 * exhaustive.
 */
package ru.belnolor.deli_webview.domain.entity

import java.io.Serializable

public sealed interface WebViewCacheStrategy : Serializable {

    public data object Full : WebViewCacheStrategy

    public data object Clear : WebViewCacheStrategy

    public data object DomStorage : WebViewCacheStrategy
}
