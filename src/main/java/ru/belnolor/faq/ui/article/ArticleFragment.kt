/*
 * Shows an FAQ article. Start parameters go into the fragment's arguments, and the fragment's
 * parameters are passed to the view model when it is created. Each view state sets the toolbar
 * title, an optional toolbar tint, the loading indicator, the plain text and the HTML web content.
 * One-off commands either show a critical error screen or go back. Loading starts through
 * requestArticle, which hands off to the view model's onInit.
 */
package ru.belnolor.faq.ui.article

import androidx.fragment.app.Fragment
import by.kirich1409.viewbindingdelegate.viewBinding
import org.koin.core.parameter.parametersOf
import ru.belnolor.components.plugins.ErrorScreenPlugin
import ru.belnolor.core.BaseFragment
import ru.belnolor.core.navigation.putTo
import ru.belnolor.core.viewmodel.extensions.lifecycleViewModel
import ru.belnolor.core.viewmodel.extensions.observeLiveData
import ru.belnolor.deli_webview.domain.entity.DeliWebViewContent
import ru.belnolor.faq.R
import ru.belnolor.faq.databinding.FragmentArticleBinding
import ru.belnolor.faq.presentation.command.ArticleViewCommand
import ru.belnolor.faq.presentation.router.param.ArticleStartParam
import ru.belnolor.faq.presentation.state.ArticleViewModel
import ru.belnolor.util.android.extensions.getFragmentParameters
import ru.belnolor.util.android.extensions.setVisible

class ArticleFragment : BaseFragment(R.layout.fragment_article) {

    private val viewBinding: FragmentArticleBinding by viewBinding(FragmentArticleBinding::bind)

    // The view model is also registered as an observer of the fragment's lifecycle
    private val viewModel: ArticleViewModel by lifecycleViewModel {
        // The fragment's parameters are spread into Koin's parametersOf, which passes them on to
        // the view model's definition.
        parametersOf(*this.getFragmentParameters())
    }

    /**
     * The context is given as a lambda, so its current value is read each time the plugin asks. It
     * can be null while the fragment is detached.
     */
    private val errorScreenPlugin = ErrorScreenPlugin(
        context = { context }
    )

    override val plugins = listOf(errorScreenPlugin)

    override fun initObservers() {
        super.initObservers()

        viewModel.viewState.observeLiveData(viewLifecycleOwner) { state ->
            with(viewBinding) {
                toolbar.setTitle(state.title)

                applyB2bTheme(state.isB2b)

                // The two views are switched in opposite ways, so one of them is visible for each
                // state. For example, isLoading true shows the progress view and hides the web
                // view.
                progressView.setVisible(state.isLoading)
                webView.setVisible(state.isLoading.not())
                bodyText.text = state.articleUi.text
                webView.setContent(DeliWebViewContent.Html(state.articleUi.html))
            }
        }

        // Exit goes through the activity's back dispatcher. It does nothing when the fragment has
        // no activity.
        viewModel.viewCommands.observeLiveData(viewLifecycleOwner) { command ->
            when (command) {
                is ArticleViewCommand.ShowError -> errorScreenPlugin.showCriticalError(
                    htmlData = command.htmlData,
                    throwable = command.throwable
                )
                is ArticleViewCommand.Exit -> activity?.onBackPressedDispatcher?.onBackPressed()
            }
        }
    }

    override fun requestArticle() {
        super.requestArticle()

        viewModel.onInit()
    }

    private fun applyB2bTheme(isB2b: Boolean) {
        // The tint is applied only when isB2b is true. A false state leaves any earlier tint in
        // place.
        if (isB2b) {
            viewBinding
                .toolbar
                .setBackgroundThemed(
                    lightColorId = R.color.faq_light_yellow,
                    darkDefaultColorId = R.color.faq_dark_yellow,
                    darkLightColorId = R.color.faq_dark_yellow,
                    darkMaterialColorId = R.color.faq_dark_yellow
                )
        }
    }

    companion object {
        fun newInstance(params: ArticleStartParam): Fragment {
            return ArticleFragment().apply {
                // Stored in arguments, the start parameters survive fragment recreation.
                arguments = params.putTo()
            }
        }
    }
}
