/*
 * Block handler that ignores its UiBlock argument, which may be null, and always returns null.
 */
package ru.belnolor.components.dialog

import ru.belnolor.common.domain.entity.UiBlock

internal val NoOpBlockHandler = { _: UiBlock? -> null }
