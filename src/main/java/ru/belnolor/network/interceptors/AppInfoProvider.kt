/*
 * Exposes build facts; OkHttpProvider reads isDebugBuild to decide whether logging interceptors
 * attach.
 */
package ru.belnolor.network.interceptors

import ru.belnolor.network.Environment

interface AppInfoProvider {
    val versionCode: Int
    val environment: Environment
    val isDebugBuild: Boolean
    val versionName: String
    val applicationId: String
}
