package ru.belnolor.util.coroutine

import kotlinx.coroutines.flow.Flow

fun Flow<*>.branch(
    keySelector: (Any?) -> Any?,
    block: (Any?) -> Any?
): Flow<*> {
    // An observer that already uses this key selector is returned as is
    return if (this is KeyObserver && keySelector === this.keySelector && keyEquals === this.keyEquals) {
        this
    } else {
        KeyObserver(this, block, keySelector)
    }
}
