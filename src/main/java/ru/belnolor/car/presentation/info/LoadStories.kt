/*
 * Delegates to storiesInteractor.fetchStories and switches no dispatcher itself.
 */
package ru.belnolor.car.presentation.info

/** Запрашиваем сторисы. */
suspend fun CarInfoViewModel.loadStories() {
  storiesInteractor.fetchStories()
}
