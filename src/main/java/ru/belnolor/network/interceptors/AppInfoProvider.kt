package ru.belnolor.network.interceptors

import ru.belnolor.network.Environment

/**
 * Supplies build and app identity details; OkHttpProvider only reads isDebugBuild.
 */
interface AppInfoProvider {
    fun getVersionCode(): Int
    fun getEnvironment(): Environment
    fun isDebugBuild(): Boolean
    fun getVersionName(): String
    fun getApplicationId(): String
}
