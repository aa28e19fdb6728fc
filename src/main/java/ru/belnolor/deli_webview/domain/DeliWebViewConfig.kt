/*
 * Holds a process-wide, mutable configurator slot that stays null until assigned.
 */
package ru.belnolor.deli_webview.domain

public object DeliWebViewConfig {

    public var configurator: DeliWebViewConfigurator? = null
}
