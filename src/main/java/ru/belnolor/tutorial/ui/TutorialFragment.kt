/*
 * Shows one tutorial story at a time and passes the user's taps and back presses to
 * TutorialViewModel. Koin modules built from TutorialFeatureModule supply the router and path
 * dispatcher, and RouterScreenPlugin fetches them through providers. BaseFragment hooks register
 * the back-press callback, subscribe to view commands and, in the first-restore hook, ask the view
 * model to start. Each ShowStory command rebinds every view to the new story.
 */
package ru.belnolor.tutorial.ui

import androidx.fragment.app.Fragment
import dev.androidbroadcast.vbpd.viewBindingFragment
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.core.qualifier.TypeQualifier
import ru.belnolor.components.plugins.RouterScreenPlugin
import ru.belnolor.core.BaseFragment
import ru.belnolor.core.navigation.PathDispatcher
import ru.belnolor.core.viewmodel.extensions.lifecycleViewModel
import ru.belnolor.core.viewmodel.extensions.observeNotNull
import ru.belnolor.tutorial.R
import ru.belnolor.tutorial.databinding.FragmentTutorialBinding
import ru.belnolor.tutorial.di.TutorialFeatureModule
import ru.belnolor.tutorial.domain.Story
import ru.belnolor.tutorial.presentation.TutorialViewCommand
import ru.belnolor.tutorial.presentation.TutorialViewModel
import ru.belnolor.tutorial.router.TutorialPath
import ru.belnolor.tutorial.router.TutorialRouter
import ru.belnolor.util.android.extensions.addBackPressedCallback
import ru.belnolor.util.android.extensions.setVisible
import ru.belnolor.util.android.extensions.fromHtmlString
import ru.belnolor.util.android.utils.image_loader.ImageLoader
import ru.belnolor.util.android.plugins.ScreenPlugin
import ru.belnolor.tutorial.presentation.TutorialViewCommand.ShowStory

class TutorialFragment : BaseFragment(R.layout.fragment_tutorial) {

    companion object {

        fun newInstance(): Fragment {
            return TutorialFragment()
        }
    }

    private val viewBinding by viewBindingFragment(FragmentTutorialBinding::bind)

    /**
     * The module factory gets a lambda returning this fragment, not the fragment itself.
     */
    private val featureModules = listOf(
        TutorialFeatureModule.createModule { this }
    )

    /**
     * A getter, yet it always returns the single list built above.
     */
    override val modules get() = featureModules

    private val viewModel: TutorialViewModel by lifecycleViewModel()

    private val imageLoader: ImageLoader by inject()

    /**
     * Lazy, so the plugin is built on first read of plugins, not during construction.
     */
    private val routerScreenPlugin by lazy {
        createRouterScreenPlugin(this)
    }

    /**
     * Both providers are lambdas, so Koin is queried only when the plugin calls them; the
     * dispatcher is looked up under a TypeQualifier of TutorialPath.
     */
    private fun createRouterScreenPlugin(fragment: TutorialFragment) = RouterScreenPlugin(
        pathDispatcherProvider = {
            fragment.get<PathDispatcher<TutorialPath>>(TypeQualifier(TutorialPath::class))
        },
        routerProvider = {
            fragment.get<TutorialRouter>()
        }
    )

    /**
     * A new list on each read, holding the same lazily built plugin.
     */
    override val plugins: List<ScreenPlugin> get() = listOf(routerScreenPlugin)

    override fun onViewRestore() {
        super.onViewRestore()

        // Observed with viewLifecycleOwner, so the subscription follows the current view.
        viewModel.commands.observeNotNull(viewLifecycleOwner, ::onViewCommand)
    }

    override fun onFirstViewRestore() {
        super.onFirstViewRestore()

        // Start is requested from the first-restore hook, unlike the command subscription above.
        viewModel.onInit()
    }

    override fun onBeforeViewRestore() {
        super.onBeforeViewRestore()

        // No back handler is added when activity is null.
        activity?.addBackPressedCallback(owner = viewLifecycleOwner, callback = ::onBackPressed)
    }

    private fun onViewCommand(viewCommand: TutorialViewCommand) = when (viewCommand) {
        is ShowStory -> showStory(viewCommand.story)
    }

    /**
     * Back acts as the skip action and returns true in every case.
     */
    private fun onBackPressed(): Boolean {
        viewModel.onSkipClicked()
        return true
    }

    private fun showStory(story: Story) {
        val deepLinkTitle = story.deepLinkTitle
        val deepLinkUrl = story.deepLinkUrl

        viewBinding.apply {
            // The deep-link button shows only when both title and URL are non-blank; a title with
            // a null URL hides it.
            if (deepLinkTitle.isNullOrBlank() || deepLinkUrl.isNullOrBlank()) {
                storyDeepLinkButton.setVisible(false)
            } else {
                storyDeepLinkButton.setVisible(true)

                storyDeepLinkButtonText.text = deepLinkTitle
                storyDeepLinkButton.setOnClickListener {
                    // The whole story is passed, not just its URL.
                    viewModel.onStoryClicked(story)
                }
            }

            // Reassigned on each ShowStory, so a tap reports the story currently shown.
            storyActionButton.setOnClickListener {
                viewModel.onStoryViewed(story)
            }
            // Title and info are parsed as HTML, while the action title is set as plain text.
            storyTitleText.text = story.storyTitle.fromHtmlString()
            storyInfoText.text = story.storyInfo.fromHtmlString()
            storyActionButton.text = story.actionTitle

            // The error layout is set from each load result, so a successful load after a failed
            // one hides it again.
            imageLoader.load(
                target = storyImage,
                data = story.storyUri,
                onFailed = {
                    imageErrorLayout.setVisible(true)
                },
                onReady = {
                    imageErrorLayout.setVisible(false)
                }
            )
        }
    }
}
