/*
 * Builds AddParkingDataViewModel by hand from real mappers, a Gson that carries the common action
 * adapters, and small fakes. The fakes record what the sheet sends out: tracked events, stop
 * actions and the stop flow state. openSheet hands the parking JSON below to the sheet as a
 * serialized ParkingDto, so each sheet starts from the server's dialog. Tests call onInit, type
 * into the level and place inputs through onInputClick, and idle the main looper so work posted to
 * Dispatchers.Main runs before state is read. Each test's result is checked in the view model's
 * stateFlow or in the fields the fakes write to.
 */
package ru.belnolor.car

import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import java.lang.reflect.Proxy
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.belnolor.analytics_events.data.mapper.AnalyticsEventsMapperImpl
import ru.belnolor.analytics_events_api.data.interactor.CommonAnalyticsSender
import ru.belnolor.belnolor_core.presentation.deli_sheet.DeliSheetViewCommand
import ru.belnolor.car.data.mapper.add_parking.ParkingDtoMapper
import ru.belnolor.car.domain.interactor.RentStopActionPublisher
import ru.belnolor.car.navigation.add_parking.AddParkingStartParams
import ru.belnolor.car.presentation.parking.AddParkingDataViewModel
import ru.belnolor.car.presentation.parking.ParkingPlaceUiData
import ru.belnolor.car.presentation.parking.mapper.AddParkingDataMapper
import ru.belnolor.car.presentation.parking.mapper.AddParkingDataUiDataMapper
import ru.belnolor.common.data.dto.rating.RatingGoalDto
import ru.belnolor.common.data.mapper.RatingGoalDtoMapper
import ru.belnolor.common.domain.entity.UiBlockAction
import ru.belnolor.common.domain.entity.rating.Goal
import ru.belnolor.common.domain.mapper.JsonReader
import ru.belnolor.components.data.mapper.ActionDtoMapper
import ru.belnolor.components.data.mapper.ButtonDtoMapper
import ru.belnolor.components.data.mapper.DetailsDtoMapper
import ru.belnolor.components.data.mapper.HeaderDtoMapper
import ru.belnolor.components.data.mapper.InfoTopicDtoMapper
import ru.belnolor.components.data.mapper.SizeDtoMapper
import ru.belnolor.components.data.mapper.ToastNotificationInformationDtoMapper
import ru.belnolor.components.data.ui.ActionButtonWidgetUiData
import ru.belnolor.components.di.CommonActionsAdapterProvider
import ru.belnolor.components.presentation.action.CommonActionProcessor
import ru.belnolor.components.presentation.action.ControlUiActionHandler
import ru.belnolor.components.presentation.action.LegacyUiActionHandler
import ru.belnolor.components.presentation.mapper.ActionButtonUiBlockMapper
import ru.belnolor.components.presentation.mapper.BadgeUiMapper
import ru.belnolor.components.presentation.mapper.CommonUiBlockMapper
import ru.belnolor.components.presentation.mapper.OldListItemUiBlockMapper
import ru.belnolor.components.presentation.mapper.SectionMapper
import ru.belnolor.components.presentation.mapper.faq.FaqUiDataMapper
import ru.belnolor.components.presentation.mapper.item.SpaceBlockUiDataMapper
import ru.belnolor.components.presentation.mapper.sdui.ButtonMapper
import ru.belnolor.components.presentation.mapper.sdui.ButtonUiMapper
import ru.belnolor.components.presentation.mapper.sdui.ColorMapper
import ru.belnolor.components.presentation.mapper.sdui.ComponentStateUiMapper
import ru.belnolor.components.presentation.mapper.sdui.FuelLevelUiMapper
import ru.belnolor.components.presentation.mapper.sdui.GradientMapper
import ru.belnolor.components.presentation.mapper.sdui.ListItemUiBlockMapper
import ru.belnolor.components.presentation.mapper.sdui.promo_banner.PromoBannerUiBlockMapper
import ru.belnolor.components.sheets.single_sheet.SheetLoadingState
import ru.belnolor.core.navigation.FieldSerializer
import ru.belnolor.core.navigation.SerializedField
import ru.belnolor.core_network.provider.ApiUrlProvider
import ru.belnolor.deli_ui_kit.button.ActionButtonStyleProvider
import ru.belnolor.design_system.components.primary_button.delegate.PrimaryButtonUiData
import ru.belnolor.design_system.components.text_input.helper.TextInputUiDataMapper
import ru.belnolor.design_system.components.text_input_holder.data.TextInputInteraction
import ru.belnolor.design_system.components.text_input_holder.helper.TextInputPayloadManager
import ru.belnolor.rent.data.dto.ParkingDto
import ru.belnolor.rent.domain.entity.RentStopFlowData
import ru.belnolor.rent.domain.interactor.RentInteractor
import ru.belnolor.rent.domain.interactor.RentStopFlowDataPublisher
import ru.belnolor.util.android.domain.ResourceManagerImpl
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.domain.DispatchersProvider

/**
 * The add-parking sheet after a ride ends in a parking: the driver types the level and the place,
 * and the server's button hands them on with the stop action.
 */
@RunWith(RobolectricTestRunner::class)
class AddParkingSheetTest {

    private val context = RuntimeEnvironment.getApplication()
    private val resources = ResourceManagerImpl(context)
    /**
     * Registers the common actions adapter factory. This Gson is then used by the serializer, the
     * JSON reader and the action mapper alike.
     */
    private val gson: Gson = GsonBuilder()
        .registerTypeAdapterFactory(CommonActionsAdapterProvider.getActionsAdapterFactory())
        .create()

    /**
     * JsonReader over the same Gson; the map methods return Gson's default Map for whatever JSON
     * they are given.
     */
    private val jsonReader = object : JsonReader {
        override fun parseJson(string: String): JsonElement? = JsonParser.parseString(string)
        override fun toJsonString(jsonElement: JsonElement) = jsonElement.toString()
        override fun parseJsonMap(jsonString: String): Map<*, *> = gson.fromJson(jsonString, Map::class.java)
        override fun toMap(jsonElement: JsonElement): Map<*, *> = gson.fromJson(jsonElement, Map::class.java)
    }
    private val analyticsMapper = AnalyticsEventsMapperImpl(jsonReader)
    /**
     * URL provider for the action mapper: urls pass through unchanged, null becomes empty, and
     * every base URL is localhost.
     */
    private val actionMapper = ActionDtoMapper(
        object : ApiUrlProvider {
            override fun resolveUrl(url: String?) = url.orEmpty()
            override fun getBffServiceUrl(bffServiceName: String) = "http://localhost/$bffServiceName/"
            override val bffUrl = "http://localhost/"
            override val apiUrl = "http://localhost/"
        },
        DetailsDtoMapper(InfoTopicDtoMapper(), HeaderDtoMapper(SizeDtoMapper())),
        object : RatingGoalDtoMapper {
            // Any goal mapping throws, so a payload carrying a rating goal would fail the test at
            // once.
            override fun toGoal(dto: RatingGoalDto?): Goal = throw IllegalStateException("no goals here")
        },
        analyticsMapper,
        ToastNotificationInformationDtoMapper(),
        gson,
        jsonReader,
    )

    private val actionButtonMapper = ActionButtonUiBlockMapper(ActionButtonStyleProvider(context), ButtonUiMapper())
    /**
     * Built on first use, which is inside openSheet when the uiDataMapper is created.
     */
    private val blockMapper: CommonUiBlockMapper by lazy {
        val badgeUiMapper = BadgeUiMapper()
        val sectionMapper = SectionMapper()
        CommonUiBlockMapper(
            spaceBlockUiDataMapper = SpaceBlockUiDataMapper(resources),
            actionButtonUiBlockMapper = actionButtonMapper,
            oldListItemUiBlockMapper = OldListItemUiBlockMapper(resources, sectionMapper, badgeUiMapper),
            listItemUiBlockMapper = ListItemUiBlockMapper(ComponentStateUiMapper(), badgeUiMapper),
            sectionMapper = sectionMapper,
            resourceManager = resources,
            faqUiDataMapper = FaqUiDataMapper(ButtonUiMapper(), resources),
            badgeUiMapper = badgeUiMapper,
            promoBannerUiBlockMapper = PromoBannerUiBlockMapper(
                GradientMapper(ColorMapper()), ButtonMapper(), badgeUiMapper, analyticsMapper,
            ),
            fuelLevelUiMapper = FuelLevelUiMapper(),
        )
    }

    /**
     * main is the real Dispatchers.Main, so work posted there waits for the tests to idle the main
     * looper; default and io both run on IO.
     */
    private val dispatchers = object : DispatchersProvider {
        override val default = Dispatchers.IO
        override fun main(isImmediate: Boolean) = Dispatchers.Main
        override val io = Dispatchers.IO
    }

    /**
     * One entry per trackEvent call, holding that call's arguments as strings.
     */
    private val tracked = mutableListOf<List<String>>()
    /**
     * Every action handed to the stop action publisher, in order.
     */
    private val stopActions = mutableListOf<UiBlockAction>()
    /**
     * Current stop flow state; each update replaces it with what the sheet's block returns. It
     * starts as InProgress.
     */
    private var stopFlow = RentStopFlowData(flowState = RentStopFlowData.FlowState.InProgress)

    /** The parking dialog as the server sends it when the ride ends in a parking. */
    private val parking = """
        {"title": "Where is the car?", "address": {"title": "Mall parking", "subtitle": "Lenina 1"},
         "level": {"placeholder": "Level", "maxLength": 2},
         "place": {"placeholder": "Place", "maxLength": 3},
         "buttons": [{"title": "Done", "action": {"type": "ok", "actionId": "parkingDone", "params": {"rentId": "r1"}}}]}
    """.trimIndent()

    /**
     * Makes a fresh view model with every collaborator wired; each call gives new fakes over the
     * shared recording fields.
     */
    private fun openSheet(): AddParkingDataViewModel {
        // serialize wraps any value as JSON tagged with Any; deserialize reads the string back as
        // the stored class. Here that class is ParkingDto, taken from the start params.
        val serializer = object : FieldSerializer {
            override fun serialize(value: Any?) = SerializedField(gson.toJson(value), Any::class.java)
            override fun deserialize(field: SerializedField): Any? = gson.fromJson(field.stringData, field.clazz)
        }
        // The ok action has nothing for the common handlers; it comes back to the sheet.
        val processor = CommonActionProcessor(
            allocateWithoutConstructor(LegacyUiActionHandler::class.java),
            allocateWithoutConstructor(ControlUiActionHandler::class.java),
            resources,
            silent(CommonAnalyticsSender::class.java),
        )
        return AddParkingDataViewModel(
            coroutineRunner = CoroutineRunner(dispatchers),
            uiDataMapper = AddParkingDataUiDataMapper(blockMapper, actionButtonMapper, TextInputUiDataMapper()),
            textInputPayloadManager = TextInputPayloadManager(SavedStateHandle()),
            rentInteractor = Proxy.newProxyInstance(
                RentInteractor::class.java.classLoader, arrayOf(RentInteractor::class.java),
            ) { _, method, args ->
                if (method.name == "trackEvent") tracked += args.map { it as String }
                // Null is the proxy's only answer, so a method with a primitive return type would
                // throw when the null is unboxed; only object or Unit results can be reached this
                // way.
                null
            } as RentInteractor,
            rentStopActionPublisher = object : RentStopActionPublisher {
                override fun publishStopAction(uiBlockAction: UiBlockAction) {
                    // Records the action instead of passing it on.
                    stopActions += uiBlockAction
                }
            },
            resourceManager = resources,
            rentStopFlowDataPublisher = object : RentStopFlowDataPublisher {
                override fun updateStopFlowData(block: (RentStopFlowData) -> RentStopFlowData) {
                    // Applies the sheet's block to the current state and keeps the result; the
                    // closing test reads Canceled here.
                    stopFlow = block(stopFlow)
                }

                // clear does nothing, so the last state stays readable after the sheet finishes.
                override fun clear() = Unit
            },
            commonActionProcessor = processor,
            mapper = AddParkingDataMapper(serializer, ParkingDtoMapper(ButtonDtoMapper(actionMapper))),
            params = AddParkingStartParams(SerializedField(parking, ParkingDto::class.java)),
        )
    }

    /**
     * Proxy for any interface whose every method returns null; here it stands for the analytics
     * sender.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> silent(type: Class<T>): T =
        Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, _, _ -> null } as T

    /**
     * Creates an instance through the JDK's internal allocateInstance, so no constructor runs.
     * Every field keeps its default value, such as null, 0 or false.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> allocateWithoutConstructor(type: Class<T>): T {
        // theUnsafe is a private static field, hence isAccessible and get(null).
        val unsafe = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe").apply { isAccessible = true }.get(null)
        return unsafe.javaClass.getMethod("allocateInstance", Class::class.java).invoke(unsafe, type) as T
    }

    /**
     * Sends typed text as a TextInput interaction for the given input id.
     */
    private fun AddParkingDataViewModel.type(inputId: String, text: String) =
        onInputClick(ClickData(payload = TextInputInteraction.TextInput(inputId, text)))

    /**
     * The one ParkingPlaceUiData in the content; single() fails if there are none or several.
     */
    private fun AddParkingDataViewModel.place(): ParkingPlaceUiData =
        stateFlow.value.contentUiData.filterIsInstance<ParkingPlaceUiData>().single()

    @Test
    fun `the typed level and place go on with the stop action when the driver confirms`() {
        val viewModel = openSheet()
        val commands = mutableListOf<DeliSheetViewCommand>()
        // Collection starts on Main before onInit, so commands from every step are caught; it is
        // cancelled at the end of the test.
        val collector = CoroutineScope(Dispatchers.Main).launch { viewModel.commandFlow.collect { commands += it } }
        viewModel.onInit()
        shadowOf(Looper.getMainLooper()).idle()
        // The level input's id equals its placeholder, Level, which is why type() below uses Level
        // and Place as ids.
        assertEquals("Level", viewModel.place().level?.getTextInputData()?.id)

        viewModel.type("Level", "2")
        viewModel.type("Place", "B15")
        shadowOf(Looper.getMainLooper()).idle()
        // The click carries the button's ok action as parsed from the JSON: actionId parkingDone
        // and params as the compact JSON string.
        viewModel.onItemClick(ClickData("Done", UiBlockAction.Ok(actionId = "parkingDone", params = """{"rentId":"r1"}""")))
        shadowOf(Looper.getMainLooper()).idle()

        // Exactly one trackEvent call, with the level, the place and the action params in that
        // order.
        assertEquals(listOf(listOf("2", "B15", """{"rentId":"r1"}""")), tracked)
        assertEquals(listOf("parkingDone"), stopActions.map { (it as UiBlockAction.Ok).actionId })
        // After confirming, the sheet is expected at full loading state and to have sent Close.
        assertEquals(SheetLoadingState.Full, viewModel.stateFlow.value.sheetLoadingState)
        assertTrue(commands.toString(), commands.contains(DeliSheetViewCommand.Close))
        collector.cancel()
    }

    @Test
    fun `a level longer than allowed is marked as an error once the field loses focus`() {
        val viewModel = openSheet()
        viewModel.onInit()

        // Three characters against a level maxLength of 2; the error is checked only after the
        // field loses focus.
        viewModel.type("Level", "123")
        viewModel.onInputClick(ClickData(payload = TextInputInteraction.ChangeFocus("Level", false)))
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(viewModel.place().level?.getTextInputData()?.hasError == true)
        // The place was never typed into, so it carries no error.
        assertTrue(viewModel.place().place?.getTextInputData()?.hasError == false)
    }

    @Test
    fun `closing the sheet cancels the stop flow`() {
        val viewModel = openSheet()
        viewModel.onInit()

        // No looper idle follows, so the test expects the Canceled update to be made during
        // onCloseRequested itself.
        viewModel.onCloseRequested()

        assertEquals(RentStopFlowData.FlowState.Canceled, stopFlow.flowState)
        // Closing records no tracked event.
        assertTrue(tracked.isEmpty())
    }

    @Test
    fun `a place longer than allowed turns the done button off once the field loses focus`() {
        val viewModel = openSheet()
        viewModel.onInit()

        viewModel.type("Level", "2")
        // B150 is four characters against a place maxLength of 3, while 2 stays within the level's
        // limit of 2.
        viewModel.type("Place", "B150")
        viewModel.onInputClick(ClickData(payload = TextInputInteraction.ChangeFocus("Place", false)))
        shadowOf(Looper.getMainLooper()).idle()

        // single(): the parking JSON has exactly one button, Done.
        val done = viewModel.stateFlow.value.buttonsUiData.single() as ActionButtonWidgetUiData
        assertFalse((done.buttonData as PrimaryButtonUiData).isClickable)
    }
}
