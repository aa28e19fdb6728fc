/*
 * Turns each CarPreviewPath into an action on the wrapped fragment: closing or removing it,
 * starting rating info with its context, or putting a freshly built search-car fragment into
 * containerId of its child fragment manager. RatingInfo calls requireContext, which throws
 * IllegalStateException if the fragment is not attached at that moment.
 */
package ru.belnolor.car.navigation.preview

import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import ru.belnolor.car.navigation.preview.builder.SearchCarFromCarPreviewBuilder
import ru.belnolor.car.navigation.preview.starter.RatingInfoFromCarPreviewStarter
import ru.belnolor.components.sheets.single_sheet.SingleSheetFragment
import ru.belnolor.core.extensions.removeFragmentSafely
import ru.belnolor.util.android.extensions.replaceFragment

class CarPreviewRouterImpl(
    private val fragment: Fragment,
    @IdRes private val containerId: Int,
    private val ratingInfoFromCarPreviewStarter: RatingInfoFromCarPreviewStarter,
    private val searchCarBuilder: SearchCarFromCarPreviewBuilder,
) : CarPreviewRouter {

    override fun accept(path: CarPreviewPath) {
        when (path) {
            is CarPreviewPath.Close -> {
                // Close differs from Exit only for a SingleSheetFragment, which gets hide()
                // instead of removal; for any other fragment both paths call removeFragmentSafely.
                if (fragment is SingleSheetFragment) {
                    fragment.hide()
                } else {
                    fragment.removeFragmentSafely()
                }
            }
            is CarPreviewPath.RatingInfo -> ratingInfoFromCarPreviewStarter.start(
                context = fragment.requireContext(),
                params = path.params,
            )
            is CarPreviewPath.SearchCar -> fragment.childFragmentManager.replaceFragment(
                containerId = containerId,
                fragment = searchCarBuilder.createFragment(path.params),
            )
            is CarPreviewPath.Exit -> fragment.removeFragmentSafely()
        }
    }
}
