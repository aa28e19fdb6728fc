/*
 * Helpers that each throw IllegalStateException through error(); returning Nothing lets callers
 * use them as expressions, for example after ?:.
 */
package ru.belnolor.core_serializer_utils

fun throwUnsupported(): Nothing = error("Класс используется только для сериализации.")

fun throwMissingDeserializer(discriminator: String? = null): Nothing =
    error("Не найден десериализатор для типа: $discriminator.")

fun throwUnsupportedDeserialization(): Nothing =
    error("Класс используется только для десериализации.")
