package ru.fendatia.cbr.core

/**
 * Marks the SDK's public types (the ones a host app and the SDK's log see).
 */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.BINARY)
annotation class LoggerMarker
