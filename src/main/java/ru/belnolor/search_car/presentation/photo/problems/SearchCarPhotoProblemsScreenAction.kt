/*
 * Screen-level actions for the photo-problems screen, which here are only Back.
 */
package ru.belnolor.search_car.presentation.photo.problems

sealed interface SearchCarPhotoProblemsScreenAction {

    data object Back : SearchCarPhotoProblemsScreenAction
}
