/*
 * Map helpers: putPair stores a lazily built pair with its value turned into a string; buildMap
 * fills a new mutable map.
 */
package ru.belnolor.util.extensions

fun <K> MutableMap<K, String>.putPair(item: () -> Pair<K, Any>) {
    item().run { this@putPair[first] = second.toString() }
}

fun <K, V> buildMap(map: MutableMap<K, V>.() -> Unit): Map<K, V> {
    return mutableMapOf<K, V>().apply(map)
}
