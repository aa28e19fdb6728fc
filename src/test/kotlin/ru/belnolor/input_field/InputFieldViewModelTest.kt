/*
 * Drives InputFieldViewModel directly, with a real result interactor and a SavedStateHandle. The
 * action follows the text: it is enabled for non-blank input only. A submit publishes the result
 * and then issues Exit. A preset input is injected on init, and edits kept in the handle survive
 * into a new view model built with the same handle.
 */
package ru.belnolor.input_field

import androidx.lifecycle.SavedStateHandle
import org.robolectric.RuntimeEnvironment
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.belnolor.input_field.data.interactor.InputFieldResultInteractor
import ru.belnolor.input_field.domain.entity.InputFieldResult
import ru.belnolor.input_field.navigation.InputFieldStartParams
import ru.belnolor.input_field.presentation.legacy.InputFieldViewCommand
import ru.belnolor.input_field.presentation.legacy.InputFieldViewModel
import ru.belnolor.util.android.domain.ResourceManagerImpl
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.domain.DispatchersProviderImpl

/** The input-field screen: its action is gated on text, and the typed text goes back under the caller's id. */
@RunWith(RobolectricTestRunner::class)
class InputFieldViewModelTest {

    /**
     * One interactor is shared by the view model, which publishes, and the test, which observes.
     */
    private val interactor = InputFieldResultInteractor()

    /**
     * Each call builds a new view model; the restore test passes the same handle to two of them.
     */
    private fun viewModel(params: InputFieldStartParams, saved: SavedStateHandle = SavedStateHandle()) = InputFieldViewModel(
        saved,
        params,
        ResourceManagerImpl(RuntimeEnvironment.getApplication()),
        interactor,
        CoroutineRunner(DispatchersProviderImpl()),
    )

    @Test
    fun typedTextIsPublishedUnderTheCallersIdAndTheScreenCloses() = runBlocking {
        val viewModel = viewModel(InputFieldStartParams("comment", "Title", "", "Hint"))
        // Whitespace-only text keeps the action disabled.
        viewModel.onInputChanged("   ")
        assertFalse(viewModel.viewState.value!!.actionEnabled)
        viewModel.onInputChanged("Left at the door")
        assertTrue(viewModel.viewState.value!!.actionEnabled)

        // UNDISPATCHED runs the coroutine up to its first suspension at once, so the subscription
        // exists before submitResult emits. Otherwise, on runBlocking's single thread, the
        // collector would start only after the emission.
        val published = async(start = CoroutineStart.UNDISPATCHED) { interactor.observe().first() }
        viewModel.submitResult("Left at the door")

        assertEquals(InputFieldResult("comment", "Left at the door"), published.await())
        // commands holds the latest command, which after the submit is Exit.
        assertEquals(InputFieldViewCommand.Exit, viewModel.commands.value)
    }

    @Test
    fun presetInputIsInjectedAndTheActionFallsBackToItsLabel() {
        val viewModel = viewModel(InputFieldStartParams("comment", "Title", "", "Hint", input = "draft"))
        // The preset "draft" is sent as an InjectInput command on init.
        viewModel.onInit()
        assertEquals(InputFieldViewCommand.InjectInput("draft"), viewModel.commands.value)
        // The expected label is read from the module's resources, not hard-coded, so it follows
        // the resource value.
        val label = RuntimeEnvironment.getApplication()
            .getString(ru.belnolor.input_field.R.string.a)
        assertEquals(label, viewModel.viewState.value!!.action)
    }

    @Test
    fun textEditedOverThePresetComesBackAfterTheProcessIsRestored() {
        val params = InputFieldStartParams("comment", "Title", "", "Hint", input = "draft")
        val saved = SavedStateHandle()
        // The first instance edits the preset after init, which writes into the shared handle.
        viewModel(params, saved).apply {
            onInit()
            onInputChanged("draft, left at the door")
        }

        // A new instance with the same params and handle stands in for a restored process.
        val restored = viewModel(params, saved)
        restored.onInit()
        // The edited text wins over the preset "draft" in the params.
        assertEquals(InputFieldViewCommand.InjectInput("draft, left at the door"), restored.commands.value)
    }
}
