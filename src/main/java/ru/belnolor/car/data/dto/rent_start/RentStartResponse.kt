/*
 * Empty response for starting a rent, carrying only what PayloadErrorResponse declares.
 */
package ru.belnolor.car.data.dto.rent_start

import ru.belnolor.common.data.dto.response.PayloadErrorResponse

class RentStartResponse : PayloadErrorResponse()
