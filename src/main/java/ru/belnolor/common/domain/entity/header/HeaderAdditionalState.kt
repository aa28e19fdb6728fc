/*
 * Two-value marker for a header's extra state: single or copied.
 */
package ru.belnolor.common.domain.entity.header

enum class HeaderAdditionalState {

    SINGLE, COPIED
}
