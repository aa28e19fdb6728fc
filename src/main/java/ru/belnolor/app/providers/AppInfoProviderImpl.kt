/*
 * Supplies fixed build metadata and the network environment's base and chat URLs as constants,
 * with isDebugBuild hard-coded to false.
 */
package ru.belnolor.app.providers

import ru.belnolor.network.Environment
import ru.belnolor.network.interceptors.AppInfoProvider

class AppInfoProviderImpl : AppInfoProvider {

    override val versionCode = 800232188

    override val versionName = "9.17.0, build f9fabc38"

    override val applicationId = "com.obmerex"

    override val isDebugBuild = false

    override val environment = Environment(
        baseUrl = "https://api.carsharing.example",
        chatUrl = "https://flash.carsharing.example"
    )
}
