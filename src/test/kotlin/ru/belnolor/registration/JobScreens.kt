package ru.belnolor.registration

import kotlinx.coroutines.runBlocking
import org.koin.core.context.loadKoinModules
import ru.belnolor.app.AppJobRule
import ru.belnolor.settings.di.SettingsFeatureApiModule
import ru.belnolor.settings.domain.interactor.profile.GetProfileInteractor

/**
 * A signed-in user: the profile service answers with [profile] (fields of "profile") and [more], read as the splash
 * reads it. The settings' module is loaded again first: DeliApp's start built its profile repository over the
 * release address, before the job's server was there.
 */
internal fun AppJobRule.signIn(profile: String, more: String = "") {
    loadKoinModules(SettingsFeatureApiModule.createModule())
    answer("/api/v3/profile", """{"success":true,"profile":{"user_id":"1",$profile}$more}""")
    runBlocking { get<GetProfileInteractor>().getActualProfile(true) }
}
