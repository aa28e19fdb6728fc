/*
 * Tests ForgottenCameraViewModel, built by hand around Koin-supplied parts such as the uploader
 * bound under the ForgottenCameraType qualifier and the TorchManager. Watermarks, gallery saving
 * and toasts are fixed doubles. The first test walks through four steps: permission request, a
 * shutter that stays silent before permission and at the limit, two shots, and Done. The second
 * checks that leaving with back turns off a torch the camera turned on. Each test gets a fresh
 * instance with its own Koin, which tearDown stops.
 */
package ru.belnolor.camera_forgotten

import android.Manifest
import android.content.Context
import android.content.SharedPreferences
import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import com.google.gson.Gson
import java.io.File
import kotlinx.coroutines.flow.MutableStateFlow
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.qualifier.TypeQualifier
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.belnolor.belnolor_core.domain.PrefsQualifiers
import ru.belnolor.camera.cameraTestModule
import ru.belnolor.camera.di.CameraFeatureApiModule
import ru.belnolor.camera.di.dependencies.PresentationDependencies
import ru.belnolor.camera.domain.entity.CameraResult
import ru.belnolor.camera.domain.interactor.CameraPhotoSaver
import ru.belnolor.camera.domain.interactor.CameraResultObserver
import ru.belnolor.camera.navigation.CameraPath
import ru.belnolor.camera.navigation.CameraPolicy
import ru.belnolor.camera.presentation.BaseCameraViewCommand
import ru.belnolor.camera.presentation.data.CameraAllowState
import ru.belnolor.camera_forgotten.di.ForgottenCameraFeatureApiModule
import ru.belnolor.camera_forgotten.domain.entity.ForgottenCameraType
import ru.belnolor.camera_forgotten.domain.interactor.ForgottenCameraPhotoObserver
import ru.belnolor.camera_forgotten.navigation.ForgottenCameraStartParams
import ru.belnolor.camera_forgotten.presentation.ForgottenCameraViewModel
import ru.belnolor.camera_forgotten.presentation.mapper.ForgottenCameraUiDataMapper
import ru.belnolor.common.presentation.mapper.WatermarkMapper
import ru.belnolor.components.presentation.RealScreenMappers
import ru.belnolor.components.presentation.mapper.ActionButtonStyleMapper
import ru.belnolor.core.navigation.Coordinator
import ru.belnolor.core.navigation.FieldSerializer
import ru.belnolor.core.navigation.SerializedField
import ru.belnolor.deli_compose.presentation.toast_notification.ToastManager
import ru.belnolor.design_system.compose.toast.ToastUiData
import ru.belnolor.gallery.data.interactor.GalleryActionsStateHolder
import ru.belnolor.gallery.domain.interactor.GalleryActionsObserver
import ru.belnolor.rent.domain.entity.Rent
import ru.belnolor.rent.domain.interactor.RentObserver
import ru.belnolor.settings.domain.interactor.settings.SavingPhotoToGallerySettingsInteractor
import ru.belnolor.torch_api.domain.manager.TorchManager
import ru.belnolor.util.android.data.permission.PermissionData
import ru.belnolor.util.android.data.permission.PermissionStatus
import ru.belnolor.util.android.domain.ActivityManager
import ru.belnolor.util.android.domain.PermissionsChecker
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.domain.DispatchersProviderImpl
import ru.belnolor.util.domain.ResourceManager

/** The camera the forgotten-things report opens: photos are taken up to the limit and handed to the report. */
@RunWith(RobolectricTestRunner::class)
class ForgottenCameraViewModelTest {

    private val context = RuntimeEnvironment.getApplication()
    private val mappers = RealScreenMappers(context)
    private val paths = mutableListOf<CameraPath>()
    /**
     * The shared test module: it records navigation into paths and supplies the camera parts,
     * including the TorchManager read in the torch test.
     */
    private val testModule = cameraTestModule(context, mappers, paths)

    private val koin = startKoin {
        modules(testModule, CameraFeatureApiModule.createModule(), ForgottenCameraFeatureApiModule.createModule())
    }.koin

    private val commands = mutableListOf<BaseCameraViewCommand>()

    /**
     * The uploader is fetched by the ForgottenCameraType qualifier, so it is the one bound for
     * this camera type; the photos it receives are what ForgottenCameraPhotoObserver reports.
     */
    private val viewModel = ForgottenCameraViewModel(
        savedStateHandle = SavedStateHandle(),
        startParams = ForgottenCameraStartParams(
            maxPhotos = 2,
            showTitle = true,
            initialPhotos = emptyList(),
            policy = CameraPolicy.Optional,
        ),
        cameraUploader = koin.get(TypeQualifier(ForgottenCameraType::class)),
        watermarkMapper = object : WatermarkMapper {
            // The MakePhoto command must carry exactly this list.
            override fun getWatermarks(): List<*> = listOf("Rent 42")
        },
        photoSaver = object : CameraPhotoSaver {
            // Gallery saving is not exercised: any call fails the test.
            override fun savePhoto(photo: File) = error("saving to the gallery is off")
        },
        uiDataMapper = ForgottenCameraUiDataMapper(mappers.resources),
        toastManager = object : ToastManager {
            override fun show(uiData: ToastUiData, autoDismissDelay: Long) = Unit
            override fun hide() = Unit
        },
        dispatchersProvider = DispatchersProviderImpl(),
    )

    @After
    fun tearDown() = stopKoin()

    /**
     * Polls for up to 5 s: drains the main looper and sleeps 10 ms each round, then fails with the
     * message if the condition never held.
     */
    private fun waitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertTrue("the camera did not get there in time", condition())
    }

    /**
     * Answers the shutter's MakePhoto with a temp file in place of a capture, then waits until the
     * view model's photo count rises by one, since the photo is added asynchronously.
     */
    private fun shoot(): File {
        viewModel.onShutterClicked()
        val shot = commands.last()
        assertEquals(BaseCameraViewCommand.MakePhoto(listOf("Rent 42")), shot)
        val file = File.createTempFile("forgotten", ".jpg")
        val count = viewModel.photos.size
        viewModel.onPhotoReady(file)
        waitUntil { viewModel.photos.size == count + 1 }
        return file
    }

    @Test
    fun `photos taken after the camera is allowed go to the report when done, and the camera closes`() {
        viewModel.commands.observeForever { commands += it }
        viewModel.stateLiveData.observeForever { }
        // Without the camera permission, init asks for it, and RequestPermission is the last
        // command.
        viewModel.onInit()
        assertEquals(BaseCameraViewCommand.RequestPermission(Manifest.permission.CAMERA), commands.last())
        // Before the camera is allowed the shutter does nothing.
        val asked = commands.size
        // Comparing command counts shows the shutter emitted nothing while the camera was not
        // allowed.
        viewModel.onShutterClicked()
        assertEquals(asked, commands.size)

        viewModel.onPermissionResult(PermissionData(Manifest.permission.CAMERA, PermissionStatus.Allowed))
        assertTrue(commands.last() is BaseCameraViewCommand.StartCamera)

        val first = shoot()
        val second = shoot()
        // Two photos against maxPhotos = 2 turn on isMaxPhotoCountReached, and the UI lists both
        // photos.
        assertEquals(CameraAllowState.Allowed(isMaxPhotoCountReached = true), viewModel.stateLiveData.value!!.cameraAllowState)
        assertEquals(2, viewModel.stateLiveData.value!!.photosUiData.photos.size)
        // At the limit the shutter takes no more photos.
        val before = commands.size
        viewModel.onShutterClicked()
        assertEquals(before, commands.size)

        // Done hands the photos to the report, sets an Accept result, exits, and destroys the
        // camera.
        viewModel.onActionClicked()

        val reported = koin.get<ForgottenCameraPhotoObserver>().get()
        // The report gets the files in the order they were shot.
        assertEquals(listOf(first, second), reported.map { it.file })
        assertTrue(koin.get<CameraResultObserver>().resultState.value is CameraResult.Accept)
        assertEquals(listOf<CameraPath>(CameraPath.Exit), paths)
        assertTrue(commands.contains(BaseCameraViewCommand.DestroyCamera))
    }

    @Test
    fun `a torch turned on in the camera is off once the camera is left`() {
        // Only init and the granted permission are needed before toggling the torch; no observers
        // are attached in this test.
        viewModel.onInit()
        viewModel.onPermissionResult(PermissionData(Manifest.permission.CAMERA, PermissionStatus.Allowed))
        viewModel.toggleTorch()
        assertTrue(koin.get<TorchManager>().isOn())

        // Leaving with back must turn the torch off as well as close the camera.
        viewModel.onBackPressed()

        assertFalse(koin.get<TorchManager>().isOn())
    }
}
