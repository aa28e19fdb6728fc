/*
 * Shows a swipeable photo gallery: a ViewPager fed by GalleryPagerAdapter, a toolbar with a title
 * and step indicator, an action grid and a Compose alert, all driven by GalleryViewModel. Pager
 * scroll and selection events go to the view model. It answers through three LiveData streams:
 * view state, toolbar state and one-off commands such as scrolling, resetting zoom or reloading.
 * Adapter, listeners and child views are wired in onBeforeViewRestore, observers in onViewRestore,
 * and onInit runs only in onFirstViewRestore. The host drawer is locked from onCreateView until
 * onDestroyView.
 */
package ru.belnolor.gallery.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import dev.androidbroadcast.vbpd.viewBinding
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.module.Module
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.TypeQualifier
import ru.belnolor.components.dialog.DialogStyle
import ru.belnolor.components.plugins.DialogScreenPlugin
import ru.belnolor.components.plugins.RouterScreenPlugin
import ru.belnolor.components.view.actions_group.GridActionsView
import ru.belnolor.core.BaseFragment
import ru.belnolor.core.navigation.PathDispatcher
import ru.belnolor.core.navigation.toBundle
import ru.belnolor.core.viewmodel.extensions.observeNotNull
import ru.belnolor.drawer.ui.DrawerOwner
import ru.belnolor.gallery.R
import ru.belnolor.gallery.databinding.FragmentGalleryBinding
import ru.belnolor.gallery.di.GalleryFeatureModule
import ru.belnolor.gallery.navigation.GalleryPath
import ru.belnolor.gallery.navigation.GalleryRouter
import ru.belnolor.gallery.navigation.params.GalleryStartParams
import ru.belnolor.gallery.presentation.GalleryViewCommand
import ru.belnolor.gallery.presentation.GalleryViewModel
import ru.belnolor.gallery.ui.adapter.GalleryPagerAdapter
import ru.belnolor.gallery.ui.view.BadPhotoAlert
import ru.belnolor.util.android.extensions.getParams
import ru.belnolor.util.android.extensions.dimenPx
import ru.belnolor.util.android.plugins.ScreenPlugin
import ru.belnolor.util.extensions.orZero

class GalleryFragment : BaseFragment(R.layout.a) {

    private val binding by viewBinding(FragmentGalleryBinding::bind)

    /**
     * The view model gets the fragment arguments as its Koin parameters, so the fragment must be
     * created through newInstance, which puts them there.
     */
    private val viewModel: GalleryViewModel by viewModel {
        parametersOf(getParams())
    }

    private val actionsView: GridActionsView by lazy {
        GridActionsView(requireContext())
    }

    /**
     * This lazy view outlives any single fragment view, so it is detached and re-added on each
     * restore. It starts hidden until a view state sets isBadPhotoAlertVisible.
     */
    private val composeView: ComposeView by lazy {
        ComposeView(requireContext()).apply {
            setContent {
                BadPhotoAlert()
            }
            visibility = View.GONE
        }
    }

    /**
     * The retry button on a failed page reports straight to the view model's onReloadImages.
     */
    private val pagerAdapter: GalleryPagerAdapter by lazy {
        GalleryPagerAdapter(
            onLoadRetryClick = viewModel::onReloadImages,
        )
    }

    private val pageListener: ViewPager.OnPageChangeListener by lazy {
        object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) = Unit

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int,
            ) = pagerAdapter.getPhotoAt(position).let { item ->
                val pagerWidth = binding.photoPager.width
                // The offset is the scroll progress as a fraction of the pager width. For example,
                // 540 px into a 1080 px pager gives 0.5. Before layout the width is 0, which gives
                // null, and 0f is sent instead of dividing by zero.
                val offset = if (pagerWidth > 0) positionOffsetPixels.toFloat() / pagerWidth else null
                viewModel.onPageScrolled(offset ?: 0f, item)
            }

            override fun onPageSelected(position: Int) {
                // A position with no photo is skipped without notifying the view model.
                val item = pagerAdapter.getPhotoAt(position) ?: return
                viewModel.onPageChanged(item)
            }
        }
    }

    private val dialogPlugin: DialogScreenPlugin by lazy {
        DialogScreenPlugin(::getContext, DialogStyle.Sheet)
    }

    /**
     * The dispatcher and router are passed as lambdas, so the Koin lookups happen only when the
     * plugin calls them.
     */
    private val routerPlugin by lazy {
        RouterScreenPlugin(
            pathDispatcherProvider = {
                get<PathDispatcher<GalleryPath>>(TypeQualifier(GalleryPath::class))
            },
            routerProvider = { get<GalleryRouter>() },
        )
    }

    /**
     * The feature module's lambda returns this fragment, which lets Koin definitions in that
     * module reach it. BaseFragment reads the module through the modules property.
     */
    private val featureFragments = listOf(GalleryFeatureModule.createModule { this })

    override val modules: List<Module>
        get() = featureFragments

    override val plugins: List<ScreenPlugin>
        get() = listOf(routerPlugin, dialogPlugin)

    override fun onViewRestore() {
        super.onViewRestore()

        // Each view state replaces the pager pages, the action buttons and the alert visibility
        // together.
        viewModel.getViewStateLiveData().observeNotNull(viewLifecycleOwner) { state ->
            binding.photoPager.offscreenPageLimit = state.offscreenPageLimit
            pagerAdapter.setItems(state.pagesUiData)
            actionsView.submitItems(state.buttonsUiData)
            composeView.visibility = if (state.isBadPhotoAlertVisible) View.VISIBLE else View.GONE
        }

        viewModel.getToolbarStateLiveData().observeNotNull(viewLifecycleOwner) { state ->
            binding.toolbar.apply {
                title = state.title
                setTitleAlpha(state.titleAlpha)

                indicatorView.apply {
                    alpha = state.indicatorAlpha
                    setSteps(state.indicatorTotalSteps)
                    // The current step plus a fractional offset lets the indicator colours follow
                    // a swipe that is only part done.
                    updateStepColors(state.indicatorCurrentStep, state.indicatorStepOffset)
                }
            }
        }

        viewModel.getCommands().observeNotNull(viewLifecycleOwner) { command ->
            when (command) {
                is GalleryViewCommand.ScrollToPage -> {
                    // Jumps straight to the page without animation, as when opening at a given
                    // photo.
                    binding.photoPager.setCurrentItem(command.page, false)
                }
                is GalleryViewCommand.ScrollToNextPage -> binding.photoPager.run {
                    // The step is animated. ViewPager clamps an index past the last page, so
                    // calling this on the final page does not fail.
                    setCurrentItem(currentItem + 1, true)
                }
                is GalleryViewCommand.ResetZoom -> {
                    pagerAdapter.resetPhotoView(command.uiData)
                }
                is GalleryViewCommand.ReloadImages -> {
                    pagerAdapter.refreshViews()
                }
            }
        }
    }

    override fun onFirstViewRestore() {
        super.onFirstViewRestore()

        // Only the first restore initialises the view model, so a recreated view reuses its
        // existing state.
        viewModel.onInit()
    }

    override fun onBeforeViewRestore() {
        super.onBeforeViewRestore()

        binding.photoPager.apply {
            adapter = pagerAdapter
            pageMargin = dimenPx(R.dimen.a)
            // This listener is paired with its removal in onDestroyView, so it is not left on a
            // destroyed pager.
            addOnPageChangeListener(pageListener)
        }

        binding.toolbar.setOnCloseClickListener {
            viewModel.onBackPressed()
        }

        actionsView.setOnActionClickListener(viewModel::onActionClick)

        binding.contentLayout.apply {
            // The views are re-added on every view restore, so clearing first and detaching them
            // from the previous view keep the lazily created compose and action views from being
            // added twice or while still attached.
            removeAllViews()
            (composeView.parent as? ViewGroup)?.removeView(composeView)
            (actionsView.parent as? ViewGroup)?.removeView(actionsView)
            addView(composeView)
            addView(actionsView)
        }
    }

    /**
     * Locks the host drawer while the gallery view exists, so edge swipes go to the pager.
     * Activities that are not a DrawerOwner are left as they are.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        (activity as? DrawerOwner)?.setLocked(true)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        binding.photoPager.removeOnPageChangeListener(pageListener)
        (activity as? DrawerOwner)?.setLocked(false)
        super.onDestroyView()
    }

    companion object {
        /**
         * Stores the start params as arguments, which getParams reads when the view model is
         * created.
         */
        fun newInstance(params: GalleryStartParams): Fragment {
            return GalleryFragment().apply {
                arguments = params.toBundle()
            }
        }
    }
}
