/*
 * Shows review photos in a swipeable ViewPager, with a toolbar that carries a title and a step
 * indicator. Page data comes from the view model's state and is handed to the pager adapter.
 * Scroll and selection events go from the page listener to the view model. The view model answers
 * through three observed streams: page data, toolbar state, and one-off commands such as
 * scrolling, resetting zoom or reloading images. The pager, adapter, insets and close button are
 * wired in onBeforeViewRestore, and the view model is initialised only in onFirstViewRestore.
 */
package ru.belnolor.review.ui.gallery

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import dev.androidbroadcast.vbpd.viewBinding
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.TypeQualifier
import ru.belnolor.components.plugins.ContentInsetScreenPlugin
import ru.belnolor.components.plugins.RouterScreenPlugin
import ru.belnolor.core.BaseFragment
import ru.belnolor.core.navigation.PathDispatcher
import ru.belnolor.core.navigation.toBundle
import ru.belnolor.core.viewmodel.extensions.observeNotNull
import ru.belnolor.gallery_ui.presentation.GalleryToolbarViewState
import ru.belnolor.review.R
import ru.belnolor.review.databinding.FragmentReviewGalleryBinding
import ru.belnolor.review.di.gallery.ReviewGalleryFeatureModule
import ru.belnolor.review.navigation.ReviewGalleryPath
import ru.belnolor.review.navigation.ReviewGalleryRouter
import ru.belnolor.review.navigation.params.ReviewGalleryStartParams
import ru.belnolor.review.presentation.gallery.ReviewGalleryViewCommand
import ru.belnolor.review.presentation.gallery.ReviewGalleryViewModel
import ru.belnolor.review.presentation.gallery.ReviewGalleryViewState
import ru.belnolor.review.ui.gallery.adapter.ReviewGalleryPagerAdapter
import ru.belnolor.util.android.extensions.addBackPressedCallback
import ru.belnolor.util.android.extensions.dimenPx
import ru.belnolor.util.android.extensions.requireStartParams
import ru.belnolor.util.android.plugins.ScreenPlugin
import ru.belnolor.util.extensions.orZeroFloat

class ReviewGalleryFragment : BaseFragment(R.layout.fragment_review_gallery) {

    companion object {

        /**
         * The start params are stored as fragment arguments, so Android keeps them when it
         * recreates the fragment.
         */
        fun newInstance(params: ReviewGalleryStartParams): Fragment {
            return ReviewGalleryFragment().apply {
                arguments = params.toBundle()
            }
        }
    }

    private val binding by viewBinding(FragmentReviewGalleryBinding::bind)

    /**
     * The start params are passed to the view model as its Koin parameter.
     */
    private val viewModel: ReviewGalleryViewModel by viewModel {
        parametersOf(requireStartParams())
    }

    /**
     * Camera, next-page and reload taps from the adapter go straight to the view model.
     */
    private val pagerAdapter by lazy {
        ReviewGalleryPagerAdapter(
            viewModel::onCameraClick,
            viewModel::onNextPageClick,
            viewModel::onReloadClick,
        )
    }

    private val pageListener by lazy {
        object : ViewPager.OnPageChangeListener {

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                val page = pagerAdapter.getPageAt(position)
                // Scroll offset as a fraction of the pager width, zero while the pager has no width yet
                val pagerWidth = binding.photoPager.width.takeIf { it > 0 }
                // For example, a 1080 px pager dragged 540 px past the current page reports an
                // offset of 0.5 for that page.
                viewModel.onPageScrolled(
                    pagerWidth?.let { positionOffsetPixels.toFloat() / it }.orZeroFloat(),
                    page,
                )
            }

            override fun onPageSelected(position: Int) {
                viewModel.onPageSelected(pagerAdapter.getPageAt(position))
            }

            override fun onPageScrollStateChanged(state: Int) {
                // No-op
            }
        }
    }

    /**
     * The dispatcher and router are resolved lazily through lambdas, and the dispatcher is looked
     * up under a qualifier keyed on the gallery path type.
     */
    private val routerPlugin by lazy {
        RouterScreenPlugin(
            { get<PathDispatcher<ReviewGalleryPath>>(TypeQualifier(ReviewGalleryPath::class)) },
            { get<ReviewGalleryRouter>() },
        )
    }

    /**
     * The lambda hands the module this fragment instance.
     */
    private val featureModules = listOf(
        ReviewGalleryFeatureModule.createModule { this }
    )

    private val contentInsetPlugin by lazy {
        ContentInsetScreenPlugin()
    }

    override val modules = featureModules

    /**
     * The getter builds a new list on each access but reuses the same lazily created plugin
     * instances.
     */
    override val plugins: List<ScreenPlugin>
        get() = listOf<ScreenPlugin>(routerPlugin, contentInsetPlugin)

    override fun onViewRestore() {
        super.onViewRestore()
        // Each stream is tied to viewLifecycleOwner, so its observer ends with the view and is not
        // stacked again when the view is recreated.
        viewModel.viewStateLiveData.observeNotNull(viewLifecycleOwner) { onViewRestore(it) }
        viewModel.toolbarLiveData.observeNotNull(viewLifecycleOwner) { onToolbarRestore(it) }
        viewModel.commandEvent.observeNotNull(viewLifecycleOwner) { onCommandRestore(it) }
    }

    override fun onFirstViewRestore() {
        super.onFirstViewRestore()
        viewModel.onInit()
    }

    override fun onBeforeViewRestore() {
        super.onBeforeViewRestore()
        activity?.addBackPressedCallback(this) { onBackPressedHandled() }
        // Only bottom insets are applied, and only to the pager.
        contentInsetPlugin
            .attachContentView(binding.photoPager)
            .enableBottomInsetsOnly()
        binding.photoPager.run {
            adapter = pagerAdapter
            // Sets the gap between neighbouring pages.
            pageMargin = dimenPx(R.dimen.review_gallery_page_margin)
        }
        binding.toolbar.setOnCloseClickListener { onCloseClicked() }
    }

    override fun onStart() {
        super.onStart()
        // The listener is added on each start and removed in onStop, so it is registered at most
        // once and scroll events reach the view model only while the fragment is started.
        binding.photoPager.addOnPageChangeListener(pageListener)
    }

    override fun onStop() {
        super.onStop()
        binding.photoPager.removeOnPageChangeListener(pageListener)
    }

    private fun onViewRestore(viewState: ReviewGalleryViewState) {
        // Both the offscreen page limit and the page list are taken from each new view state.
        binding.photoPager.offscreenPageLimit = viewState.offscreenPageLimit
        pagerAdapter.setItems(viewState.pagesUiData)
    }

    private fun onToolbarRestore(toolbarState: GalleryToolbarViewState) {
        binding.toolbar.run {
            title = toolbarState.title
            setTitleAlpha(toolbarState.titleAlpha)
            indicatorView.run {
                alpha = toolbarState.indicatorAlpha
                setSteps(toolbarState.indicatorTotalSteps)
                updateStepColors(toolbarState.indicatorCurrentStep, toolbarState.indicatorStepOffset)
            }
        }
    }

    private fun onCommandRestore(command: ReviewGalleryViewCommand) {
        when (command) {
            is ReviewGalleryViewCommand.ScrollToPage -> {
                // Jumps without animation, while ScrollToNextPage below animates. ViewPager clamps
                // a target past the last page to the last page.
                binding.photoPager.setCurrentItem(command.page, false)
            }
            is ReviewGalleryViewCommand.ScrollToNextPage -> {
                binding.photoPager.run {
                    setCurrentItem(currentItem + 1, true)
                }
            }
            is ReviewGalleryViewCommand.ResetZoom -> {
                // Only the page matching this ui data has its zoom reset.
                pagerAdapter.resetPageView(command.uiData)
            }
            is ReviewGalleryViewCommand.ReloadImages -> {
                pagerAdapter.rebindVisibleViews()
            }
        }
    }

    /**
     * Returning true consumes the back press, so the system back and the close button both leave
     * the decision to onBackClick.
     */
    private fun onBackPressedHandled(): Boolean {
        viewModel.onBackClick()
        return true
    }

    private fun onCloseClicked() {
        viewModel.onBackClick()
    }
}
