/*
 * Builds a Koin module that registers Android-backed utilities behind domain interfaces, pulling
 * Context and preferences from elsewhere in the graph via get(). Entries declared with single give
 * one shared instance per Koin container, while factory entries build a new instance on every
 * request. Another loaded module must supply Context and preferences, or resolution fails when
 * these entries are first requested.
 */
package ru.belnolor.app.di

import org.koin.core.module.Module
import org.koin.dsl.binds
import org.koin.dsl.module
import ru.belnolor.app.providers.InternetConnectionImpl
import ru.belnolor.util.android.domain.Base64Impl
import ru.belnolor.util.android.domain.DeviceIdentificationRepoImpl
import ru.belnolor.util.android.domain.DeviceSettingsManagerImpl
import ru.belnolor.util.android.domain.ResourceManagerImpl
import ru.belnolor.util.android.domain.UriManagerImpl
import ru.belnolor.util.android.domain.UserIdRepoImpl
import ru.belnolor.util.domain.Base64Encoder
import ru.belnolor.util.domain.DeviceIdentificationProvider
import ru.belnolor.util.domain.DeviceIdentificationRepo
import ru.belnolor.util.domain.DeviceSettingsManager
import ru.belnolor.util.domain.DistanceManager
import ru.belnolor.util.domain.DistanceManagerImpl
import ru.belnolor.util.domain.InternetConnection
import ru.belnolor.util.domain.ResourceManager
import ru.belnolor.util.domain.UriManager
import ru.belnolor.util.domain.UserIdProvider
import ru.belnolor.util.domain.UserIdRepo

internal object DeliCoreModule {

    fun createModule(): Module {
        return module {
            single<ResourceManager> {
                ResourceManagerImpl(context = get())
            }
            factory<Base64Encoder> {
                Base64Impl()
            }
            // One factory serves both UserIdRepo and UserIdProvider, so each lookup of either type
            // creates its own UserIdRepoImpl and no state is shared between them.
            factory { UserIdRepoImpl(preferences = get()) } binds
                    arrayOf(UserIdRepo::class, UserIdProvider::class)

            single<DeviceIdentificationRepo> {
                DeviceIdentificationRepoImpl(
                    context = get(),
                    preferences = get()
                )
            }
            // Returns the DeviceIdentificationRepo singleton, so both interfaces share one
            // instance; this compiles only because DeviceIdentificationRepo is a subtype of
            // DeviceIdentificationProvider.
            single<DeviceIdentificationProvider> {
                get<DeviceIdentificationRepo>()
            }
            single<DeviceSettingsManager> {
                DeviceSettingsManagerImpl(
                    context = get()
                )
            }
            factory<DistanceManager> {
                DistanceManagerImpl()
            }
            single<InternetConnection> {
                InternetConnectionImpl(get())
            }
            single<UriManager> {
                UriManagerImpl()
            }
        }
    }

}
