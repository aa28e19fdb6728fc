/*
 * Start arguments recording where the support screen was opened from; Serializable, so they can be
 * stored in an Android Bundle.
 */
package ru.belnolor.support.navigation

import java.io.Serializable

data class SupportStartParams(
    val source: Source
) : Serializable {

    enum class Source {
        MAP,
        MENU,
        KYC,
        DEEPLINK,
    }
}
