/*
 * True only when the IS_UI_TEST system property equals "true", ignoring case, and it is read again
 * on each access.
 */
package ru.belnolor.common.utils

val isUiTest: Boolean
    get() = System.getProperty("IS_UI_TEST")?.toBoolean() ?: false
