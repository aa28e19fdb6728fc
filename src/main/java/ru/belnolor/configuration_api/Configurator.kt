package ru.belnolor.configuration_api

import android.content.Context
import android.content.res.Configuration

/**
 * Задает общие для всех [android.content.res.Resources] параметры. Не менять никакие данные для контекста,
 * который отличается от [android.app.Application]
 */
interface Configurator {

    /**
     * The result may be the same object that was passed in, changed in place, or a new one.
     */
    fun updateConfiguration(configuration: Configuration): Configuration

    fun wrapContext(context: Context): Context
}
