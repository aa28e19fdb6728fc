/*
 * List-building helpers: addItem appends a lazily produced element, and buildList fills and
 * returns a new ArrayList.
 */
package ru.belnolor.common.domain

fun <T> MutableList<T>.addItem(item: () -> T) {
    add(item())
}

fun <T> buildList(list: (MutableList<T>) -> Unit): List<T> {
    return ArrayList<T>().apply(list)
}
