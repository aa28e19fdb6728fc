/*
 * Keeps the list of car condition photos waiting to be uploaded and sends them as one multipart
 * form. The list lives in a state flow that is seeded from the camera cache on first access and
 * replaced through publish. uploadPhotos sends the given photos, picks the endpoint by a feature
 * toggle, and records the response so that getPhotos can return it matched to the originals.
 */
package ru.belnolor.car.data.interactor

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import ru.belnolor.camera.domain.repo.CameraCacheRepo
import ru.belnolor.car.data.api.CarApi
import ru.belnolor.car.domain.entity.ConditionPhotoCollectedData
import ru.belnolor.car.domain.interactor.CarConditionPhotoInteractor
import ru.belnolor.car.domain.interactor.CarConditionPhotoObserver
import ru.belnolor.car.domain.interactor.CarConditionPhotoPublisher
import ru.belnolor.common.domain.entity.Photo
import ru.belnolor.feature_toggle.domain.entity.Feature
import ru.belnolor.feature_toggle.isEnabled
import ru.belnolor.photo_uploader.PhotoUploadResult

internal class CarConditionPhotoInteractorImpl(
    private val carApi: CarApi,
    private val cameraCacheRepo: CameraCacheRepo,
) : CarConditionPhotoInteractor,
    CarConditionPhotoObserver,
    CarConditionPhotoPublisher {

    private val photosFlow by lazy {
        MutableStateFlow(cameraCacheRepo.getCachedPhotos().orEmpty())
    }

    override fun observe(): Flow<List<Photo>> = photosFlow.asStateFlow()

    override fun publish(photos: List<Photo>) {
        photosFlow.value = photos
    }

    override suspend fun uploadPhotos(photos: List<Photo>): PhotoUploadResult {
        // Results of any previous upload are dropped first, so getPhotos only reflects the latest
        // call, even if this one throws.
        pendingPhotos.clear()
        val files = photos.map { it.file }
        val requestBody = MultipartBody.Builder().run {
            val requestFile = "image/jpeg".toMediaType()
            setType(MultipartBody.FORM)
            addFormDataPart("type", "end-of-rent")
            val requests = files.map { it.asRequestBody(requestFile) }
            // Each file becomes a part named photos[i] with its own file name, where i follows the
            // input order.
            requests.forEachIndexed { index, request ->
                addFormDataPart(
                    name = "photos[$index]",
                    filename = files[index].name,
                    body = request
                )
            }
            build()
        }
        // With the toggle off, the old endpoint yields a list of strings that is wrapped as upload
        // urls. With the toggle on, the per-photo data is later joined to the ml results. A null
        // response body gives an empty result rather than an error.
        val result = if (!Feature.CarPhotoMLCheck.isEnabled()) {
            carApi.uploadCarPhotosOld(requestBody)?.fileNames.orEmpty().let { PhotoUploadResult.UploadUrls(it) }
        } else {
            carApi.uploadCarPhotos(requestBody)?.photos.orEmpty().let { PhotoUploadResult.UploadData(it) }
        }
        applyUploadResult(photos, result)
        return result
    }

    override fun getPhotos(): List<ConditionPhotoCollectedData> {
        return pendingPhotos
    }

    override fun getPendingPhotos(): List<Photo> {
        return photosFlow.value
    }

    /**
     * Holds only the outcome of the most recent upload, and getPhotos returns this same list
     * object.
     */
    private val pendingPhotos = mutableListOf<ConditionPhotoCollectedData>()

    /**
     * Appends the response to pendingPhotos. Plain urls carry no ml data, so each becomes a simple
     * entry without matching.
     */
    private fun applyUploadResult(originalPhotos: List<Photo>, uploadedPhotos: PhotoUploadResult) {
        pendingPhotos.addAll(
            when (uploadedPhotos) {
                is PhotoUploadResult.UploadData ->
                    originalPhotos.associateBy { it.file.name }.let { photosMap ->
                        uploadedPhotos.photos.mapNotNull {
                            // Server entries are matched to the originals by file name. Entries
                            // with no matching original are dropped, and if two originals share a
                            // name the last one wins. For example, originals a.jpg and b.jpg with
                            // a response for b.jpg and c.jpg give one item, for b.jpg.
                            photosMap[it.originalFileName]?.let { photo ->
                                ConditionPhotoCollectedData.WithMlResult(
                                    id = it.id,
                                    originalFileName = it.originalFileName,
                                    url = it.url,
                                    mlResult = photo.mlResult,
                                    wasDeleted = photo.isWasDeleted
                                )
                            }
                        }
                    }
                is PhotoUploadResult.UploadUrls -> uploadedPhotos.urls.map { ConditionPhotoCollectedData.Simple(it) }
            }
        )
    }
}
