/*
 * Builds start-parameter objects for address search, add-parking, camera, details and
 * restrictions. Only createSearchParams uses the injected ResourceManager. The other methods just
 * repackage their input, whether a dialog payload, camera photo limits and payloads, a JSON string
 * or a restrictions flow. No method keeps state, so they can be called in any order.
 */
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

class RentStopMapNavStartParamsFactory(
	private val resourceManager: ResourceManager,
) : MapNavStartParamsFactory {

	/**
	 * The car id is passed as text, so 42 becomes "42" and null becomes an empty string.
	 */
	override fun createSearchParams(
		carId: Int?,
		tariffId: String?,
		tariffTitle: String?
	): AddressSearchStartParams {
		// The title and hint come from string resources.
		return AddressSearchStartParams(
			title = resourceManager.getString(R.string.u),
			inputHint = resourceManager.getString(R.string.t),
			carId = carId?.toString().orEmpty(),
		)
	}

	/**
	 * Wraps the serialized dialog data as is, without reading it.
	 */
	fun createAddParkingStartParams(
		dialogData: SerializedField
	): AddParkingStartParams {
		return AddParkingStartParams(dialogData)
	}

	/**
	 * A positive minimum of photos makes photos mandatory with that count. For example, 3 gives
	 * Mandatory(3), while 0 or less gives Optional.
	 */
	fun createCameraStartParams(
		cameraData: RentCameraData,
	): ConditionFlowCameraStartParams = ConditionFlowCameraStartParams(
		maxPhotos = cameraData.photos.max,
		totalPhotos = cameraData.photos.total,
		policy = if (cameraData.photos.min > 0) CameraPolicy.Mandatory(
			cameraData.photos.min
		) else CameraPolicy.Optional,
		animationPayload = cameraData.animationPayload,
		hintPayload = cameraData.hintPayload,
		buttonPayload = cameraData.buttonPayload,
	)

	/**
	 * The sheet string is wrapped as a JSON payload here, without being parsed or checked.
	 */
	fun createDetailsStartParams(
		modularSheet: String
	): DetailsStartParams {
		return DetailsStartParams(
			payload = DetailsStartParams.Payload.Json(json = modularSheet),
		)
	}

	/**
	 * Only the flow is set, and any other RestrictionsStartParams fields keep their defaults, if
	 * any.
	 */
	fun createRestrictionsStartParams(
		flow: RestrictionsFlow,
	): RestrictionsStartParams {
		return RestrictionsStartParams(
			flow = flow,
		)
	}
}
