package ru.belnolor.common.data.extensions

import ru.belnolor.common.data.dto.CostDto
import ru.belnolor.util.extensions.joinNonBlank
import ru.belnolor.util.extensions.toStringWithoutTrailingZero

/**
 * A cost for display: the value without a trailing zero and its unit, e.g. 500.0 and "₽" give
 * "500 ₽"; a missing part is left out.
 */
fun CostDto.toCostString(): String =
    joinNonBlank(value?.toStringWithoutTrailingZero().orEmpty(), unit.orEmpty())
