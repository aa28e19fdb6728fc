/*
 * Shows the booking constructor as a DeliSheetFragment whose list is drawn by three adapter
 * delegates. newInstance writes the start params into the arguments bundle, and the lazy modules
 * property reads them back to build the feature's dependency module, so the fragment must be
 * created through newInstance. The view model is resolved through the fragment's Koin scope and
 * receives section clicks and the hide event.
 */
package ru.belnolor.constructor_booking.ui

import androidx.fragment.app.Fragment
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.viewmodel.resolveViewModel
import ru.belnolor.components.view.actions_group.ListActionsView
import ru.belnolor.constructor.ui.view.ConstructorSectionViewDelegate
import ru.belnolor.constructor_booking.di.ConstructorBookingFeatureModule
import ru.belnolor.constructor_booking.navigation.params.ConstructorBookingStartParams
import ru.belnolor.constructor_booking.presentation.ConstructorBookingViewModel
import ru.belnolor.constructor_booking.ui.delegates.ConstructorBookingFooterViewDelegate
import ru.belnolor.constructor_booking.ui.delegates.ConstructorBookingStubViewDelegate
import ru.belnolor.core.navigation.getParams
import ru.belnolor.core.navigation.toBundle
import ru.belnolor.belnolor_core.ui.DeliSheetFragment
import ru.belnolor.util.android.utils.recycler.AdapterDelegate

internal class ConstructorBookingFragment : DeliSheetFragment() {

    // The view model is bound to this fragment's store and observes its lifecycle
    @OptIn(KoinInternalApi::class)
    override val viewModel: ConstructorBookingViewModel by lazy {
        resolveViewModel(
            ConstructorBookingViewModel::class,
            viewModelStore,
            extras = defaultViewModelCreationExtras,
            scope = getKoinScope(),
        ).also { lifecycle.addObserver(it) }
    }
    /**
     * Built once, on first access, from the arguments; the cast expects a
     * ConstructorBookingStartParams, which newInstance always stores, even when given null.
     */
    override val modules by lazy {
        listOf(ConstructorBookingFeatureModule.createModule(getParams() as ConstructorBookingStartParams))
    }

    /**
     * Calling this also resolves the lazy view model, because the bound reference
     * viewModel::onItemClick is evaluated when the section delegate is built.
     */
    override fun getDefaultModules(): List<AdapterDelegate> {
        return listOf(
            ConstructorSectionViewDelegate(viewModel::onItemClick),
            ConstructorBookingFooterViewDelegate(),
            ConstructorBookingStubViewDelegate(),
        )
    }


    override fun onBeforeViewRestore() {
        // Only a ListActionsView has its top padding set to zero; any other actions view, or none,
        // is left as it is.
        super.onBeforeViewRestore()
        (actionsView as? ListActionsView)?.setTopPadding(0)
    }

    override fun onHidden() {
        // Tracking runs before the base class handles the hide.
        viewModel.trackShown()
        super.onHidden()
    }

    companion object {
        fun newInstance(params: ConstructorBookingStartParams?): Fragment = ConstructorBookingFragment().apply {
            // Without params the sheet starts empty and loads its details from the server.
            arguments = (params ?: ConstructorBookingStartParams()).toBundle()
        }
    }
}
