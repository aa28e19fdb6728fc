/*
 * Opens the gallery host activity from the activity that ActivityManager reports as current,
 * building the intent from the start params. If no activity is current, start does nothing.
 */
package ru.belnolor.gallery.navigation

import ru.belnolor.gallery.navigation.params.GalleryStartParams
import ru.belnolor.gallery.ui.GalleryHostActivity
import ru.belnolor.util.android.domain.ActivityManager

class GalleryStarterImpl(
    private val activityManager: ActivityManager,
) : GalleryStarter {

    override fun start(params: GalleryStartParams) {
        activityManager.currentActivity?.let { currentActivity ->
            val intent = GalleryHostActivity.createIntent(currentActivity, params)
            currentActivity.startActivity(intent)
        }
    }
}
