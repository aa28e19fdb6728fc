package ru.belnolor.core_entity.entity.common

/**
 * Converts the nullable [Url] into its [String] value; if the original [Url] is null then an empty [String] is returned.
 * @return non-null [String]
 */
fun Url?.orEmpty(): String = this?.value ?: ""

/**
 * A null list yields an empty list; element order is kept one-to-one.
 */
fun List<Url>?.urlsToStrings(): List<String> = this?.map { it.value } ?: emptyList()

/**
 * Same as [orEmpty]: the value of the [Url], or an empty [String] when it is null.
 */
fun Url?.nullToEmpty(): String = orEmpty()

@JvmName("nullToEmptyOf")
fun nullToEmpty(url: Url?): String = url.orEmpty()
