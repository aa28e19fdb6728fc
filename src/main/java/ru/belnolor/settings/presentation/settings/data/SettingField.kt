/*
 * Empty object that declares no members.
 */
package ru.belnolor.settings.presentation.settings.data

object SettingField
