/*
 * Reports two kinds of events to GalvenorInteractor, and each is tagged with an operation name
 * taken from string resources. Both send methods rebuild the customer at call time from the
 * profile's user id, the default time zone and the locale's language, so each event carries the
 * state at the moment it is sent.
 */
package ru.belnolor.galvenor

import java.util.TimeZone
import ru.belnolor.deli_galvenor.data.dto.GalvenorCustomFields
import ru.belnolor.deli_galvenor.data.dto.GalvenorCustomer
import ru.belnolor.deli_galvenor.data.interactor.GalvenorInteractor
import ru.belnolor.language.domain.interactor.LanguageProvider
import ru.belnolor.settings.domain.interactor.profile.GetProfileInteractor
import ru.belnolor.util.domain.ResourceManager

class GalvenorOperations(
    private val galvenorInteractor: GalvenorInteractor,
    private val getProfileInteractor: GetProfileInteractor,
    private val languageProvider: LanguageProvider,
    private val resourceManager: ResourceManager
) {

    /**
     * The id map has a single entry keyed by a resource string, and a missing profile, profileData
     * or userId gives an empty value. Passing false leaves timezone null, but both callers use the
     * default true.
     */
    private fun buildCustomer(withTimezone: Boolean = true) = GalvenorCustomer(
        mapOf(resourceManager.getString(R.string.galvenor_user_id_key) to (getProfileInteractor.getProfile()?.profileData?.userId ?: "")),
        timezone = if (withTimezone) TimeZone.getDefault().id else null,
        customFields = GalvenorCustomFields(languageProvider.getLocale().language)
    )

    fun sendPrimaryEvent() {
        galvenorInteractor.sendCustomer(
            resourceManager.getString(R.string.galvenor_primary_operation),
            buildCustomer()
        )
    }

    fun sendSecondaryEvent() {
        galvenorInteractor.sendCustomer(
            resourceManager.getString(R.string.galvenor_secondary_operation),
            buildCustomer()
        )
    }
}
