/*
 * Base for action handlers that need the current host activity to open web views, titled dialogs,
 * share sheets and stories that fall back to an error sheet. Each helper runs through the activity
 * manager's host activity. On first use it creates one plugin of the needed kind for that
 * activity, registers it as a lifecycle observer and caches it in a map keyed by the activity's
 * hash code. When the manager reports a destroyed ComponentActivity, its plugins stop observing
 * and its list is emptied.
 */
package ru.belnolor.components.presentation.action

import androidx.activity.ComponentActivity
import ru.belnolor.components.data.ui.TitledDialogUiData
import ru.belnolor.components.data.runIfRetry
import ru.belnolor.components.dialog.DialogStyle
import ru.belnolor.components.navigation.actions.StoriesFromActionsStarter
import ru.belnolor.components.plugins.DialogScreenPlugin
import ru.belnolor.components.plugins.ErrorScreenPlugin
import ru.belnolor.components.plugins.ShareScreenPlugin
import ru.belnolor.components.presentation.mapper.ErrorUiMapper
import ru.belnolor.deli_webview.domain.entity.DeliWebViewContent
import ru.belnolor.stories.domain.interactor.StoriesInteractor
import ru.belnolor.stories.domain.presentation.StoriesCallbackData
import ru.belnolor.util.android.domain.ActivityManager
import ru.belnolor.util.android.plugins.ScreenPlugin
import ru.belnolor.web_viewer_api.navigation.DeliWebViewFeatureRouter
import ru.belnolor.web_viewer_api.navigation.params.DeliWebViewStartParams

abstract class BaseUiActionHandler(
    private val activityManager: ActivityManager,
    private val webViewFeatureRouter: DeliWebViewFeatureRouter,
    private val storiesStarter: StoriesFromActionsStarter,
    private val inAppStoriesInteractor: StoriesInteractor,
    private val errorUiMapper: ErrorUiMapper
) {

    // Plugins attached to each activity, keyed by the activity's hash code
    private val pluginsByActivity = mutableMapOf<Int, MutableList<ScreenPlugin>>()

    init {
        // Registered in init, so cleanup is in place before any helper can create a plugin.
        activityManager.setDestroyedListener {
            if (it is ComponentActivity) detachPlugins(it)
        }
    }

    protected fun runOnActivity(block: (ComponentActivity) -> Unit) {
        // Every helper below goes through this call, so all of them act on the activity the
        // manager supplies.
        activityManager.withHostActivity(block)
    }

    protected fun showWebView(title: String, url: String) = runOnActivity { activity ->
        webViewFeatureRouter.open(DeliWebViewStartParams(title = title, content = DeliWebViewContent.Url(url)))
    }

    protected fun showTitledDialog(data: TitledDialogUiData) = runOnActivity { activity ->
        val activityKey = activity.hashCode()
        // Reuses this activity's dialog plugin if one exists. Otherwise it creates one, appends it
        // to the activity's list (creating the list on first use) and adds it as an observer so it
        // follows the screen's lifecycle.
        val plugin = pluginsByActivity[activityKey]?.firstOrNull { it is DialogScreenPlugin } as? DialogScreenPlugin
            ?: createDialogPlugin(activity).apply {
                pluginsByActivity.getOrPut(activityKey) { mutableListOf() }.add(this)
                activity.lifecycle.addObserver(this)
            }
        plugin.showTitledDialog(data)
    }

    protected fun showShare(shareData: String) = runOnActivity { activity ->
        val activityKey = activity.hashCode()
        // Uses the same lookup-or-create pattern as the dialog helper, here for the share plugin.
        val plugin = pluginsByActivity[activityKey]?.firstOrNull { it is ShareScreenPlugin } as? ShareScreenPlugin
            ?: createSharePlugin(activity).apply {
                pluginsByActivity.getOrPut(activityKey) { mutableListOf() }.add(this)
                activity.lifecycle.addObserver(this)
            }
        plugin.share(shareData)
    }

    protected fun showErrorWithStories(
        id: String?,
        feed: String?,
        placeholders: Map<String, String>,
        tags: List<String>,
        onRetryAction: () -> Unit
    ) = runOnActivity { activity ->
        inAppStoriesInteractor.showStories(tags, placeholders)
        // The interactor is told about the stories before the error plugin is resolved and the
        // story is started.
        val activityKey = activity.hashCode()
        val plugin = pluginsByActivity[activityKey]?.firstOrNull { it is ErrorScreenPlugin } as? ErrorScreenPlugin
            ?: createErrorPlugin(activity).apply {
                pluginsByActivity.getOrPut(activityKey) { mutableListOf() }.add(this)
                activity.lifecycle.addObserver(this)
            }
        // If a story fails, the failure is mapped to a retryable error in sheet style and shown by
        // the error plugin. The retry handler runs onRetryAction only when runIfRetry accepts the
        // clicked id, and that lambda's id hides the story id.
        val stories = StoriesCallbackData(
            onFailure = {
                plugin.showError(
                    errorUiMapper.toUiError(Throwable(it), retryable = true, forStyle = DialogStyle.Sheet),
                    { id -> id.runIfRetry { onRetryAction() } }
                )
            }
        )
        // The feed wins. If both feed and id are non-empty, only the feed starts. If both are null
        // or empty, nothing starts, although showStories has already been called.
        when {
            !feed.isNullOrEmpty() -> storiesStarter.startStories(activity, feed, true, stories)
            !id.isNullOrEmpty() -> storiesStarter.startStory(activity, id, stories)
        }
    }

    private fun createDialogPlugin(ctx: ComponentActivity) = DialogScreenPlugin(
        contextProvider = { ctx },
        style = DialogStyle.Titled
    )

    private fun createErrorPlugin(ctx: ComponentActivity) = ErrorScreenPlugin(
        style = DialogStyle.Sheet,
        contextProvider = { ctx }
    )

    private fun createSharePlugin(ctx: ComponentActivity) = ShareScreenPlugin(
        contextProvider = { ctx }
    )

    /**
     * The key stays in the map with an empty list, so a later activity with the same hash code
     * gets new plugins appended to that list.
     */
    private fun detachPlugins(activity: ComponentActivity) {
        val activityKey = activity.hashCode()
        pluginsByActivity[activityKey]?.forEach { plugin ->
            activity.lifecycle.removeObserver(plugin)
        }
        pluginsByActivity[activityKey]?.clear()
    }
}
