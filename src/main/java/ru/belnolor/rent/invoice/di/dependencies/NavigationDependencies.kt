/*
 * Registers the invoice screen's router in Koin, together with the coordinator dependencies keyed
 * by RentInvoicePath.
 */
package ru.belnolor.rent.invoice.di.dependencies

import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import org.koin.core.module.Module
import org.koin.core.qualifier.TypeQualifier
import ru.belnolor.core.di.CoordinatorDependencies
import ru.belnolor.rent.invoice.navigation.RentInvoicePath
import ru.belnolor.rent.invoice.navigation.RentInvoiceRouter
import ru.belnolor.rent.invoice.navigation.RentInvoiceRouterImpl

object NavigationDependencies {

    fun registerNavigation(module: Module, parent: () -> Fragment, @IdRes containerId: () -> Int) =
        module.run {
            single<RentInvoiceRouter> {
                // parent() and containerId() are called once, when the single is first resolved,
                // so the router keeps that fragment and id, and the fragment must already exist by
                // then.
                RentInvoiceRouterImpl(
                    fragment = parent(),
                    containerId = containerId(),
                    rentsHistoryStarter = get(),
                    rideRouteStarter = get(),
                    forgottenBuilder = get(),
                )
            }
            CoordinatorDependencies.registerDependencies(this, TypeQualifier(RentInvoicePath::class))
        }
}
