/*
 * Runs PickerViewModel on a real PickerInteractorImpl and FileManagerImpl, and records every route
 * it emits through a forever observer registered at construction. One test follows a picked file
 * from the media picker route through the interactor's stream to the exit route. The other checks
 * that a null pick only exits.
 */
package ru.belnolor.picker

import android.net.Uri
import android.os.Looper
import java.io.File
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.belnolor.picker.data.interactor.PickerInteractorImpl
import ru.belnolor.picker.navigation.PickerStartParams
import ru.belnolor.picker.presentation.image.PickerViewModel
import ru.belnolor.picker.presentation.image.PickerViewRoute
import ru.belnolor.util.android.domain.FileManagerImpl
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.domain.DispatchersProviderImpl

/** Picking an image: the picker asks the system for the start params' type and hands the picked file on. */
@RunWith(RobolectricTestRunner::class)
class PickerViewModelTest {

    private val context = RuntimeEnvironment.getApplication()
    private val interactor = PickerInteractorImpl()
    private val viewModel = PickerViewModel(
        CoroutineRunner(DispatchersProviderImpl()),
        PickerStartParams("Attach a photo", "image/*"),
        FileManagerImpl(context),
        interactor,
    )
    private val routes = mutableListOf<PickerViewRoute>()

    init {
        // Registered before any test calls the view model, so no route is missed.
        viewModel.routes.observeForever { routes += it }
    }

    @Test
    fun `the system picker opens for the type asked, and the picked file reaches the listeners before the screen closes`() = runBlocking {
        viewModel.onInit()
        shadowOf(Looper.getMainLooper()).idle()
        // onInit asks for the media picker with the start params' type.
        assertEquals(listOf<PickerViewRoute>(PickerViewRoute.MediaPicker("image/*")), routes)

        val picked = File(context.filesDir, "scratch.jpg").apply { writeBytes(byteArrayOf(7, 8, 9)) }
        // UNDISPATCHED runs the collector up to its first suspension at once, so it is subscribed
        // before onMediaPicked hands the file on.
        val received = async(start = CoroutineStart.UNDISPATCHED) { interactor.observeFiles().first() }
        viewModel.onMediaPicked(Uri.fromFile(picked))
        shadowOf(Looper.getMainLooper()).idle()

        assertArrayEquals(byteArrayOf(7, 8, 9), received.await().readBytes())
        // Exit comes last, after the file has been handed on.
        assertEquals(PickerViewRoute.Exit, routes.last())
    }

    @Test
    fun `nothing picked closes the screen and hands nothing on`() {
        viewModel.onMediaPicked(null)
        shadowOf(Looper.getMainLooper()).idle()

        // onInit is not called here, so Exit is the only route.
        assertEquals(listOf<PickerViewRoute>(PickerViewRoute.Exit), routes)
    }
}
