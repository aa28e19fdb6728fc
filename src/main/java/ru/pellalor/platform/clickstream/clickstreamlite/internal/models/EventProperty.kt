/*
 * One name/value pair of an event's properties; both are non-null strings.
 */
package ru.pellalor.platform.clickstream.clickstreamlite.internal.models

internal data class EventProperty(
    val name: String,
    val value: String,
)
