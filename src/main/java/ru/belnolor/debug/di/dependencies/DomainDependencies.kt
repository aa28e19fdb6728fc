/*
 * Registers one shared DebugRepo backed by the preferences resolved under the appPrimary
 * qualifier.
 */
package ru.belnolor.debug.di.dependencies

import org.koin.core.module.Module
import ru.belnolor.debug.data.repo.DebugRepo
import ru.belnolor.belnolor_core.domain.PrefsQualifiers

internal object DomainDependencies {
    fun Module.registerDebugRepo() = single {
        DebugRepo(prefs = get(PrefsQualifiers.appPrimary))
    }
}
