/*
 * Shows the user's favorite stories from the InAppStory SDK in a two-column grid, with an edit
 * mode that reveals delete icons, all driven by FavoritesViewModel. onBeforeViewRestore configures
 * the back handling, toolbar, appearance manager and RecyclerView, onViewRestore subscribes to
 * view state and commands, and onFirstViewRestore asks the view model to initialize. A
 * LoadFavoriteStories command makes the list call loadStories, and the SDK reports results through
 * the ListCallback, which forwards the loaded count or the failure to the view model. Rendered
 * state toggles the toolbar edit icon and the delete icons on the items currently shown, while the
 * plugins handle error sheets, routing and insets.
 */
package ru.belnolor.news.ui.favorites

import android.content.res.Resources
import android.view.View
import android.widget.RelativeLayout

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager

import com.inappstory.sdk.AppearanceManager
import com.inappstory.sdk.stories.outercallbacks.common.reader.StoryData
import com.inappstory.sdk.stories.outercallbacks.storieslist.ListCallback
import com.inappstory.sdk.stories.ui.list.StoriesAdapter
import com.inappstory.sdk.stories.ui.list.StoryListItem

import dev.androidbroadcast.vbpd.viewBindingFragment

import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.module.Module
import org.koin.core.qualifier.named

import ru.belnolor.components.decoration.GridPaddingItemDecoration
import ru.belnolor.components.dialog.DialogStyle
import ru.belnolor.components.plugins.ContentInsetScreenPlugin
import ru.belnolor.components.plugins.ErrorScreenPlugin
import ru.belnolor.components.plugins.RouterScreenPlugin
import ru.belnolor.components.view.base.Spaces
import ru.belnolor.core.BaseFragment
import ru.belnolor.core.navigation.PathDispatcher
import ru.belnolor.core.viewmodel.extensions.observeNotNull
import ru.belnolor.news.R
import ru.belnolor.news.databinding.FragmentFavoritesBinding
import ru.belnolor.news.di.favorites.FavoritesFeatureModule
import ru.belnolor.news.navigation.favorites.FavoriteNewsPath
import ru.belnolor.news.navigation.favorites.FavoritesRouter
import ru.belnolor.news.presentation.favorites.FavoritesViewCommand
import ru.belnolor.news.presentation.favorites.FavoritesViewModel
import ru.belnolor.news.presentation.favorites.FavoritesViewState
import ru.belnolor.news.ui.view.NewsImageStoryView
import ru.belnolor.news.ui.view.NewsListItem
import ru.belnolor.util.android.extensions.addBackPressedCallback
import ru.belnolor.util.android.plugins.ScreenPlugin

class FavoritesFragment : BaseFragment(R.layout.fragment_favorites) {

    companion object {
        fun newInstance(): Fragment = FavoritesFragment()
    }

    /**
     * Physical display width in pixels, not the fragment's own width; read once, on first use.
     */
    private val screenWidth by lazy { Resources.getSystem().displayMetrics.widthPixels }

    private val viewBinding by viewBindingFragment(FragmentFavoritesBinding::bind)
    private val viewModel by viewModel<FavoritesViewModel>()
    private val appearanceManager: AppearanceManager by inject()

    private val errorScreenPlugin by lazy { createErrorPlugin() }
    private val errorCallback by lazy { createErrorCallback() }
    private val routerScreenPlugin by lazy { createRouterScreenPlugin() }
    private val contentInsetScreenPlugin by lazy { createContentInsetPlugin() }

    /**
     * Building this list reads the lazy properties, so all three plugins are created with the
     * fragment, and the instances used later in this class are the same ones the base class
     * receives.
     */
    override val plugins: List<ScreenPlugin> = listOf(
        errorScreenPlugin,
        routerScreenPlugin,
        contentInsetScreenPlugin,
    )

    /**
     * The module factory gets a lambda returning this fragment.
     */
    override val modules: List<Module> = listOf(
        FavoritesFeatureModule.createModule { this },
    )

    override fun onViewRestore() {
        super.onViewRestore()
        viewModel.viewState.observeNotNull(viewLifecycleOwner, ::renderState)
        viewModel.commands.observeNotNull(viewLifecycleOwner, ::handleCommand)
    }

    override fun onFirstViewRestore() {
        super.onFirstViewRestore()
        viewModel.onInit()
    }

    override fun onBeforeViewRestore() {
        super.onBeforeViewRestore()

        // Returning true leaves the back decision to the view model; the toolbar back button below
        // goes through the same dispatcher, so it also ends up here.
        activity?.addBackPressedCallback(this) {
            viewModel.onBackPressed()
            true
        }

        contentInsetScreenPlugin.attachContentView(viewBinding.storiesList).apply {
            enableBottomInsetsOnly()
        }

        with(viewBinding) {
            toolbar.setOnActionBackClickListener {
                activity?.onBackPressedDispatcher?.onBackPressed()
            }

            toolbar.setOnActionCloseClickListener {
                viewModel.toggleEditMode()
            }

            val horizontalSpace = Spaces.space8
            // Two columns: each item takes half of the screen width minus the spacings
            val itemHeight = screenWidth / 2 - horizontalSpace - Spaces.space20
            // Zero margin because GridPaddingItemDecoration supplies all spacing between and
            // around items.
            appearanceManager.csListItemMargin(0)
            appearanceManager.csListItemHeight(itemHeight)
            // Delete taps on an item report its adapter position to the view model.
            appearanceManager.csListItemInterface(NewsListItem(requireContext()) { position ->
                viewModel.onStoryRemoved(position)
            })

            with(storiesList) {
                // Bottom padding with clipToPadding off keeps the last row clear of the edge while
                // items can still scroll through the padding.
                setPadding(paddingLeft, paddingTop, paddingRight, Spaces.space12)
                overScrollMode = View.OVER_SCROLL_NEVER
                clipToPadding = false
                // The span count of 2 must match the column count passed to the decoration.
                layoutManager = GridLayoutManager(context, 2)
                addItemDecoration(
                    GridPaddingItemDecoration(
                        2,
                        horizontalSpace,
                        horizontalSpace,
                        horizontalSpace,
                        0,
                        firstColumnLeft = Spaces.space20,
                        lastColumnRight = Spaces.space20,
                    )
                )
                // Appearance and callback are set during setup, before the list is asked to load
                // stories.
                setAppearanceManager(appearanceManager)
                setCallback(errorCallback)
            }
        }
    }

    override fun onDestroyView() {
        // Releases the injected appearance manager from the list when the view goes away.
        viewBinding.storiesList.setAppearanceManager(null)
        super.onDestroyView()
    }

    private fun renderState(state: FavoritesViewState) {
        viewBinding.newsLoader.render(state.placeholderUiData)
        viewBinding.toolbar.setActionCloseEnabled(state.showEditIcon)
        viewBinding.toolbar.setActionCloseIcon(state.editIconResId)
        viewBinding.storiesList.apply {
            // Only items with a laid-out view holder are updated; findViewHolderForAdapterPosition
            // returns null for others, and they are skipped.
            adapter.let { adapter ->
                if (adapter is StoriesAdapter) {
                    repeat(adapter.itemCount) { index ->
                        findViewHolderForAdapterPosition(index)?.let { holder ->
                            if (holder is StoryListItem) {
                                // Items whose view is not a RelativeLayout with a
                                // NewsImageStoryView as first child are ignored by the safe casts.
                                val view = holder.itemView as? RelativeLayout
                                (view?.getChildAt(0) as? NewsImageStoryView)?.apply {
                                    setDeleteEnabled(state.showDeleteIcons)
                                }
                            }
                        }
                    }
                }
            }

        }
    }

    /**
     * Used as an expression, so each FavoritesViewCommand subtype needs a branch.
     */
    private fun handleCommand(command: FavoritesViewCommand) = when (command) {
        is FavoritesViewCommand.ShowError -> {
            errorScreenPlugin.showError(
                command.uiError,
                command.onActionClick,
            )
        }
        is FavoritesViewCommand.LoadFavoriteStories -> {
            // Exceptions thrown by loadStories take the same loadError path as SDK load failures,
            // so the view model's onError handles both.
            try {
                viewBinding.storiesList.loadStories()
            } catch (th: Throwable) {
                errorCallback.loadError(viewBinding.storiesList.feed)
            }
        }
    }

    private fun createRouterScreenPlugin() = RouterScreenPlugin(
        pathDispatcherProvider = { get<PathDispatcher<FavoriteNewsPath>>(named<FavoriteNewsPath>()) },
        routerProvider = { get<FavoritesRouter>() },
    )

    /**
     * The context is given as a lambda because the fragment's context may be null when the error
     * is shown.
     */
    private fun createErrorPlugin() = ErrorScreenPlugin(
        onDismiss = { viewModel.onErrorBackClick() },
        contextProvider = { context },
        style = DialogStyle.Sheet,
    )

    /**
     * Of the four callbacks, only loadError and storiesLoaded reach the view model; item clicks
     * and updates are ignored here.
     */
    private fun createErrorCallback() = object : ListCallback {
        override fun itemClick(story: StoryData?, position: Int) {
        }

        override fun loadError(feed: String?) {
            viewModel.onError()
        }

        override fun storiesLoaded(size: Int, feed: String?, list: List<StoryData?>?) {
            // Passes only the loaded count on; the feed name and story list are not used.
            viewModel.onStoriesLoaded(size)
        }

        override fun storiesUpdated(size: Int, feed: String?, list: List<StoryData?>?) {
        }
    }

    private fun createContentInsetPlugin() = ContentInsetScreenPlugin()
}
