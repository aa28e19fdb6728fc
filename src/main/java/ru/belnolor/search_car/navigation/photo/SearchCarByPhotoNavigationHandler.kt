/*
 * Turns actions from the flow's two screens into navigation. Back pops the Compose back stack, or
 * closes the whole flow on the first screen. ShowProblems pushes the problems route. ShowGallery
 * is passed to the fragment-based helper.
 */
package ru.belnolor.search_car.navigation.photo

import androidx.navigation.NavHostController
import ru.belnolor.deli_compose.navigation.NavigationHandler
import ru.belnolor.search_car.presentation.photo.problems.SearchCarPhotoProblemsScreenAction
import ru.belnolor.search_car.presentation.photo.root.SearchCarPhotoRootScreenAction

internal class SearchCarByPhotoNavigationHandler(
    val navController: NavHostController,
    private val navigationHelper: SearchCarByPhotoNavigationHelper,
    private val onCloseFlow: () -> Unit,
) : NavigationHandler<SearchCarByPhotoNavPath>() {

    /**
     * Created once per handler, so every pathProvider read returns this same instance.
     */
    private val navPathProvider = SearchCarByPhotoNavPathProvider()

    override val pathProvider: SearchCarByPhotoNavPathProvider
        get() = navPathProvider

    /**
     * Checks previousBackStackEntry before popping, so Back on the first screen ends the flow
     * through onCloseFlow and does not pop that screen itself.
     */
    private fun popBackOrClose() {
        if (navController.previousBackStackEntry == null) {
            closeFlow()
            return
        }

        navController.popBackStack()
    }

    private fun closeFlow() = onCloseFlow()

    fun handleProblemsAction(action: SearchCarPhotoProblemsScreenAction) {
        when (action) {
            is SearchCarPhotoProblemsScreenAction.Back -> popBackOrClose()
        }
    }

    fun handleRootAction(action: SearchCarPhotoRootScreenAction) {
        when (action) {
            is SearchCarPhotoRootScreenAction.Back -> popBackOrClose()
            is SearchCarPhotoRootScreenAction.ShowGallery -> {
                // The gallery is not a Compose route; it is shown as a fragment, outside
                // navController.
                navigationHelper.showGallery(action.params)
            }

            is SearchCarPhotoRootScreenAction.ShowProblems -> {
                // Pushes on top of the root entry, so Back on the problems screen then finds a
                // previous entry and returns to the root.
                navController.navigate(SearchCarByPhotoNavPath.ProblemsScreen(action.screenData))
            }
        }
    }
}
