package ru.belnolor.wallet.di

import androidx.fragment.app.Fragment
import org.koin.core.module.Module
import org.koin.dsl.module
import ru.belnolor.wallet.di.dependencies.promised_payment.DomainDependencies
import ru.belnolor.wallet.di.dependencies.promised_payment.NavigationDependencies
import ru.belnolor.wallet.di.dependencies.promised_payment.PresentationDependencies

object PromisedPaymentFeatureModule {

    /**
     * The host is passed as a lambda, so the router resolves the fragment only when it is called,
     * not when this module is built.
     */
    fun createModule(fragmentHost: () -> Fragment): Module = module {
        DomainDependencies.defineRepository(this)
        PresentationDependencies.defineViewModel(this)
        NavigationDependencies.defineRouter(this, fragmentHost)
    }
}
