/*
 * Declares a contract that turns SearchCarStartParams into a Fragment for the preview router to
 * place.
 */
package ru.belnolor.car.navigation.preview.builder

import androidx.fragment.app.Fragment
import ru.belnolor.search_car.navigation.SearchCarStartParams

interface SearchCarFromCarPreviewBuilder {

    fun createFragment(params: SearchCarStartParams): Fragment
}
