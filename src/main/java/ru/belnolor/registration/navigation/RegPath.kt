/*
 * Lists every destination the registration flow can ask its router for;
 * RegistrationRouterImpl.accept handles each subtype, and the subtypes with fields carry the
 * parameters that destination needs.
 */
package ru.belnolor.registration.navigation

import ru.belnolor.camera_registration.navigation.params.CameraRegistrationStartParams
import ru.belnolor.sberpay.navigation.SberPayStartParams
import ru.belnolor.settings.domain.entity.ProfileStatus
import ru.belnolor.settings.navigation.params.SettingsStartParams
import ru.belnolor.web_viewer_api.navigation.params.DeliWebViewStartParams

sealed class RegPath {
    object Main : RegPath()

    data class Info(val params: DeliWebViewStartParams) : RegPath()

    data object Deny : RegPath()

    data class RegionSelection(val params: SettingsStartParams) : RegPath()

    object AddCard : RegPath()

    object AddCardNew : RegPath()

    object ActivatePromocode : RegPath()

    data class About(val params: DeliWebViewStartParams) : RegPath()

    /**
     * Acts as back: pops the fragment back stack if it has entries, otherwise finishes the
     * activity.
     */
    object Up : RegPath()

    /**
     * Closes the activity without starting another screen.
     */
    object Finish : RegPath()

    object CitizenshipSelection : RegPath()

    data class Camera(val params: CameraRegistrationStartParams) : RegPath()

    object AppRoot : RegPath()

    object Restart : RegPath()

    data class InAppStory(val storyId: String) : RegPath()

    data class InAppStories(val feed: String, val showAddToFavorite: Boolean) : RegPath()

    object Logout : RegPath()

    data class SberPay(val params: SberPayStartParams) : RegPath()

    object AccountMergeDuplicates : RegPath()
    object RestoreAccount : RegPath()
    /**
     * The profile status decides which registration fragment is shown in the container.
     */
    data class RegistrationPage(val status: ProfileStatus) : RegPath()
}
