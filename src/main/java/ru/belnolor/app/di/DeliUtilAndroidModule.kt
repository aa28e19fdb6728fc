/*
 * Registers SpannableBuilder and BatteryService as Koin singletons built from a resolved Context,
 * bound only under their concrete class types.
 */
package ru.belnolor.app.di

import org.koin.core.module.Module
import org.koin.dsl.module
import ru.belnolor.util.android.domain.SpannableBuilder
import ru.belnolor.util.android.service.BatteryService

internal object DeliUtilAndroidModule {

    fun createModule(): Module {
        return module {
            single { SpannableBuilder(context = get()) }
            single { BatteryService(context = get()) }
        }
    }

}
