/*
 * Chooses a horizontal Arrangement from a screen heuristic: f() when isDeviceScreenScaleWasChanged
 * is true, otherwise fixed spacing from ElkDimensionValues with Alignment.g(). Both getters are
 * Composable because they read LocalContext and LocalDensity, so they can only be called during
 * composition.
 */
package sid.sdk.ui.utils.extensions

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import org.koin.generated.DefaultKy.ElkDimensionValues

val Arrangement.HorizontalArrangementFromDeviceSetup: Arrangement.Horizontal
    @Composable
    @JvmName("getHorizontalArrangementFromDeviceSetup")
    get() = when (isDeviceScreenScaleWasChanged) {
        true -> f()
        false -> spacedBy(ElkDimensionValues.horizontalSpacing, Alignment.g())
    }

// Heuristic over the screen aspect ratio, font scale and display density.
val isDeviceScreenScaleWasChanged: Boolean
    @Composable
    @JvmName("isDeviceScreenScaleWasChanged")
    get() {
        val currentScreenMetrics = LocalContext.current.resources.displayMetrics
        // Despite its name, this holds the user's font scale, not a width.
        val defaultBaseScreenWidth = LocalDensity.current.fontScale
        val defaultBaseScreenDensity = LocalDensity.current.density

        // Width divided by height, so portrait screens give values below 1.
        val currentAspectRatio = currentScreenMetrics.widthPixels.toFloat() / currentScreenMetrics.heightPixels

        return when {
            // Wide screens (ratio at least 0.85) return false unless font scale is at least 2.0
            // and density at least 3.3. For example, ratio 0.9, font scale 2.0 and density 3.5
            // skip this rule, and the next rule returns true because font scale is above 1.0.
            currentAspectRatio >= 0.85f &&
                    !(defaultBaseScreenWidth >= 2.0f && defaultBaseScreenDensity >= 3.3f) -> false

            // For example, ratio 0.45, font scale 1.0 and density 3.0 fall through to false, while
            // the same values with ratio 0.44 give true.
            defaultBaseScreenWidth > 1.0f || defaultBaseScreenDensity > 3.5f || currentAspectRatio <= 0.44f -> true

            else -> false
        }
    }
