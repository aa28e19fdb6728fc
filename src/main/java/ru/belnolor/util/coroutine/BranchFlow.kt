package ru.belnolor.util.coroutine

import kotlinx.coroutines.flow.Flow

fun <T> Flow<T>.branch(
    keySelector: (T) -> Any?,
    block: (T) -> Unit
): Flow<T> {
    // An observer that already uses this key selector and block is returned as is
    return if (this is KeyObserver<*, *> && keySelector === this.keySelector && keyEquals === this.keyEquals &&
        block === this.actionBlock
    ) {
        this
    } else {
        KeyObserver(this, block, keySelector)
    }
}

/**
 * As [branch], but [block] gets the selected key rather than the whole value.
 */
fun <T, B> Flow<T>.branchBy(
    keySelector: (T) -> B,
    block: (B) -> Unit
): Flow<T> = KeyObserver(this, { block(keySelector(it)) }, keySelector)
