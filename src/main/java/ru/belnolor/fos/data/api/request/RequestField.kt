/*
 * Fields a request may name; Gson sends each constant's exact name.
 */
package ru.belnolor.fos.data.api.request

@Suppress("EnumEntryName")
enum class RequestField {
    CreatedAt,
    UpdatedAt,
    AuthoredBy,
    Payload
}
