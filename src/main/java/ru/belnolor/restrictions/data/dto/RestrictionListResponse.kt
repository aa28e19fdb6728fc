/*
 * Response body for the restrictions call; all its fields come from PayloadErrorResponse.
 */
package ru.belnolor.restrictions.data.dto

import ru.belnolor.common.data.dto.response.PayloadErrorResponse

class RestrictionListResponse: PayloadErrorResponse()
