package ru.belnolor.drawer.navigation.starter

import android.content.Context

/** Стартер промокода с Главного экрана. */
interface PromocodeFromMainStarter {

    /** Вызов экрана. */
    fun start(context: Context)
}
