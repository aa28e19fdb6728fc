/*
 * Serializable closed set of three nested-URL override singletons. As data objects, they get
 * readable toString and value-based equality.
 */
package ru.belnolor.deli_webview.domain.entity

import java.io.Serializable

public sealed interface WebViewOverrideNestedUrlStrategy : Serializable {

    public data object All : WebViewOverrideNestedUrlStrategy

    public data object WhiteList : WebViewOverrideNestedUrlStrategy

    public data object None : WebViewOverrideNestedUrlStrategy
}
