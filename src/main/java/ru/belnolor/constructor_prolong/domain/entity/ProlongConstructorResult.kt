/*
 * Constructor result carrying a tariff id and an optional confirmation.
 */
package ru.belnolor.constructor_prolong.domain.entity

import ru.belnolor.constructor.domain.entity.ConstructorResult

class ProlongConstructorResult(
    val tariffId: String,
    val confirmation: String?
) : ConstructorResult
