/*
 * Supplies the environment module that DependenciesLoader loads last, so it overrides earlier
 * modules.
 */
package ru.belnolor.app.di

import org.koin.core.module.Module

fun interface EnvironmentModule {

    operator fun invoke(): Module
}
