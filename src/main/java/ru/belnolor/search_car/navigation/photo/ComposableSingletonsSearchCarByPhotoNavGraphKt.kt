/*
 * Holds the content lambdas for the two destinations of the photo-search graph, root and problems.
 * Each lambda decodes its typed route from the back-stack entry with toRoute and takes the screen
 * data from it. It then passes that data to the matching screen, together with an action callback
 * bound to the shared navigationHandler of SearchCarByPhotoNavGraph.
 */
package ru.belnolor.search_car.navigation.photo

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.toRoute
import ru.belnolor.search_car.navigation.photo.data.SearchCarProblemsScreenData
import ru.belnolor.search_car.navigation.photo.data.SearchCarRootScreenData
import ru.belnolor.search_car.ui.photo.problems.SearchCarPhotoProblemsScreen
import ru.belnolor.search_car.ui.photo.root.SearchCarPhotoRootScreen

/**
 * Both lambdas read navigationHandler each time their content runs rather than capturing it once
 * when the object is created, so they always bind to whatever handler the graph holds at that
 * moment.
 */
internal object ComposableSingletonsSearchCarByPhotoNavGraphKt {

    /** Content of the root destination: renders the root screen from the route's screen data. */
    val rootScreenContent: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { entry ->
        val screenData: SearchCarRootScreenData = entry.toRoute<SearchCarByPhotoNavPath.Root>().screenData
        val handler = SearchCarByPhotoNavGraph.navigationHandler
        SearchCarPhotoRootScreen(screenData, handler::onRootScreenActionClick)
    }

    /** Content of the problems destination: renders the problems screen from the route's screen data. */
    val problemsScreenContent: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { entry ->
        val screenData: SearchCarProblemsScreenData =
            entry.toRoute<SearchCarByPhotoNavPath.ProblemsScreen>().screenData
        val handler = SearchCarByPhotoNavGraph.navigationHandler
        SearchCarPhotoProblemsScreen(screenData, handler::onProblemsScreenActionClick)
    }
}
