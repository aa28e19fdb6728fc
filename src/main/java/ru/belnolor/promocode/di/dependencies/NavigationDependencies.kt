/*
 * Declares the promo code router as a Koin singleton bound to PromocodeRouter. It also registers
 * coordinator dependencies for the feature under a TypeQualifier built from PromoCodePath.
 */
package ru.belnolor.promocode.di.dependencies

import androidx.fragment.app.FragmentActivity
import org.koin.core.module.Module
import org.koin.core.qualifier.TypeQualifier
import org.koin.core.scope.Scope
import ru.belnolor.core.di.CoordinatorDependencies
import ru.belnolor.promocode.presentation.router.PromoCodePath
import ru.belnolor.promocode.presentation.router.PromocodeRouter
import ru.belnolor.promocode.presentation.router.PromocodeRouterImpl

internal object NavigationDependencies {

    /**
     * Calls both lambdas at creation time. Because the definition is single, the activity and
     * container captured on first resolution are kept for the module's lifetime, and the last
     * three arguments are resolved by type from the scope.
     */
    private fun createRouter(
        parent: () -> FragmentActivity,
        containerId: () -> Int,
        scope: Scope
    ): PromocodeRouter = PromocodeRouterImpl(
        parent(),
        containerId(),
        scope.get(),
        scope.get(),
        scope.get()
    )

    fun defineRouter(
        module: Module,
        parent: () -> FragmentActivity,
        containerId: () -> Int
    ) = module.run {
        single<PromocodeRouter> { createRouter(parent, containerId, this) }
        CoordinatorDependencies.registerDependencies(this, TypeQualifier(PromoCodePath::class))
    }
}
