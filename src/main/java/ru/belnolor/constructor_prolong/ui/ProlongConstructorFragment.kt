/*
 * Shows the prolongation constructor as a bottom sheet whose height wraps its content, reusing
 * ConstructorFragment and handing it the recycler view, toolbar, bottom panel and view model taken
 * from this layout. Start params travel through fragment arguments: newInstance stores them, and
 * the Koin view model delegate reads them back as its constructor parameter. The feature's Koin
 * module is supplied to the base class through the modules override.
 */
package ru.belnolor.constructor_prolong.ui

import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import dev.androidbroadcast.vbpd.viewBinding
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import ru.belnolor.components.sheets.single_sheet.SingleSheetFragment
import ru.belnolor.constructor.presentation.ConstructorViewModel
import ru.belnolor.constructor.ui.ConstructorFragment
import ru.belnolor.constructor_prolong.R
import ru.belnolor.constructor_prolong.databinding.FragmentProlongConstructorBinding
import ru.belnolor.constructor_prolong.di.ProlongConstructorFeatureModule
import ru.belnolor.constructor_prolong.navigation.ProlongConstructorStartParams
import ru.belnolor.constructor_prolong.presentation.ProlongConstructorViewModel
import ru.belnolor.core.navigation.createArguments
import ru.belnolor.core.navigation.getStartParams
import ru.belnolor.deli_ui_kit.toolbar.ToolbarView
import ru.belnolor.util.android.extensions.doOnScrolled

class ProlongConstructorFragment : ConstructorFragment(
    R.layout.fragment_prolong_constructor,
    heightMode = SingleSheetFragment.HeightMode.Wrap
) {

    companion object {

        /**
         * Creates the fragment with the start params stored in its arguments; the view model
         * delegate reads them back from there when it first builds the view model.
         */
        fun newInstance(params: ProlongConstructorStartParams): Fragment {
            return ProlongConstructorFragment().apply {
                arguments = createArguments(params)
            }
        }
    }

    /**
     * Binds the views under prolong_constructor_root, so the view getters below only work while
     * the fragment's view exists.
     */
    private val viewBinding by viewBinding(FragmentProlongConstructorBinding::bind, R.id.prolong_constructor_root)

    /**
     * The lambda runs when the view model is first created and passes the start params from the
     * arguments as its only injection parameter.
     */
    private val viewModelDelegate by viewModel<ProlongConstructorViewModel> { parametersOf(getStartParams<ProlongConstructorStartParams>()) }

    override val modules = listOf(ProlongConstructorFeatureModule.createModule())

    /**
     * The base step runs first, then the scroll listener is attached. canScrollVertically(-1)
     * checks upward scrolling, so it is true only when content lies above the visible items;
     * scrolling back to the top hides the divider again.
     */
    override fun onBeforeViewRestore() {
        super.onBeforeViewRestore()
        // The divider is shown only while the list is scrolled
        viewBinding.recyclerView.doOnScrolled { _, _ ->
            viewBinding.divider.visibility = if (viewBinding.recyclerView.canScrollVertically(-1)) View.VISIBLE else View.GONE
        }
    }

    override val recyclerView: RecyclerView get() = viewBinding.recyclerView

    /**
     * The bottom panel is the root view of the included loadStub layout.
     */
    override val bottomPanel: View get() = viewBinding.loadStub.root

    override val toolbar: ToolbarView get() = viewBinding.toolbar

    /**
     * Exposes the Koin-created ProlongConstructorViewModel to the base class as its
     * ConstructorViewModel.
     */
    override val viewModel: ConstructorViewModel get() = viewModelDelegate
}
