/*
 * Empty response for the park call, carrying only what PayloadErrorResponse declares.
 */
package ru.belnolor.car.data.dto.rent_stop_map

import ru.belnolor.common.data.dto.response.PayloadErrorResponse

class CarParkResponse : PayloadErrorResponse()
