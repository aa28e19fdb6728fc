/*
 * Declares the Koin definitions the input feature offers to other modules. A single interactor
 * instance is bound as both result observer and result publisher, so screens exchange data through
 * it. A router opens the input sheet.
 */
package ru.belnolor.input_field.di

import org.koin.dsl.binds
import org.koin.dsl.module
import ru.belnolor.input_field.data.interactor.InputFieldResultInteractor
import ru.belnolor.input_field.domain.interactor.InputFieldResultObserver
import ru.belnolor.input_field.domain.interactor.InputFieldResultPublisher
import ru.belnolor.input_field.navigation.InputFieldRouter
import ru.belnolor.input_field.navigation.InputFieldRouterImpl

object InputFieldFeatureApiModule {
    /**
     * With createdAtStart false, neither singleton is built until something first requests it.
     */
    fun createModule() = module(createdAtStart = false) {
        //Для обоих интерфейсов используется один синглтон (--> обмен данными между экранами)
        single { InputFieldResultInteractor() } binds arrayOf(
            InputFieldResultObserver::class,
            InputFieldResultPublisher::class
        )
        // get() resolves the router's ActivityManager, which must be defined in a loaded module by
        // the time the router is first requested.
        single<InputFieldRouter> { InputFieldRouterImpl(get()) }
    }
}
