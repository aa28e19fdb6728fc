/*
 * Response of the B2B request endpoint, carrying only what NotificationErrorResponse defines.
 */
package ru.belnolor.b2b.data.dto

import ru.belnolor.common.data.dto.response.NotificationErrorResponse

class B2bRequestFormResponse : NotificationErrorResponse()
