/*
 * Shows a two-column grid of stories from the InAppStory SDK, with a placeholder loader and an
 * error sheet, all driven by NewsViewModel. When the view is being restored, the fragment sizes
 * square tiles from the screen width, configures the shared AppearanceManager and the stories
 * list, and then subscribes to view state and commands. A LoadStories command attaches a
 * ListCallback and starts the SDK load. The callback reports the loaded count or a failure back to
 * the view model. The Koin feature module and the screen plugins reach BaseFragment through the
 * modules and plugins overrides.
 */
package ru.belnolor.news.ui.news

import android.content.res.Resources
import android.view.View

import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager

import com.inappstory.sdk.AppearanceManager
import com.inappstory.sdk.stories.outercallbacks.common.reader.StoryData
import com.inappstory.sdk.stories.outercallbacks.storieslist.ListCallback

import dev.androidbroadcast.vbpd.viewBinding

import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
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
import ru.belnolor.core.navigation.getStartParams
import ru.belnolor.core.navigation.toBundle
import ru.belnolor.core.viewmodel.extensions.lifecycleViewModel
import ru.belnolor.core.viewmodel.extensions.observeNotNull
import ru.belnolor.news.R
import ru.belnolor.news.databinding.FragmentNewsBinding
import ru.belnolor.news.di.news.NewsFeatureModule
import ru.belnolor.news.navigation.news.NewsPath
import ru.belnolor.news.navigation.news.NewsRouter
import ru.belnolor.news.presentation.news.NewsViewCommand
import ru.belnolor.news.presentation.news.NewsViewModel
import ru.belnolor.news.presentation.news.NewsViewState
import ru.belnolor.news.ui.view.NewsFavoriteListItem
import ru.belnolor.news.ui.view.NewsListItem
import ru.belnolor.settings.navigation.params.NewsStartParams
import ru.belnolor.util.android.plugins.ScreenPlugin

internal class NewsFragment : BaseFragment(R.layout.fragment_news) {

    /**
     * Uses the whole display width from the system Resources, not the fragment's own width, and
     * computes it once per fragment instance.
     */
    private val screenWidth by lazy { Resources.getSystem().displayMetrics.widthPixels }

    private val viewBinding by viewBinding(FragmentNewsBinding::bind)

    private val viewModel by lifecycleViewModel<NewsViewModel>()

    private val appearanceManager: AppearanceManager by inject(
        mode = LazyThreadSafetyMode.SYNCHRONIZED
    )

    /**
     * Lazy, so every LoadStories command and the failure path share one callback instance.
     */
    private val loadStoriesCallback: ListCallback by lazy { createLoadStoriesCallback(this) }
    private val routerPlugin by lazy { createRouterPlugin(this) }
    /**
     * Built eagerly at construction, but the lambdas defer requireActivity and the favourite id
     * until they are invoked, since requireActivity throws while the fragment is detached.
     */
    private val featureModules = listOf(
        NewsFeatureModule.createModule({ requireActivity() }, { getFavoriteItemId() })
    )
    private val errorPlugin by lazy { createErrorPlugin(this) }
    private val contentInsetPlugin by lazy { createContentInsetPlugin() }
    /**
     * Reading the three lazy plugins here creates all of them when the fragment is constructed.
     */
    private val screenPlugins = listOf(errorPlugin, routerPlugin, contentInsetPlugin)

    override val modules: List<Module> get() = featureModules
    override val plugins: List<ScreenPlugin> get() = screenPlugins

    override fun onViewRestore() {
        super.onViewRestore()

        viewModel.viewState.observeNotNull(viewLifecycleOwner) { state ->
            renderState(state)
        }

        viewModel.commandEvent.observeNotNull(viewLifecycleOwner) { command ->
            handleCommand(command)
        }
    }

    override fun onFirstViewRestore() {
        super.onFirstViewRestore()

        viewModel.onInit()
    }

    override fun onBeforeViewRestore() {
        super.onBeforeViewRestore()

        contentInsetPlugin.attachContentView(viewBinding.storiesList)
            .enableBottomInsetsOnly()

        with(viewBinding) {
            toolbar.setOnActionBackClickListener { handleBackClick() }

            // The tile size below depends on these spacing values: for instance, with a 1080-pixel
            // screen and spaces of 16 and 40 pixels, width = 540 - 16 - 40 = 484, and the tile
            // height is also 484.
            val margins = Spaces.space8
            val verticalDecorations = Spaces.space20
            val layoutSpanCount = 2
            val itemMargin = 0
            // Square tiles: half of the screen width minus the decoration offsets
            val width = (screenWidth / layoutSpanCount) - margins - verticalDecorations
            val itemHeight = width

            with(appearanceManager) {
                // Enables the favourite tile and gives it the same height as the story tiles, so
                // the grid stays uniform.
                csHasFavorite(true)
                csListItemMargin(itemMargin)
                csListItemHeight(itemHeight)
                csListItemInterface(NewsListItem(requireContext()))
                csFavoriteListItemInterface(NewsFavoriteListItem(requireContext(), itemHeight))
            }

            with(storiesList) {
                setFeed(getFeedTitle())
                // The extra bottom padding, together with clipToPadding set to false, lets the
                // last row scroll into the padded area instead of being cut off.
                setPadding(
                    paddingLeft,
                    paddingTop,
                    paddingRight,
                    Spaces.space12
                )
                setOverScrollMode(View.OVER_SCROLL_NEVER)
                setClipToPadding(false)
                // The span count has to match the decoration's columnsCount and the divisor in the
                // width formula, or the tiles stop fitting two per row.
                layoutManager = GridLayoutManager(context, layoutSpanCount)
                addItemDecoration(
                    GridPaddingItemDecoration(
                        columnsCount = layoutSpanCount,
                        eachHorizontal = margins,
                        eachBottom = margins,
                        eachTop = margins,
                        firstRowTop = verticalDecorations,
                        lastRowBottom = verticalDecorations,
                        firstColumnLeft = 0,
                        lastColumnRight = 0,
                    )
                )
                // The manager is attached only after it has been fully configured above, and it is
                // detached again in onDestroyView.
                setAppearanceManager(appearanceManager)
                setOnFavoriteItemClick { handleFavoriteClick() }
            }
        }
    }

    override fun onDestroyView() {
        // Detaches the injected manager so the list does not keep referencing it after the view is
        // destroyed.
        viewBinding.storiesList.setAppearanceManager(null)
        super.onDestroyView()
    }

    @IdRes
    private fun getFavoriteItemId() = R.id.flContainer

    /**
     * Missing start params count as non-B2B, and the chosen string resource becomes the feed name
     * passed to setFeed.
     */
    private fun getFeedTitle(): String {
        val startParams = getStartParams<NewsStartParams>()
        val isB2b = startParams?.isB2b ?: false
        return resources.getString(if (isB2b) R.string.news_feed_b2b else R.string.news_feed)
    }

    private fun renderState(state: NewsViewState) {
        viewBinding.newsLoader.render(state.newsPlaceholderUiData)
    }

    private fun handleCommand(command: NewsViewCommand) {
        when (command) {
            is NewsViewCommand.LoadStories -> {
                // Any exception thrown by setCallback or loadStories is caught, so a failed start
                // cannot crash the screen.
                runCatching {
                    with(viewBinding.storiesList) {
                        setCallback(loadStoriesCallback)
                        loadStories()
                    }
                }.onFailure {
                    // A failed start is reported the same way as an SDK load error
                    loadStoriesCallback.loadError(viewBinding.storiesList.feed)
                }
            }

            is NewsViewCommand.ShowError -> {
                errorPlugin.showError(command.uiError, command.onActionClick)
            }
        }
    }

    /**
     * Forwards only load outcomes to the view model, and storiesUpdated and itemClick are
     * deliberately ignored.
     */
    private fun createLoadStoriesCallback(fragment: NewsFragment) = object : ListCallback {
        override fun loadError(feed: String?) {
            fragment.viewModel.onScreenError()
        }

        override fun storiesLoaded(size: Int, feed: String?, list: List<StoryData?>?) {
            fragment.viewModel.onDataLoaded(size)
        }

        override fun storiesUpdated(size: Int, feed: String?, list: List<StoryData?>?) = Unit

        override fun itemClick(story: StoryData?, index: Int) = Unit
    }

    private fun handleBackClick() {
        // Delegates to the activity's back dispatcher, and does nothing when the fragment is no
        // longer attached.
        activity?.onBackPressedDispatcher?.onBackPressed()
    }

    private fun handleFavoriteClick() {
        viewModel.onFavoritesClicked()
    }

    /**
     * Both lambdas resolve from Koin at call time, and the dispatcher is looked up under the
     * NewsPath-named qualifier.
     */
    private fun createRouterPlugin(fragment: NewsFragment) = RouterScreenPlugin(
        { fragment.get<PathDispatcher<NewsPath>>(named<NewsPath>()) },
        { fragment.get<NewsRouter>() },
    )

    private fun createContentInsetPlugin() = ContentInsetScreenPlugin()

    /**
     * The plugin's action lambda asks the view model to exit, and the context provider can return
     * null once the fragment is detached.
     */
    private fun createErrorPlugin(fragment: NewsFragment) = ErrorScreenPlugin(
        { fragment.viewModel.onExitClicked() },
        style = DialogStyle.Sheet,
        contextProvider = { fragment.context },
    )

    companion object {

        // The start params are stored as arguments so that getStartParams in getFeedTitle can read
        // them back after recreation.
        fun newInstance(startParams: NewsStartParams): Fragment = NewsFragment().apply {
            arguments = startParams.toBundle()
        }
    }

}
