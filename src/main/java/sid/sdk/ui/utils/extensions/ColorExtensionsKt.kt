/*
 * Maps loading flags to a color, where a true flag makes the color fully transparent.
 */
package sid.sdk.ui.utils.extensions

import androidx.compose.ui.graphics.Color

fun Color.transparentIfLoaded(isLoaded: Boolean): Color = when (isLoaded) {
    true -> Color.Transparent
    // copy's first argument is alpha, so an unloaded color keeps its RGB at 10% opacity.
    false -> copy(0.1f)
}

fun Color.transparentIfLoading(isLoading: Boolean): Color = when (isLoading) {
    true -> Color.Transparent
    false -> this
}
