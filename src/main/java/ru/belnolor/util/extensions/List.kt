package ru.belnolor.util.extensions

import java.util.ArrayList

/**
 * Плюс который не добавляет значение в уже имеющийся лист
 **/

fun <T : Any> List<T>.plus(item: T): List<T> =
    if (item in this) this else ArrayList<T>().apply { addAll(this@plus); add(item) }

/**
 * Удаляет элемент [item] из списка, а если его не было, то добавляет
 **/
fun <T : Any> List<T>.toggle(item: T): List<T> {
    // remove drops only the first equal element, so with duplicates one copy survives.
    return toMutableList().let {
        if (it.contains(item)) {
            it.remove(item)
        } else {
            it.add(item)
        }
        it
    }
}

/**
 * Удаляет элементы, для которых выполняется [equalsCriteria], а если таких не нашлось,
 * добавляет [item] в конец. Элементы null отбрасываются.
 **/
inline fun <T> List<T>.updateOrAppend(item: T, equalsCriteria: (T, T) -> Boolean): List<T> {
    // The fold carries whether anything matched, together with the kept elements; every match is
    // dropped and null elements are skipped.
    return fold(false to emptyList<T>()) { (replaced, list), current: T ->
        if (equalsCriteria(current, item)) {
            true to list
        } else {
            replaced to if (current != null) list.plus(current) else list
        }
    }
        .let { (wasReplaced, updatedList) ->
            if (!wasReplaced) {
                // With no match the item is appended, e.g. [a, b] plus c gives [a, b, c]; after a
                // match the item is not added.
                updatedList.plus(item)
            } else {
                updatedList
            }
        }
}
