/*
 * Optional drawable resource ids for the in-progress and error states.
 */
package ru.belnolor.util.android.utils.image_loader

import androidx.annotation.DrawableRes

data class ImagePlaceholders(
    @DrawableRes val process: Int? = null,
    @DrawableRes val error: Int? = null
)
