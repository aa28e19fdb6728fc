package ru.belnolor.util.android.extensions

fun <T> MutableList<T>.addItem(item: () -> T) {
    add(item())
}

fun <T> MutableList<T>.addItems(items: () -> Collection<T>) {
    addAll(items())
}

/**
 * The block runs once, eagerly, on a fresh list; the result is that same mutable list typed as
 * read-only.
 */
fun <T> buildList(list: MutableList<T>.() -> Unit): List<T> {
    return mutableListOf<T>().apply(list)
}

/** Runs [list] on a fresh mutable list and returns that list. */
fun <T> buildMutableList(list: MutableList<T>.() -> Unit): MutableList<T> = mutableListOf<T>().apply(list)
