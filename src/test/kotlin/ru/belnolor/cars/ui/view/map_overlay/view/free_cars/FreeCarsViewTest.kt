/*
 * Builds a real FreeCarsView on the Robolectric application after starting Koin with one
 * CoroutineRunner. It binds two FreeCarsActionUiState values in turn and reads the card's own
 * visibility and its child views after each bind.
 */
package ru.belnolor.cars.ui.view.map_overlay.view.free_cars

import android.view.View
import android.widget.TextView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.belnolor.cars.R
import ru.belnolor.cars.presentation.data.FreeCarsActionUiState
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.domain.DispatchersProviderImpl

/** The free cars card on the map: shown with its status while free cars mode is offered, else gone. */
@RunWith(RobolectricTestRunner::class)
class FreeCarsViewTest {

    @Before
    fun setUp() {
        startKoin { modules(module { single { CoroutineRunner(DispatchersProviderImpl()) } }) }
    }

    @After
    fun tearDown() = stopKoin()

    @Test
    fun `card shows the free cars status and hides when gone`() {
        val view = FreeCarsView(RuntimeEnvironment.getApplication())

        // Visible with loading = false puts the text into status_text and hides animation_view.
        view.bind(FreeCarsActionUiState.Visible(loading = false, text = "12 free cars"))
        assertEquals(View.VISIBLE, view.visibility)
        assertEquals("12 free cars", view.findViewById<TextView>(R.id.status_text).text.toString())
        assertEquals(View.GONE, view.findViewById<View>(R.id.animation_view).visibility)

        // Binding Gone after Visible hides the whole card, not just its children.
        view.bind(FreeCarsActionUiState.Gone)
        assertEquals(View.GONE, view.visibility)
    }
}
