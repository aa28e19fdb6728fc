/*
 * Registers the FAQ presentation layer: analytics events and the categories mapper as singles, UI
 * handlers as factories, and the categories, search and article screen models. The categories and
 * search handlers share the single CategoriesMapper. Each screen model gets a fresh handler on
 * creation.
 */
package ru.belnolor.faq.di.dependencies

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.definition.KoinDefinition
import org.koin.core.module.Module
import ru.belnolor.faq.data.analytics.FaqEventsImpl
import ru.belnolor.faq.domain.analytics.FaqEvents
import ru.belnolor.faq.presentation.article.ArticleUiHandler
import ru.belnolor.faq.presentation.article.ArticleViewModel
import ru.belnolor.faq.presentation.categories.CategoriesUiHandler
import ru.belnolor.faq.presentation.categories.CategoriesViewModel
import ru.belnolor.faq.presentation.mapper.CategoriesMapper
import ru.belnolor.faq.presentation.search.SearchUiHandler
import ru.belnolor.faq.presentation.search.SearchViewModel

internal object PresentationDependencies {

    /**
     * The ArticleViewModel definition is returned only because it is the last expression.
     * FaqFeatureModule ignores it.
     */
    fun Module.registerPresentation(): KoinDefinition<ArticleViewModel> {
        single<FaqEvents> { FaqEventsImpl() }
        single<CategoriesMapper> { CategoriesMapper() }
        factory<CategoriesUiHandler> { CategoriesUiHandler(mapper = get()) }
        // Nothing shown here defines the interactors or the analytics dependency this needs, so
        // another loaded module must supply them.
        viewModel<CategoriesViewModel> {
            CategoriesViewModel(
                faqInteractor = get(),
                isUserB2bStatusInteractor = get(),
                analytics = get(),
                events = get(),
                uiHandler = get()
            )
        }
        factory<SearchUiHandler> { SearchUiHandler(categoriesMapper = get()) }
        viewModel<SearchViewModel> {
            SearchViewModel(
                faqInteractor = get(),
                analytics = get(),
                events = get(),
                uiHandler = get()
            )
        }
        factory<ArticleUiHandler> { ArticleUiHandler() }
        // Declared as a factory rather than viewModel, so each lookup builds a new instance. The
        // caller must pass the article id, for example parametersOf("42"), or destructuring the
        // parameters fails.
        return factory<ArticleViewModel> { (articleId: String) ->
            ArticleViewModel(
                articleId = articleId,
                interactor = get(),
                uiHandler = get()
            )
        }
    }
}
