/*
 * Declares two native entry points. createContext, exposed to the JVM as $createContext, builds
 * the SDK Context from the platform context, app info, HTTP, audio, storage, logging, vendor,
 * key-source, consent and map settings. getSystemMemoryManager returns the memory manager of a
 * Context.
 */
@file:JvmName("Global")

package ru.alneria.sdk

import ru.alneria.sdk.map.GlobalMapOptions
import ru.alneria.sdk.platform.AudioDriver
import ru.alneria.sdk.platform.HttpClient
import ru.alneria.sdk.platform.KeySource
import ru.alneria.sdk.platform.LogOptions
import ru.alneria.sdk.platform.StorageOptions
import ru.alneria.sdk.platform.VendorConfig

@JvmName("\$createContext")
external fun createContext(
    applicationContext: Any?,
    appInfo: VendorAppInfo,
    httpClient: HttpClient?,
    audioDriver: AudioDriver?,
    httpOptions: HttpOptions,
    storageOptions: StorageOptions,
    logOptions: LogOptions,
    vendorConfig: VendorConfig,
    keySource: KeySource,
    dataCollectionConsent: PersonalDataCollectionConsent,
    globalMapOptions: GlobalMapOptions
): Context

external fun getSystemMemoryManager(context: Context): SystemMemoryManager
