/*
 * Holds the level list, as derived from a Calculated header, in the form the dots indicator and
 * the header views read it. updateData recomputes every index and level on each call and assigns
 * pageCount last, after all other fields. selectedPosition is not touched by updateData.
 */
package ru.belnolor.profile_rating.ui.rating_details.rating_header

import ru.belnolor.profile_rating.presentation.rating_details.data.RatingHeaderUiData
import ru.belnolor.profile_rating.presentation.rating_details.data.RatingLevelUiData
import ru.belnolor.util.android.data.ObservableProperty

internal class RatingHeaderLevelsDataAdapter {
    var selectedPosition: Int = -1
    val pageCount: ObservableProperty<Int> = ObservableProperty(0)

    var previousLevel: RatingLevelUiData? = null
        private set
    var currentLevel: RatingLevelUiData? = null
        private set
    var targetLevel: RatingLevelUiData? = null
        private set
    var nextLevel: RatingLevelUiData? = null
        private set

    var currentIndex: Int = -1
        private set
    var targetIndex: Int = -1
        private set

    fun updateData(data: RatingHeaderUiData.Calculated) {
        val levels = data.levels
        // A null list or an id with no match gives -1, and getOrNull then gives null levels.
        // Example: three levels with the selected one at index 0 give previousLevel null (index
        // -1) and nextLevel at index 1.
        currentIndex = levels?.indexOfFirst { it.id == data.currentLevelId } ?: -1
        targetIndex = levels?.indexOfFirst { it.id == data.selectedLevelId } ?: -1
        currentLevel = levels?.getOrNull(currentIndex)
        targetLevel = levels?.getOrNull(targetIndex)
        previousLevel = levels?.getOrNull(targetIndex - 1)
        nextLevel = levels?.getOrNull(targetIndex + 1)
        pageCount.value = levels?.size ?: 0
    }
}
