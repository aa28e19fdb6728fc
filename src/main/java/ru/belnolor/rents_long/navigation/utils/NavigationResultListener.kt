package ru.belnolor.rents_long.navigation.utils

import androidx.navigation.NavHostController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import org.koin.ext.getFullName
import ru.belnolor.rents_long.navigation.result.NavigationResult

// Listens to back stack entries and delivers results stored under the result type's full class name
internal inline fun <reified T : NavigationResult> CoroutineScope.registerForResult(
    controller: NavHostController,
    noinline callback: (T) -> Unit
): Job = launch {
    // Collects every back stack entry change, so the callback fires again each time the same
    // stored result is seen on a later emission.
    controller.currentBackStackEntryFlow.collect { entry ->
        entry.savedStateHandle
            .get<String>(T::class.getFullName())
            ?.let { navigationResult ->
                kotlin.runCatching {
                    Json.decodeFromString<T>(navigationResult)
                }.onSuccess { parsedNavigationResult ->
                    callback(parsedNavigationResult)
                }
            }
    }
}
