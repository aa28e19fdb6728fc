/*
 * Checks that CameraAvailabilityManagerImpl keeps one entry per camera id, flipped between
 * available and unavailable by the platform camera service, and only while the app is in the
 * foreground. Robolectric's shadow CameraManager adds and removes cameras. A hand-built
 * AppStateManager over a MutableStateFlow lets the test switch the app to Background. After each
 * change, idle() drains the main looper so the manager's updates have landed before currentState
 * is read.
 */
package ru.belnolor.camera.domain.manager

import android.content.Context
import android.hardware.camera2.CameraManager
import android.os.Looper
import kotlinx.coroutines.flow.MutableStateFlow
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCameraCharacteristics
import ru.belnolor.belnolor_core.domain.entity.AppState
import ru.belnolor.belnolor_core.domain.interactor.AppStateManager
import ru.belnolor.camera.domain.manager.CameraAvailabilityManager.State.CameraItem
import ru.belnolor.util.domain.DispatchersProviderImpl

/** Which cameras are free, as the torch reads it: watched only while the app is in the foreground. */
@RunWith(RobolectricTestRunner::class)
class CameraAvailabilityManagerImplTest {

    /**
     * The shadowed camera service: addCamera and removeCamera on its shadow are what change camera
     * availability in this test.
     */
    private val cameraManager =
        RuntimeEnvironment.getApplication().getSystemService(Context.CAMERA_SERVICE) as CameraManager
    /**
     * Starts as Foreground, so the manager is already watching when it is built; setting it to
     * Background later must stop updates.
     */
    private val appState = MutableStateFlow<AppState>(AppState.Foreground)
    private val appStateManager = object : AppStateManager {
        override val currentState: AppState get() = appState.value
        override val stateFlow = appState
    }

    /**
     * Runs every task queued on Robolectric's main looper, so the manager's pending updates are
     * applied before the next assertion.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun `a camera keeps one entry that follows its availability, and nothing changes in the background`() {
        val manager = CameraAvailabilityManagerImpl(appStateManager, cameraManager, DispatchersProviderImpl())
        idle()
        assertEquals(emptySet<CameraItem>(), manager.currentState.toSet())

        shadowOf(cameraManager).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics())
        idle()
        assertEquals(setOf(CameraItem("0", true)), manager.currentState.toSet())

        // Removing camera "0" does not drop its entry; the entry turns to unavailable.
        shadowOf(cameraManager).removeCamera("0")
        idle()
        assertEquals(setOf(CameraItem("0", false)), manager.currentState.toSet())

        // The idle after the switch to Background lets the manager see the change before camera
        // "1" is added, so the add is ignored and the set still holds only "0".
        appState.value = AppState.Background
        idle()
        shadowOf(cameraManager).addCamera("1", ShadowCameraCharacteristics.newCameraCharacteristics())
        idle()
        assertEquals(setOf(CameraItem("0", false)), manager.currentState.toSet())
    }
}
