package ru.belnolor.car.navigation.rent_stop_map

import ru.belnolor.address.navigation.AddressSearchStartParams
import ru.belnolor.address.navigation.MapNavStartParamsFactory
import ru.belnolor.camera.navigation.CameraPolicy
import ru.belnolor.camera_condition.navigation.ConditionFlowCameraStartParams
import ru.belnolor.car.R
import ru.belnolor.car.navigation.add_parking.AddParkingStartParams
import ru.belnolor.core.navigation.SerializedField
import ru.belnolor.details.navigation.DetailsStartParams
import ru.belnolor.rent.domain.entity.RentCameraData
import ru.belnolor.restrictions.navigation.RestrictionsFlow
import ru.belnolor.restrictions.navigation.RestrictionsStartParams
import ru.belnolor.util.domain.ResourceManager

/**
 * Builds the start parameters for the screens reached from the rent-stop map, with user-facing
 * text read through resourceManager.
 */
class RentStopMapNavStartParamsFactory(
	private val resourceManager: ResourceManager,
) : MapNavStartParamsFactory {

	/**
	 * Only carId is forwarded to the search params; tariffId and tariffTitle are not used.
	 */
	override fun createSearchParams(
		carId: Int?,
		tariffId: String,
		tariffTitle: String
	): AddressSearchStartParams {
		// The search starts with no initial query, and the title and hint come from string
		// resources.
		return AddressSearchStartParams(
			inputRequestTitle = resourceManager.getString(R.string.u),
			inputRequestHint = resourceManager.getString(R.string.t),
			carId = carId.toString(),
			initialQuery = null,
		)
	}

	fun createAddParkingStartParams(
		dialogData: SerializedField
	): AddParkingStartParams {
		return AddParkingStartParams(dialogData)
	}

	/**
	 * A positive requiredPhotos makes photos mandatory with that count. For example, 3 gives
	 * Mandatory(3), while 0 or less gives Optional.
	 */
	fun createCameraStartParams(
		cameraData: RentCameraData,
	): ConditionFlowCameraStartParams = ConditionFlowCameraStartParams(
		maxPhotos = cameraData.photos.maxPhotos,
		totalPhotos = cameraData.photos.totalPhotos,
		cameraPolicy = if (cameraData.photos.requiredPhotos > 0) CameraPolicy.Mandatory(
			cameraData.photos.requiredPhotos
		) else CameraPolicy.Optional,
		description = cameraData.animationPayload,
		hint = cameraData.hintPayload,
		questionStage = cameraData.buttonPayload,
	)

	fun createDetailsStartParams(
		modularSheet: String
	): DetailsStartParams {
		// The modular sheet string is passed through unchanged as the JSON payload.
		return DetailsStartParams(
			payload = DetailsStartParams.Payload.Json(json = modularSheet),
		)
	}

	fun createRestrictionsStartParams(
		flow: RestrictionsFlow,
	): RestrictionsStartParams {
		return RestrictionsStartParams(
			flow = flow,
		)
	}
}
