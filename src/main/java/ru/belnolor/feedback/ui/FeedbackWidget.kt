/*
 * Renders a feedback screen as a custom view: it inflates its layout, resolves a FeedbackViewModel
 * owned by the enclosing fragment or the activity, and redraws its children from each
 * FeedbackViewState. Taps on stars, problems, the comment field and the action button are
 * forwarded to the view model. One-off FeedbackCommand events scroll the widget into view or show
 * an error. State and command observers are attached in observe and removed in unobserve, and
 * router and error plugins are exposed through getScreenPlugins.
 */
package ru.belnolor.feedback.ui

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import feedbackdata.FeedbackParams
import feedbackdi.ContextProvider
import feedbacknav.FeedbackRouter
import feedbacknav.FeedbackRouterFactory
import feedbackres.R
import feedbackstate.FeedbackCommand
import feedbackstate.FeedbackViewState
import kotlin.LazyThreadSafetyMode
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.androidx.viewmodel.scope.emptyState
import org.koin.core.component.KoinApiExtension
import org.koin.core.component.get
import org.koin.core.qualifier.TypeQualifier
import routing.RouterHolder
import ru.belnolor.components.plugins.ErrorScreenPlugin
import ru.belnolor.components.plugins.RouterScreenPlugin
import ru.belnolor.core.BaseWidget
import ru.belnolor.core.legacy.presentation.BaseRxViewModel
import ru.belnolor.deli_ui_kit.action.DeliActionView
import ru.belnolor.feedback.presentation.FeedbackViewModel
import ru.belnolor.feedback.ui.view.CommentView
import ru.belnolor.feedback.ui.view.FeedbackProblemsView
import ru.belnolor.feedback.ui.view.FeedbackSuccessView
import ru.belnolor.feedback.ui.view.StarsView
import screenplugins.ScreenPlugin
import uikit.bindText
import uikit.setDebouncedClick
import viewext.applyWindowInsets
import viewext.childrenOf
import viewext.collectFragments
import viewext.dimen
import viewext.hide
import viewext.inflateLayout
import viewext.isVisible
import viewext.resetScroll
import viewext.setImage
import viewext.show

@KoinApiExtension
class FeedbackWidget(
    context: Context,
    attrs: AttributeSet?
) : BaseWidget(context, attrs, listOf(ContextProvider.create { context })) {

    private val viewModel get() = baseViewModel as FeedbackViewModel

    // Bound to the fragment whose view holds this widget, or to the activity when none does.
    private val baseViewModel: BaseRxViewModel by lazy {
        // The widget must be created with an AppCompatActivity context, otherwise this cast
        // throws.
        val activity = context as AppCompatActivity
        // Picks the last collected fragment whose view resolves this widget's id to this very
        // instance; a widget without an id matches no fragment and falls back to the activity.
        val fragment = collectFragments(activity.supportFragmentManager)
            .lastOrNull { it.view?.findViewById<View>(id) == this }
        if (fragment != null) {
            // The inner lazy is read at once through value, so this is a direct lookup; the
            // resolved view model is also registered as a lifecycle observer of its owner, once,
            // because the outer lazy runs only once.
            lazy(LazyThreadSafetyMode.NONE) {
                fragment.getViewModel(
                    null,
                    emptyState(),
                    { ViewModelOwner.from(fragment, fragment) },
                    FeedbackViewModel::class,
                    null
                )
            }.value.also { fragment.lifecycle.addObserver(it) }
        } else {
            lazy(LazyThreadSafetyMode.NONE) {
                activity.getViewModel(
                    null,
                    emptyState(),
                    { ViewModelOwner.from(activity, activity) },
                    FeedbackViewModel::class,
                    null
                )
            }.value.also { activity.lifecycle.addObserver(it) }
        }
    }

    // Held in a field so unobserve can remove the same instance; every emission rebinds all
    // children and reattaches the click callbacks.
    private val stateObserver: Observer<FeedbackViewState> by lazy {
        Observer<FeedbackViewState> { state ->
            findViewById<TextView>(R.id.feedbackTitle).bindText(state.title)
            findViewById<StarsView>(R.id.feedbackStars).also {
                it.setStarsData(state.stars)
                it.setOnStarClick(viewModel::onStarClicked)
            }
            findViewById<TextView>(R.id.feedbackDescription).bindText(state.description)
            findViewById<FeedbackProblemsView>(R.id.feedbackProblems).also {
                it.setData(state.problems)
                it.setOnProblemClick(viewModel::onProblemClicked)
                // The problems block is hidden whenever the tag list is empty.
                it.isVisible = state.problems.tags.isNotEmpty()
            }
            findViewById<CommentView>(R.id.feedbackComment).also { view ->
                when (val commentState = state.commentState) {
                    is FeedbackViewState.CommentState.Empty -> view.hide()
                    is FeedbackViewState.CommentState.Hint -> {
                        view.show()
                        // Clearing the text first keeps earlier input from hiding the hint.
                        view.setText("")
                        view.setHint(commentState.hint)
                    }
                    is FeedbackViewState.CommentState.Filled -> {
                        view.show()
                        view.setText(commentState.text)
                    }
                }
            }
            findViewById<DeliActionView>(R.id.feedbackAction).also {
                it.setTitle(state.actionText)
                it.setState(state.actionState)
                // Blank titles such as "  " hide the action button.
                it.isVisible = !state.actionText.isBlank()
            }
            findViewById<View>(R.id.feedbackImage).setImage(state.image)
            findViewById<FeedbackSuccessView>(R.id.feedbackSuccess).also { view ->
                state.success?.let {
                    view.show()
                    view.setData(it)
                } ?: view.hide()
            }
        }
    }

    private val commandObserver: Observer<FeedbackCommand> by lazy {
        Observer<FeedbackCommand> {
            // Scrolling is posted so it runs after layout; with height 800 and offset 200 the
            // requested rectangle spans 0 to 1000, so parents scroll until that area is visible.
            when (it) {
                is FeedbackCommand.ScrollRequest -> post { requestRectangleOnScreen(Rect(0, 0, width, height + it.offset), false) }
                is FeedbackCommand.ShowError -> errorPlugin.showError(it.title, it.message)
            }
        }
    }

    init {
        inflateLayout(R.layout.feedback_widget_layout)
        applyWindowInsets()
        // Each view yielded by childrenOf gets the same elevation.
        childrenOf.forEach { it.elevation = dimen(R.dimen.feedbackElevation) }

        findViewById<View>(R.id.feedbackScroll).also { it.resetScroll() }
        findViewById<DeliActionView>(R.id.feedbackAction).setDebouncedClick { viewModel.submit() }
        findViewById<CommentView>(R.id.feedbackComment).setDebouncedClick { viewModel.openComment() }
    }

    // The superclass runs first, then onStart, then both observers are bound to lifecycleOwner.
    override fun observe() {
        super.observe()
        viewModel.onStart()
        viewModel.viewState.observe(lifecycleOwner, stateObserver)
        viewModel.actionEvents.observe(lifecycleOwner, commandObserver)
    }

    // Mirrors observe: detaches the router plugin and removes the exact observer instances added
    // there.
    override fun unobserve() {
        super.unobserve()
        routerPlugin.detach()
        viewModel.viewState.removeObserver(stateObserver)
        viewModel.actionEvents.removeObserver(commandObserver)
    }

    // Adds nothing beyond the superclass release.
    override fun release() {
        super.release()
    }

    // Forwards the step parameters, resolving the view model on first use.
    fun setData(params: FeedbackParams) = viewModel.setStep(params)

    // Router plugin first, then error plugin.
    override fun getScreenPlugins(): List<ScreenPlugin> = listOf(
        routerPlugin,
        errorPlugin
    )

    private val errorPlugin: ErrorScreenPlugin by lazy {
        // Activity is passed through a lambda, so it is read only when an error is shown.
        ErrorScreenPlugin(contextProvider = { activity })
    }

    private val routerPlugin: RouterScreenPlugin<FeedbackRouter> by lazy {
        // Both lambdas defer Koin lookups: the router holder is qualified by the FeedbackRouter
        // type and the factory is fetched unqualified.
        RouterScreenPlugin<FeedbackRouter>(
            { get<RouterHolder<FeedbackRouter>>(TypeQualifier(FeedbackRouter::class)) },
            { get<FeedbackRouterFactory>() }
        )
    }

}
