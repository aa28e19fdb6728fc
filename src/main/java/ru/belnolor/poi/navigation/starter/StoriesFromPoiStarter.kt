/*
 * Starts a story by id from a Context, reporting through onSuccess or onFailure.
 */
package ru.belnolor.poi.navigation.starter

import android.content.Context

interface StoriesFromPoiStarter {

    fun start(
        context: Context,
        storyId: String,
        onSuccess: () -> Unit,
        onFailure: (Throwable) -> Unit
    )
}
