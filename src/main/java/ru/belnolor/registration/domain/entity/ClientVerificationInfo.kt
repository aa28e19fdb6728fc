/*
 * Holds client verification content as a BaseResponse: required title, subtitle and image URL,
 * plus optional info items and an action button.
 */
package ru.belnolor.registration.domain.entity

import ru.belnolor.common.data.dto.response.BaseResponse
import ru.belnolor.common.domain.entity.UiBlockAction
import ru.belnolor.common.domain.entity.action_button.ActionButtonUiBlock

data class ClientVerificationInfo(
    val title: String,
    val subtitle: String,
    val imageUrl: String,
    val items: List<InfoItem>? = null,
    val button: ActionButtonUiBlock? = null
) : BaseResponse() {

    /**
     * Subtitle and action may be null; title and imageUrl are required.
     */
    data class InfoItem(
        val title: String,
        val subtitle: String?,
        val imageUrl: String,
        val action: UiBlockAction?
    )

}
