/*
 * Turns a status into display form, for example INACTIVE becomes Inactive.
 */
@file:JvmName("ChatStatusKt")

package ru.belnolor.fos.domain.entity

val ChatStatus.capitalizedName: String
    get() = name.lowercase().replaceFirstChar { it.uppercase() }
