/*
 * Removes one element by id from the session store's map flow and then logs the removed id.
 */
package org.koin.generated.DefaultKy

import kotlinx.coroutines.sync.withLock

class RemoveStorageElementLambda(
    val storageHolder: ElkSessionStore,
    val elementId: String,
) {
    suspend operator fun invoke() {
        // Holding the mutex across read, remove and emit keeps concurrent updates from overwriting
        // each other; an absent id still emits an unchanged map.
        storageHolder.mutex.withLock {
            val cached = storageHolder.flow.value.toHashMap()
            cached.remove(elementId)
            storageHolder.flow.emit(cached)
        }
        ELKLogger.log("UIRamStorageImpl", "deleteElementDataELK emit link - " + elementId)
    }
}
