/*
 * Adds no fields of its own; the start reply is read only through what PayloadErrorResponse holds.
 */
package ru.belnolor.radar.data.dto

import ru.belnolor.common.data.dto.response.PayloadErrorResponse

class RadarStartResponse : PayloadErrorResponse()
