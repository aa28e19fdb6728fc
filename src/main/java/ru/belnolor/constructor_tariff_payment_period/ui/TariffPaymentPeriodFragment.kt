/*
 * Hosts the tariff payment period screen as a bottom sheet. Its view model is resolved from a Koin
 * module built for this fragment. Start params travel in the fragment arguments set by newInstance
 * and are read back when the module needs them.
 */
package ru.belnolor.constructor_tariff_payment_period.ui

import androidx.fragment.app.Fragment

import org.koin.core.module.Module

import ru.belnolor.constructor_tariff_payment_period.di.TariffPaymentPeriodFeatureModule
import ru.belnolor.constructor_tariff_payment_period.navigation.TariffPaymentPeriodStartParams
import ru.belnolor.constructor_tariff_payment_period.presentation.TariffPaymentPeriodViewModel
import ru.belnolor.core.navigation.getStartParams
import ru.belnolor.core.navigation.toArguments
import ru.belnolor.core.viewmodel.extensions.lifecycleViewModel
import ru.belnolor.belnolor_core.ui.DeliSheetFragment

internal class TariffPaymentPeriodFragment : DeliSheetFragment() {

    override val viewModel by lifecycleViewModel<TariffPaymentPeriodViewModel>()

    /**
     * Lazy, so the module list is built only once. The params lambda reads the arguments, so the
     * fragment must be created through newInstance.
     */
    private val featureModules: List<Module> by lazy {
        listOf(
            TariffPaymentPeriodFeatureModule
                .createModule { getStartParams<TariffPaymentPeriodStartParams>() }
        )
    }

    override val modules: List<Module>
        get() = featureModules

    companion object {
        fun newInstance(params: TariffPaymentPeriodStartParams): Fragment {
            return TariffPaymentPeriodFragment().apply {
                arguments = params.toArguments()
            }
        }
    }
}
