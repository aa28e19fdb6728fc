/*
 * Destinations the authorization router can be asked to open. Cases declared as objects carry no
 * data, while Phone, WebContent and InAppStories carry what their screens need.
 */
package ru.belnolor.authorization.navigation

import ru.belnolor.web_viewer_api.navigation.params.DeliWebViewStartParams

sealed class AuthPath {
    /**
     * A null number gives no initial value. addToStack decides whether back returns to the
     * previous screen.
     */
    data class Phone(
        val number: String? = null,
        val addToStack: Boolean = true,
    ) : AuthPath()

    object SmsCode : AuthPath()
    object Registration : AuthPath()
    object Main : AuthPath()

    object Deny : AuthPath()

    object Onboarding : AuthPath()
    object AccountMergeDuplicates : AuthPath()

    object CountrySelection : AuthPath()

    object Up : AuthPath()

    data class WebContent(
        val params: DeliWebViewStartParams
    ) : AuthPath()

    data class InAppStories(
        val feed: String,
        val showAddToFavorite: Boolean,
    ) : AuthPath()
}
