package ru.belnolor.ble_interaction.di

import org.koin.core.module.Module
import org.koin.core.module.dsl.factoryOf
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.module
import ru.belnolor.ble_interaction.BleInteractionManager
import ru.belnolor.ble_interaction.BleLocalErrorFactory
import ru.belnolor.util.android.domain.DeliBluetoothHelper

/**
 * One BleInteractionManager for the app, so rent start, parking, rent end and offline mode share
 * the car's connection and its used tokens.
 */
object BleInteractionModule {

    fun createModule(): Module = module {
        factoryOf(::DeliBluetoothHelper)
        factoryOf(::BleLocalErrorFactory)
        singleOf(::BleInteractionManager)
    }
}
