/*
 * Hosts the rents history pages in a ViewPager2 whose tabs live in a PageHeaderTabs header. The
 * fragment builds its pages once through the builder and the pages adapter. It reports page
 * selections, tab clicks, left chip clicks and back presses to the view model. It renders the view
 * model's state as tab data and loader visibility. Start params travel in the fragment arguments,
 * where the Koin view model factory reads them.
 */
package ru.belnolor.rents_history.ui.root

import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import dev.androidbroadcast.vbpd.viewBindingFragment
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import ru.belnolor.core.BaseFragment
import ru.belnolor.core.navigation.createArguments
import ru.belnolor.core.navigation.getStartParams
import ru.belnolor.core.viewmodel.extensions.observeNotNull
import ru.belnolor.design_system.components.page_header_tabs.PageHeaderTabs
import ru.belnolor.rents_history.R
import ru.belnolor.rents_history.databinding.FragmentHostRentsHistoryBinding
import ru.belnolor.rents_history.presentation.root.RentsHistoryRootViewModel
import ru.belnolor.rents_history.presentation.root.RentsHistoryRootViewState
import ru.belnolor.rents_history.ui.root.builder.RentsHistoryRootPagesBuilder
import ru.belnolor.rents_history_api.navigation.RentsHistoryStartParams
import ru.belnolor.util.android.extensions.addBackPressedCallback
import ru.belnolor.util.android.extensions.setVisible

internal class RentsHistoryRootFragment : BaseFragment(R.layout.c) {

    companion object {
        /**
         * The params go into the arguments because the viewModel delegate below reads them back
         * with getStartParams.
         */
        fun newInstance(params: RentsHistoryStartParams): Fragment {
            return RentsHistoryRootFragment().apply { arguments = createArguments(params) }
        }
    }

    private val viewBinding: FragmentHostRentsHistoryBinding by viewBindingFragment(FragmentHostRentsHistoryBinding::bind)

    val tabs: PageHeaderTabs
        get() = viewBinding.tabs

    /**
     * Koin builds the view model with the start params stored in the arguments, so the arguments
     * must be set before the first access.
     */
    val viewModel: RentsHistoryRootViewModel by viewModel { parametersOf(getStartParams<RentsHistoryStartParams>()) }

    private val pagesBuilder by lazy { RentsHistoryRootPagesBuilder() }

    /**
     * This is a fragment-level lazy, so pages are built only once per fragment instance, even when
     * the view is recreated.
     */
    private val pagesAdapter by lazy {
        RentsHistoryRootPagesAdapter(this).apply {
            setFragments(pagesBuilder.getFragments())
        }
    }

    override fun onViewRestore() {
        super.onViewRestore()
        // Observation is bound to viewLifecycleOwner, so it stops when the view is destroyed and
        // starts again on the next restore.
        viewModel.getStateLiveData().observeNotNull(viewLifecycleOwner) {
            bindViewState(it)
        }
    }

    override fun onFirstViewRestore() {
        super.onFirstViewRestore()
        viewModel.onInit()
    }

    override fun onBeforeViewRestore() {
        super.onBeforeViewRestore()
        // The back callback always returns true after notifying the view model, so the view model
        // decides what a back press does.
        activity?.addBackPressedCallback(viewLifecycleOwner) { handleBackPress() }
        viewBinding.pager.apply {
            // With a limit of 1, the pager keeps one page on each side of the current page
            // created.
            offscreenPageLimit = 1
            adapter = pagesAdapter
            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    // Every page change, whether from a swipe or from a tab, reports its position
                    // to the view model.
                    viewModel.selectTab(position)
                }
            })
        }
        tabs.run {
            // configureTab does nothing, so the tab contents come only from setData in
            // bindViewState.
            attachViewPager(
                viewPager = viewBinding.pager,
                tabConfigurationStrategy = ::configureTab,
            )
            setTabClickListener(viewModel::onTabClick)
            // The left chip sends the same onBackPressed event as the system back button.
            setLeftChipClickListener(::onLeftChipClick)
        }
    }

    private fun bindViewState(state: RentsHistoryRootViewState) {
        viewBinding.tabs.setData(state.pageHeaderTabsData)
        viewBinding.loaderView.setVisible(state.lockLoader)
    }

    private fun handleBackPress(): Boolean {
        viewModel.onBackPressed()
        return true
    }

    private fun configureTab(tab: TabLayout.Tab, position: Int) {}

    private fun onLeftChipClick() {
        viewModel.onBackPressed()
    }

    /**
     * Storing the params in the arguments keeps them for any later read by getStartParams. The
     * running view model gets them directly.
     */
    fun setStartParams(params: RentsHistoryStartParams) {
        arguments = createArguments(params)
        viewModel.updateStartDestination(params)
    }
}
