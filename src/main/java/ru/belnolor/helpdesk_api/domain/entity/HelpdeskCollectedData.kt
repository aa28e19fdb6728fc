/*
 * Holds an id, a comment string and a list of image files.
 */
package ru.belnolor.helpdesk_api.domain.entity

import java.io.File

data class HelpdeskCollectedData(
    val id: String,
    val comment: String,
    val images: List<File>,
)
