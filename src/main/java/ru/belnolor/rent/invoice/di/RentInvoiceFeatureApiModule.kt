/*
 * Registers one RentInvoiceTriggerImpl in Koin under both its trigger and observer interfaces,
 * backed by a MutableSharedFlow publisher.
 */
package ru.belnolor.rent.invoice.di

import kotlinx.coroutines.flow.MutableSharedFlow
import org.koin.core.module.Module
import org.koin.dsl.binds
import org.koin.dsl.module
import ru.belnolor.rent.invoice.data.interactor.RentInvoiceTriggerImpl
import ru.belnolor.rent_invoice.domain.interactor.RentInvoiceObserver
import ru.belnolor.rent_invoice.domain.interactor.RentInvoiceTrigger

object RentInvoiceFeatureApiModule {

    fun createModule(): Module = module {
        // With extraBufferCapacity at Int.MAX_VALUE and no replay, emits never suspend, but a
        // collector that subscribes later misses every value emitted before it.
        single {
            // One instance is bound to both RentInvoiceTrigger and RentInvoiceObserver, so
            // triggers and observers share the same start-params flow.
            RentInvoiceTriggerImpl(
                rentObserver = get(),
                publisher = MutableSharedFlow(
                    extraBufferCapacity = Int.MAX_VALUE
                ),
                coroutineRunner = get(),
            )
        } binds arrayOf(
            RentInvoiceTrigger::class,
            RentInvoiceObserver::class,
        )
    }
}
