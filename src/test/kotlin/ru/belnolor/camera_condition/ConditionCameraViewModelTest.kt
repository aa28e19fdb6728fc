/*
 * Builds the car-condition camera's view model from the app's Koin modules, with test doubles for
 * everything around it. The test stands in for the camera hardware: it answers each MakePhoto
 * command by handing onPhotoReady a temp file. The published photo batches and the
 * RentStopFlowDataHolder's state are what the tests check. The Done path ends with Finished, the
 * published photos, an Accept result and a single Exit path; the back path ends with Canceled.
 */
package ru.belnolor.camera_condition

import android.Manifest
import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import com.google.gson.Gson
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.parameter.parametersOf
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import ru.belnolor.app.utils.GsonFieldSerializer
import ru.belnolor.camera.cameraTestModule
import ru.belnolor.camera.di.CameraFeatureApiModule
import ru.belnolor.camera.domain.entity.CameraResult
import ru.belnolor.common.domain.entity.Photo
import ru.belnolor.camera.domain.interactor.CameraPhotoSaver
import ru.belnolor.camera.domain.interactor.CameraResultObserver
import ru.belnolor.camera.navigation.CameraPath
import ru.belnolor.camera.navigation.CameraPolicy
import ru.belnolor.camera.presentation.BaseCameraViewCommand
import ru.belnolor.camera.presentation.BaseCameraViewModel
import ru.belnolor.camera_condition.di.CameraConditionFeatureApiModule
import ru.belnolor.camera_condition.di.CameraConditionFeatureModule
import ru.belnolor.camera_condition.navigation.ConditionCameraStartParams
import ru.belnolor.car.domain.interactor.CarConditionPhotoInteractor
import ru.belnolor.car.domain.interactor.CarConditionPhotoPublisher
import ru.belnolor.common.data.dto.ButtonItemDto
import ru.belnolor.common.data.dto.HintDto
import ru.belnolor.common.presentation.mapper.WatermarkMapper
import ru.belnolor.components.presentation.RealScreenMappers
import ru.belnolor.core.navigation.FieldSerializer
import ru.belnolor.deli_compose.presentation.toast_notification.ToastManager
import ru.belnolor.design_system.compose.toast.ToastUiData
import ru.belnolor.image.classifier.resizer.ImageResizer
import ru.belnolor.photo_uploader.PhotoUploadResult
import ru.belnolor.rent.domain.RentStopFlowDataHolder
import ru.belnolor.rent.domain.entity.RentStopFlowData
import ru.belnolor.rent.domain.interactor.RentStopFlowDataPublisher
import ru.belnolor.util.android.data.permission.PermissionData
import ru.belnolor.util.android.data.permission.PermissionStatus
import ru.belnolor.util.domain.DispatchersProvider
import ru.belnolor.util.domain.DispatchersProviderImpl

/** The photo check's image resizer: its native library is not here (the check stays off, as by default). */
@Implements(ImageResizer::class)
class ShadowImageResizer {
    /**
     * Robolectric calls a shadow's __staticInitializer__ in place of the shadowed class's static
     * initializer, so ImageResizer's own static setup never runs here.
     */
    companion object {
        @JvmStatic
        @Implementation
        fun __staticInitializer__() = Unit
    }
}

/**
 * The camera of the car's condition at the end of the rent, as the app's Koin graph builds it: the
 * photos taken go to the rent stop, Done finishes the stop flow and closes the camera; leaving
 * with back marks the stop flow cancelled.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["ru.belnolor.image.classifier.resizer"], shadows = [ShadowImageResizer::class])
class ConditionCameraViewModelTest {

    private val context = RuntimeEnvironment.getApplication()
    private val mappers = RealScreenMappers(context)
    private val gson = Gson()
    /**
     * The same serializer both encodes the start params' payloads here and is bound as
     * FieldSerializer below, so the view model decodes them correctly.
     */
    private val fields = GsonFieldSerializer(gson)
    /**
     * Receives every CameraPath the view model navigates to, in order, through cameraTestModule.
     */
    private val paths = mutableListOf<CameraPath>()
    /**
     * A copy-on-write list, so batches appended from another thread are still seen by the test
     * thread.
     */
    private val published = CopyOnWriteArrayList<List<Photo>>()
    /**
     * A real holder, bound as the publisher below; the tests read its stopFlowState directly.
     */
    private val stopFlow = RentStopFlowDataHolder()

    /**
     * Koin is global: every test instance starts it here, and the stopKoin in tearDown is what
     * lets the next instance start it again.
     */
    private val koin = startKoin {
        modules(
            cameraTestModule(context, mappers, paths),
            CameraFeatureApiModule.createModule(),
            CameraConditionFeatureApiModule.createModule(),
            CameraConditionFeatureModule(),
            module {
                single<FieldSerializer> { fields }
                single { mappers.buttonDtoMapper }
                single { SavedStateHandle() }
                single<DispatchersProvider> { DispatchersProviderImpl() }
                single<RentStopFlowDataPublisher> { stopFlow }
                single<CarConditionPhotoPublisher> {
                    object : CarConditionPhotoPublisher {
                        override fun publish(photos: List<Photo>) {
                            // photos is a List<Photo>, not an Iterable of lists, so += appends the
                            // whole batch as one element; the tests read the last batch.
                            published += photos
                        }
                    }
                }
                single<CarConditionPhotoInteractor> {
                    object : CarConditionPhotoInteractor {
                        /**
                         * Uploading is not part of these tests: any call fails with this error.
                         */
                        override suspend fun uploadPhotos(photos: List<Photo>): PhotoUploadResult = error("not uploaded here")
                    }
                }
                single<CameraPhotoSaver> {
                    object : CameraPhotoSaver {
                        override fun savePhoto(photo: File) = error("saving to the gallery is off")
                    }
                }
                single<WatermarkMapper> {
                    object : WatermarkMapper {
                        /**
                         * The view model must pass exactly this list into the MakePhoto command;
                         * shoot() checks it.
                         */
                        override fun getWatermarks(): List<*> = listOf("Rent 42")
                    }
                }
                single<ToastManager> {
                    object : ToastManager {
                        override fun show(uiData: ToastUiData, autoDismissDelay: Long) = Unit
                        override fun hide() = Unit
                    }
                }
            },
        )
    }.koin

    private val commands = mutableListOf<BaseCameraViewCommand>()

    /**
     * The start params reach the view model's definition as Koin parameters; the graph's binding
     * for BaseCameraViewModel decides which class is built.
     */
    private val viewModel: BaseCameraViewModel = koin.get {
        parametersOf(
            ConditionCameraStartParams(
                maxPhotos = 4,
                totalPhotos = 4,
                policy = CameraPolicy.Optional,
                initialPhotos = emptyList(),
                animationPayload = null,
                buttonPayload = fields.serialize(ButtonItemDto("Done", null, "dayPrimary", null, null, null, null)),
                hintPayload = fields.serialize(HintDto(null, "Walk around the car", null, null)),
            ),
        )
    }

    @After
    fun tearDown() = stopKoin()

    /**
     * Polls for up to 5 s, draining the main looper and sleeping 10 ms each round, so work that
     * runs on background dispatchers and then posts to the main thread can finish. The final check
     * fails the test with its message if the time ran out.
     */
    private fun waitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertTrue("the camera did not get there in time", condition())
    }

    private fun openCamera() {
        // Both LiveData are observed forever because LiveData only delivers to active observers,
        // and stateLiveData.value is read later with no UI attached.
        viewModel.commands.observeForever { commands += it }
        viewModel.stateLiveData.observeForever { }
        viewModel.onInit()
        // With the permission granted, the last command must be StartCamera; shoot() relies on the
        // camera having started.
        viewModel.onPermissionResult(PermissionData(Manifest.permission.CAMERA, PermissionStatus.Allowed))
        assertTrue(commands.last() is BaseCameraViewCommand.StartCamera)
    }

    /**
     * Answers the shutter's MakePhoto with a temp file in place of a real capture. The photo is
     * added asynchronously, so the wait is for the count to rise by one, not just for onPhotoReady
     * to return.
     */
    private fun shoot(): File {
        viewModel.onShutterClicked()
        assertEquals(BaseCameraViewCommand.MakePhoto(listOf("Rent 42")), commands.last())
        val file = File.createTempFile("condition", ".jpg")
        val count = viewModel.photos.size
        viewModel.onPhotoReady(file)
        waitUntil { viewModel.photos.size == count + 1 }
        return file
    }

    @Test
    fun `the condition photos go to the rent stop and Done finishes the stop flow`() {
        openCamera()
        // The hint payload's text appears as the description's subtitle.
        assertEquals("Walk around the car", viewModel.stateLiveData.value!!.descriptionUiData.subTitle)
        val first = shoot()
        val second = shoot()

        // The action button built from the "Done" button payload.
        viewModel.onActionClicked()

        assertEquals(RentStopFlowData.FlowState.Finished, stopFlow.stopFlowState.value.flowState)
        // The batch published on Done holds both files in the order they were shot.
        assertEquals(listOf(first, second), published.last().map { it.file })
        assertTrue(koin.get<CameraResultObserver>().resultState.value is CameraResult.Accept)
        // Done navigates exactly once, to Exit.
        assertEquals(listOf<CameraPath>(CameraPath.Exit), paths)
    }

    @Test
    fun `leaving the camera with back cancels the stop flow`() {
        openCamera()
        shoot()

        // Back with one photo taken still cancels the stop flow and publishes no Accept result.
        viewModel.onBackPressed()

        assertEquals(RentStopFlowData.FlowState.Canceled, stopFlow.stopFlowState.value.flowState)
        assertTrue(koin.get<CameraResultObserver>().resultState.value !is CameraResult.Accept)
    }
}
