/*
 * Two load directions; Gson sends each as its exact constant name.
 */
package ru.belnolor.fos.data.api.request

enum class LoadDirection {
    Newer,
    Older
}
