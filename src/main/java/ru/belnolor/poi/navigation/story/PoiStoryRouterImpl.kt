package ru.belnolor.poi.navigation.story

import androidx.fragment.app.Fragment
import ru.belnolor.core.extensions.removeFragmentSafely
import ru.belnolor.poi.navigation.starter.StoriesFromPoiStarter
import ru.belnolor.util.android.extensions.withContext

class PoiStoryRouterImpl(
    private val parent: Fragment,
    private val storiesFromPoiStarter: StoriesFromPoiStarter
) : PoiStoryRouter {

    override fun accept(path: PoiStoryPath) {
        when (path) {
            is PoiStoryPath.Exit -> parent.removeFragmentSafely()
            is PoiStoryPath.Story -> parent.withContext {
                // Runs only inside withContext, since the starter needs a Context;
                // skipErrorState is not passed on to the starter.
                storiesFromPoiStarter.start(it, path.storyId, path.onShowed, path.onFailure)
            }
        }
    }

}
