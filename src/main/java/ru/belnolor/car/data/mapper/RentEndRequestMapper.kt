/*
 * Builds the stop-rent request body and chooses between two request shapes by the CarPhotoMLCheck
 * feature toggle. Both shapes carry parking, coordinates, the skip flag, elapsed photo time, BLE
 * state, telemetry and used tokens. They differ in how condition photos are sent: as records with
 * ML results and deletion flags, or as plain URLs.
 */
package ru.belnolor.car.data.mapper

import ru.belnolor.car.data.dto.ride.TypedStopRentRequest
import ru.belnolor.car.domain.entity.ConditionPhotoCollectedData
import ru.belnolor.car.domain.entity.rent.StopRentParams
import ru.belnolor.common.data.dto.LatLonDto
import ru.belnolor.common.domain.entity.Photo
import ru.belnolor.feature_toggle.domain.entity.Feature
import ru.belnolor.feature_toggle.isEnabled
import ru.belnolor.rent.domain.entity.RentStopFlowData

internal class RentEndRequestMapper {

    /**
     * Copies the three ML scores field by field, with the source field netRel feeding notRel.
     */
    private fun mapMlResult(mlResult: Photo.MlResult): TypedStopRentRequest.StopRentRequest.Photo.MlResult {
        return TypedStopRentRequest.StopRentRequest.Photo.MlResult(
            hard = mlResult.hard,
            notRel = mlResult.netRel,
            rel = mlResult.rel,
        )
    }

    fun toStopRentRequest(
        parkingPlace: RentStopFlowData.ParkingPlace?,
        params: StopRentParams?,
        telemetry: String?,
        usedTokens: List<String>,
        bleEnabled: Boolean,
        bleOn: Boolean
    ): TypedStopRentRequest {
        // The default params let the photo, skip and timing fields be read without null checks.
        // Coordinates are still read from the nullable original, so null params send no
        // coordinates.
        val stopRentParams = params ?: StopRentParams()
        // Parking is sent only when a parking place was given, carrying its level and place.
        val parking = parkingPlace?.run { TypedStopRentRequest.Parking(level, place) }
        val coordinatesDto = params?.coordinates?.let { LatLonDto(it.lat, it.lon) }
        if (Feature.CarPhotoMLCheck.isEnabled()) {
            // Only photos collected with an ML result are kept here, and Simple entries are
            // dropped. A kept photo whose mlResult is null is still sent, with a null result.
            val photos = stopRentParams.photos.orEmpty()
                .filterIsInstance<ConditionPhotoCollectedData.WithMlResult>()
                .map { data ->
                    val mlResult: TypedStopRentRequest.StopRentRequest.Photo.MlResult? = data.mlResult?.let(this::mapMlResult)
                    TypedStopRentRequest.StopRentRequest.Photo(
                        id = data.id,
                        url = data.url,
                        mlResult = mlResult,
                        wasDeleted = data.wasDeleted,
                    )
                }
            return TypedStopRentRequest.StopRentRequest(
                photos = photos,
                isSkipPhoto = stopRentParams.skipPhoto,
                photoElapsedTime = stopRentParams.photoElapsedTime,
                parking = parking,
                coordinates = coordinatesDto,
                isBleEnabled = bleEnabled,
                isBleOn = bleOn,
                telemetry = telemetry,
                usedTokens = usedTokens
            )
        }

        // With the toggle off, only Simple photos are sent, each reduced to its URL, and ML-result
        // entries are dropped.
        return TypedStopRentRequest.StopRentRequestOld(
            photos = stopRentParams.photos.orEmpty()
                .filterIsInstance<ConditionPhotoCollectedData.Simple>()
                .map { it.url },
            isSkipPhoto = stopRentParams.skipPhoto,
            photoElapsedTime = stopRentParams.photoElapsedTime,
            parking = parking,
            coordinates = coordinatesDto,
            isBleEnabled = bleEnabled,
            isBleOn = bleOn,
            telemetry = telemetry,
            usedTokens = usedTokens
        )
    }
}
