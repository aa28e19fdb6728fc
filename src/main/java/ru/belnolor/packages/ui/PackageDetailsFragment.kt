/*
 * Shows one package's details as a vertical list. The start params stored in the fragment
 * arguments are passed to the view model, and each non-null state it emits is handed to the
 * adapter. Setup follows the base fragment's callbacks: before restore the list gets insets, a
 * layout manager, the adapter and spacing; on restore the state is observed; on the first restore
 * the view model is initialised.
 */
package ru.belnolor.packages.ui

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import dev.androidbroadcast.vbpd.viewBinding
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import ru.belnolor.components.plugins.ContentInsetScreenPlugin
import ru.belnolor.core.BaseFragment
import ru.belnolor.core.adapter.decorator.ItemSpacingDecorator
import ru.belnolor.core.navigation.getStartParams
import ru.belnolor.core.navigation.toBundle
import ru.belnolor.core.viewmodel.extensions.observeNotNull
import ru.belnolor.packages.R
import ru.belnolor.packages.databinding.FragmentPackageDetailsBinding
import ru.belnolor.packages.navigation.params.PackageDetailsStartParams
import ru.belnolor.packages.presentation.PackageDetailsViewModel
import ru.belnolor.packages.presentation.state.PackageDetailsViewState
import ru.belnolor.packages.ui.adapter.PackageDetailsAdapter
import ru.belnolor.util.android.extensions.getDimensionPixelSize

class PackageDetailsFragment : BaseFragment(R.layout.fragment_package_details) {

    /**
     * The start params from the arguments are the Koin parameter the view model's factory takes.
     */
    private val viewModel by viewModel<PackageDetailsViewModel> { parametersOf(getStartParams<PackageDetailsStartParams>()) }

    private val viewBinding by viewBinding(FragmentPackageDetailsBinding::bind)

    private val adapter by lazy { PackageDetailsAdapter() }

    private val contentInsetPlugin by lazy { ContentInsetScreenPlugin() }

    /**
     * Exposes the single lazy inset plugin to BaseFragment; each read builds a new list around the
     * same instance.
     */
    override val plugins get() = listOf(contentInsetPlugin)

    override fun onBeforeViewRestore() {
        super.onBeforeViewRestore()

        // Only the bottom inset is applied to the recycler view.
        contentInsetPlugin.attachContentView(viewBinding.recyclerView)
            .enableBottomInsetsOnly()

        viewBinding.recyclerView.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@PackageDetailsFragment.adapter

            // Every item gets the same top spacing from the dimension resource.
            addItemDecoration(
                ItemSpacingDecorator(
                    eachTop = getDimensionPixelSize(R.dimen.package_details_items_spacing)
                )
            )
        }
    }

    override fun onViewRestore() {
        super.onViewRestore()
        // Tied to viewLifecycleOwner, so the subscription ends with the view and null states are
        // skipped.
        viewModel.state.observeNotNull(viewLifecycleOwner) {
            it.bindState()
        }
    }

    override fun onFirstViewRestore() {
        super.onFirstViewRestore()
        // Placed in the first-restore callback rather than the every-restore one.
        viewModel.onInit()
    }

    private fun PackageDetailsViewState.bindState() {
        // The adapter receives the state's items as they are.
        adapter.updateItems(state)
    }

    companion object {

        /**
         * Params go into arguments, where getStartParams reads them back for the view model.
         */
        fun newInstance(params: PackageDetailsStartParams): Fragment = PackageDetailsFragment().apply {
            arguments = params.toBundle()
        }
    }
}
