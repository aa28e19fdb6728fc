/*
 * Declares one suspending call that fetches the app configuration.
 */
package ru.belnolor.app_config.domain.interactor

interface ConfigUpdater {

    suspend fun fetchConfig()

}
