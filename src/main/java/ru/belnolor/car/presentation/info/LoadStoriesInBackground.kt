package ru.belnolor.car.presentation.info

import kotlinx.coroutines.withContext

/** Запуск загрузки сторисов на фоновом диспетчере */
suspend fun CarInfoViewModel.loadStoriesInBackground() {
  // Runs on the IO dispatcher from the provider; the caller suspends until loading finishes.
  return withContext(dispatchersProvider.getIo()) { loadStories() }
}
