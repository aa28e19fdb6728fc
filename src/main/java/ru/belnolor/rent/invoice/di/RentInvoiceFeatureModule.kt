/*
 * Builds the per-screen Koin module for the invoice feature from its start params and
 * host-fragment providers, handing the data, view-model and navigation definitions to three helper
 * objects.
 */
package ru.belnolor.rent.invoice.di

import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import org.koin.dsl.module
import ru.belnolor.rent.invoice.di.dependencies.DomainDependencies
import ru.belnolor.rent.invoice.di.dependencies.NavigationDependencies
import ru.belnolor.rent.invoice.di.dependencies.PresentationDependencies
import ru.belnolor.rent_invoice.navigation.params.RentInvoiceStartParams

object RentInvoiceFeatureModule {

    fun createModule(
        startParams: RentInvoiceStartParams,
        parent: () -> Fragment,
        @IdRes containerId: () -> Int,
    ) = module {
        DomainDependencies.registerData(this)
        PresentationDependencies.declareViewModel(this, startParams)
        // The lambdas are passed on unevaluated, so the parent fragment and container id are read
        // only when the router is first resolved.
        NavigationDependencies.registerNavigation(this, parent, containerId)
    }
}
