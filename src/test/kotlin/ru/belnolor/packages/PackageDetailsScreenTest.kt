/*
 * Tests the package details view model, starting from the JSON that the packages list hands over
 * as a serialized PackageDto. The JSON goes through PackageDetailsParamsMapper, which uses Gson
 * and PackageEntityMapperImpl, and then PackageDetailsUiDataMapper, which uses real resources, to
 * become the list of rows in state. The test checks the title, the value rows keyed by their
 * title, and the pixel sizes of the first two spaces.
 */
package ru.belnolor.packages

import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.belnolor.core.navigation.SerializedField
import ru.belnolor.design_system.components.space.delegate.SpaceUiData
import ru.belnolor.packages.data.mapper.PackageEntityMapperImpl
import ru.belnolor.packages.domain.dto.PackageDto
import ru.belnolor.packages.navigation.params.PackageDetailsStartParams
import ru.belnolor.packages.presentation.PackageDetailsViewModel
import ru.belnolor.packages.presentation.data.PackageDetailValueUiData
import ru.belnolor.packages.presentation.data.PackageTitleUiData
import ru.belnolor.packages.presentation.mapper.PackageDetailsParamsMapper
import ru.belnolor.packages.presentation.mapper.PackageDetailsUiDataMapper
import ru.belnolor.payments.PaymentsFixtures
import ru.belnolor.util.android.domain.ResourceManagerImpl

/**
 * The details of a minutes package (opened from the packages list): the package the list hands
 * on is laid out as its rows.
 */
@RunWith(RobolectricTestRunner::class)
class PackageDetailsScreenTest {

    private val context = RuntimeEnvironment.getApplication()
    private val gson = Gson()

    /**
     * Costs are value and unit objects; the trip minute cost of 12.5 is the only cost checked, and
     * only its leading digits.
     */
    private val packageJson = """
        {"id": "pk1", "name": "Weekend 90", "description": "For weekend trips", "tripMinutes": 90,
         "waitingMinutes": 20, "daysDuration": 30, "totalCost": {"value": 990.0, "unit": "RUB"},
         "tripMinuteCost": {"value": 12.5, "unit": "RUB"}, "waitingMinuteCost": {"value": 3.0, "unit": "RUB"}}
    """.trimIndent()

    @Test
    fun `the handed package is laid out as its rows, spaced by the screen's dimensions`() {
        val screen = PackageDetailsViewModel(
            PackageDetailsStartParams(SerializedField(packageJson, PackageDto::class.java)),
            PackageDetailsParamsMapper(gson, PackageEntityMapperImpl(gson)),
            PackageDetailsUiDataMapper(ResourceManagerImpl(context)),
            PaymentsFixtures.coroutineRunner(),
        )

        // state is read straight after onInit, so the test relies on the fixture runner finishing
        // the mapping before onInit returns.
        screen.onInit()

        val rows = screen.state.value!!.state
        assertEquals("Weekend 90", rows.filterIsInstance<PackageTitleUiData>().single().title)
        // Maps each value row's title to its value, which makes lookups by visible label possible.
        val values = rows.filterIsInstance<PackageDetailValueUiData>().associate { it.title to it.value }
        assertEquals("90 min", values["Driving minutes"])
        assertEquals("20 min", values["Waiting minutes"])
        assertEquals("30 days", values["Valid for"])
        // Only the start is fixed, so the currency or unit suffix the formatter adds may vary; the
        // message shows the actual value when the check fails.
        assertTrue(values["Driving minute after the package"].orEmpty(), values["Driving minute after the package"]!!.startsWith("12.5"))
        // The description appears as a row whose title is the text and whose value is empty.
        assertEquals("", values["For weekend trips"])
        // The spaces are the dimensions' pixel sizes (large at the top, medium after the title).
        val density = context.resources.displayMetrics.density
        val spaces = rows.filterIsInstance<SpaceUiData>().map { it.size }
        // Dimensions in dp turn into pixels as dp × density, truncated: 24 dp at density 1.0 gives
        // 24 px, and at 2.0 gives 48 px.
        assertEquals((24 * density).toInt(), spaces.first())
        // The second space uses 16 dp, which gives 16 px at density 1.0 or 32 px at 2.0.
        assertEquals((16 * density).toInt(), spaces[1])
    }
}
