/*
 * UiBlock subtype adding no members, so instances differ from other blocks only by their type.
 */
package ru.belnolor.confirmation.presentation.data

import ru.belnolor.common.domain.entity.UiBlock

class PaymentMethodsStubUiBlock : UiBlock()
