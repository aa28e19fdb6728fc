/*
 * Builds DetailsViewModel by hand from real mappers and drives it directly, with no DI and no
 * screen. The JSON payload goes through DetailsDataMapper, which uses Gson with the actions
 * adapter factory and kotlinx Json with the module's serializers. The result then goes through
 * DetailsUiDataMapper into stateFlow. Clicks and hiding publish DetailsActionResult through
 * DetailsActionStateHolder into the reports flow, whose replay cache the tests read. actionMapper,
 * analyticsMapper and one Gson instance are shared by every mapper. dataMapper and blockMapper are
 * built lazily on first use. Two collaborators the sheet never reaches are created without running
 * their constructors.
 */
package ru.belnolor.details

import android.os.Looper
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.belnolor.analytics_events.data.mapper.AnalyticsEventsMapperImpl
import ru.belnolor.analytics_events_api.data.interactor.CommonAnalyticsSender
import ru.belnolor.belnolor_core.presentation.deli_sheet.DeliSheetViewCommand
import ru.belnolor.common.data.dto.rating.RatingGoalDto
import ru.belnolor.common.data.mapper.RatingGoalDtoMapper
import ru.belnolor.common.domain.entity.UiBlockAction
import ru.belnolor.common.domain.entity.rating.Goal
import ru.belnolor.common.domain.mapper.JsonReader
import ru.belnolor.components.data.mapper.ActionDtoMapper
import ru.belnolor.components.data.mapper.BackgroundDtoMapper
import ru.belnolor.components.data.mapper.BadgeDtoMapper
import ru.belnolor.components.data.mapper.ButtonDtoMapper
import ru.belnolor.components.data.mapper.ControlActionDtoMapper
import ru.belnolor.components.data.mapper.DetailsDtoMapper
import ru.belnolor.components.data.mapper.HeaderDtoMapper
import ru.belnolor.components.data.mapper.InfoTopicDtoMapper
import ru.belnolor.components.data.mapper.ModuleDtoMapper
import ru.belnolor.components.data.mapper.SizeDtoMapper
import ru.belnolor.components.data.mapper.ToastNotificationInformationDtoMapper
import ru.belnolor.components.data.mapper.sdui.ControlColorsDtoMapper
import ru.belnolor.components.data.mapper.sdui.ControlIconDtoMapper
import ru.belnolor.components.data.mapper.sdui.ListItemDtoMapper
import ru.belnolor.components.data.mapper.sdui.toggle.ControlToggleDtoMapper
import ru.belnolor.components.data.serializer.uiblock.createModule
import ru.belnolor.components.data.ui.ActionButtonWidgetUiData
import ru.belnolor.components.di.CommonActionsAdapterProvider
import ru.belnolor.components.presentation.action.CommonActionProcessor
import ru.belnolor.components.presentation.mapper.ActionButtonUiBlockMapper
import ru.belnolor.components.presentation.mapper.BadgeUiMapper
import ru.belnolor.components.presentation.mapper.BottomSheetHeaderUiDataMapper
import ru.belnolor.components.presentation.mapper.CommonUiBlockMapper
import ru.belnolor.components.presentation.mapper.CommonUiModuleMapper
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
import ru.belnolor.core.navigation.FieldSerializer
import ru.belnolor.core.navigation.SerializedField
import ru.belnolor.core_network.provider.ApiUrlProvider
import ru.belnolor.deli_ui_kit.button.ActionButtonStyleProvider
import ru.belnolor.design_system.components.bottom_sheet_header.data.BottomSheetHeaderText
import ru.belnolor.details.data.interactor.DetailsActionStateHolder
import ru.belnolor.details.data.mapper.DetailsDataMapper
import ru.belnolor.details.domain.entity.DetailsActionResult
import ru.belnolor.details.navigation.DetailsStartParams
import ru.belnolor.details.presentation.DetailsViewModel
import ru.belnolor.details.presentation.mapper.DetailsUiDataMapper
import ru.belnolor.util.android.domain.ResourceManagerImpl
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.domain.DispatchersProvider

/**
 * The details sheet a server action opens: it shows the sheet the server sent, and its "ok"
 * button closes the sheet and tells the opener which action was tapped.
 */
@RunWith(RobolectricTestRunner::class)
class DetailsSheetTest {

    /**
     * The Robolectric application serves as the context for resources and button styles.
     */
    private val context = RuntimeEnvironment.getApplication()
    private val resources = ResourceManagerImpl(context)
    /**
     * Gson learns the action types through the factory from CommonActionsAdapterProvider. This one
     * instance serves every mapper here as well as jsonReader.
     */
    private val gson: Gson = GsonBuilder()
        .registerTypeAdapterFactory(CommonActionsAdapterProvider.getActionsAdapterFactory())
        .create()

    /**
     * Parses raw text with Gson's JsonParser and decodes maps through the shared gson, so the same
     * action adapters apply there too.
     */
    private val jsonReader = object : JsonReader {
        override fun parseJson(string: String): JsonElement? = JsonParser.parseString(string)
        override fun toJsonString(jsonElement: JsonElement) = jsonElement.toString()
        override fun parseJsonMap(jsonString: String): Map<*, *> = gson.fromJson(jsonString, Map::class.java)
        override fun toMap(jsonElement: JsonElement): Map<*, *> = gson.fromJson(jsonElement, Map::class.java)
    }
    /**
     * Shared by the action, control-action and promo-banner mappers and by dataMapper.
     */
    private val analyticsMapper = AnalyticsEventsMapperImpl(jsonReader)
    /**
     * The URL provider passes URLs through and answers with fixed local base URLs.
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
            // Any rating goal in the payload would make mapping throw; this sheet's payload has
            // none.
            override fun toGoal(dto: RatingGoalDto?): Goal = throw IllegalStateException("no goals here")
        },
        analyticsMapper,
        ToastNotificationInformationDtoMapper(),
        gson,
        jsonReader,
    )
    /**
     * Shared by the module mapper, the serializers module and dataMapper.
     */
    private val buttonMapper = ButtonDtoMapper(actionMapper)

    /** The sheet's data as the details module decodes it, with the serializers the module declares. */
    private val dataMapper: DetailsDataMapper by lazy {
        // Serializes with gson and always tags the field as Any. Reading it back therefore gives
        // Gson's generic types: an Int 5 returns as the Double 5.0, and an object returns as a
        // map.
        val fieldSerializer = object : FieldSerializer {
            override fun serialize(value: Any?) = SerializedField(gson.toJson(value), Any::class.java)
            override fun deserialize(field: SerializedField): Any? = gson.fromJson(field.stringData, field.clazz)
        }
        val colorsMapper = ControlColorsDtoMapper()
        // The badge mapper gets both the shared gson and the default kotlinx Json.
        val badgeMapper = BadgeDtoMapper(gson, Json)
        val listItemMapper = ListItemDtoMapper(
            actionMapper, resources, colorsMapper, ControlIconDtoMapper(colorsMapper), badgeMapper,
            ControlToggleDtoMapper(), ControlActionDtoMapper(actionMapper, analyticsMapper), fieldSerializer,
        )
        val moduleMapper = ModuleDtoMapper(
            actionMapper, buttonMapper, SizeDtoMapper(), resources, BackgroundDtoMapper(), badgeMapper,
            listItemMapper, InfoTopicDtoMapper(), gson,
        )
        // ignoreUnknownKeys lets payload fields the DTOs do not declare pass without failing
        // decoding.
        val json = Json {
            ignoreUnknownKeys = true
            serializersModule = createModule(gson, moduleMapper, actionMapper, buttonMapper)
        }
        // The details DTO mapper here is a fresh chain, built the same way as the one inside
        // actionMapper.
        DetailsDataMapper(
            gson = gson,
            json = json,
            detailsDtoMapper = DetailsDtoMapper(InfoTopicDtoMapper(), HeaderDtoMapper(SizeDtoMapper())),
            moduleDtoMapper = moduleMapper,
            buttonDtoMapper = buttonMapper,
            analyticsEventsMapper = analyticsMapper,
        )
    }

    /**
     * Used both by the block mapper and by DetailsUiDataMapper for the sheet's buttons.
     */
    private val actionButtonMapper = ActionButtonUiBlockMapper(ActionButtonStyleProvider(context), ButtonUiMapper())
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
     * Default and io both run on Dispatchers.IO. main ignores isImmediate and posts to the main
     * looper, which runs posted work only when a test idles it.
     */
    private val dispatchers = object : DispatchersProvider {
        override val default = Dispatchers.IO
        override fun main(isImmediate: Boolean) = Dispatchers.Main
        override val io = Dispatchers.IO
    }

    /**
     * The replay of 8 keeps published results, so tests read them from replayCache with no
     * collector. JUnit makes a new instance for each test, so every test starts with an empty
     * cache.
     */
    private val reports = MutableSharedFlow<DetailsActionResult>(replay = 8)
    /**
     * The view model's actionPublisher writes into reports.
     */
    private val results = DetailsActionStateHolder(reports)

    /**
     * Every call builds a fresh view model over the given JSON; the mappers it uses are shared
     * across calls within one test.
     */
    private fun openSheet(json: String) = DetailsViewModel(
        coroutineRunner = CoroutineRunner(dispatchers),
        params = DetailsStartParams(DetailsStartParams.Payload.Json(json)),
        uiDataMapper = DetailsUiDataMapper(
            BottomSheetHeaderUiDataMapper(),
            blockMapper,
            actionButtonMapper,
            // Only server-driven (SDUI) modules go through this mapper; this sheet has none.
            allocateWithoutConstructor(CommonUiModuleMapper::class.java),
        ),
        dataMapper = dataMapper,
        actionPublisher = results,
        // The sheet's own "ok" never reaches the processor.
        actionProcessor = allocateWithoutConstructor(CommonActionProcessor::class.java),
        analyticsSender = object : CommonAnalyticsSender {
            // Analytics are dropped.
            override fun sendEvents(events: List<ru.belnolor.core_entity.entity.AnalyticsEvent>) = Unit
            override fun sendAnalyticsData(data: ru.belnolor.common.domain.entity.analytics.AnalyticsData) = Unit
        },
    )

    /**
     * Reads the JDK's theUnsafe singleton by reflection and calls allocateInstance on it. This
     * creates the object without running any constructor or initializer, so all its fields keep
     * their default values.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> allocateWithoutConstructor(type: Class<T>): T {
        // isAccessible is needed because theUnsafe is a private static field, and get(null) reads
        // a static field.
        val unsafe = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe").apply { isAccessible = true }.get(null)
        return unsafe.javaClass.getMethod("allocateInstance", Class::class.java).invoke(unsafe, type) as T
    }

    /**
     * One sheet with a title, a subtitle and one button whose action is ok with actionId gotIt.
     */
    private val sheet = """
        {"title": "Parking rules", "subtitle": "Leave the car in the zone",
         "buttons": [{"title": "Got it", "action": {"type": "ok", "actionId": "gotIt"}}]}
    """.trimIndent()

    @Test
    fun `the sheet shows the server's header and button, and its ok closes it and reports the action`() {
        val viewModel = openSheet(sheet)
        val commands = mutableListOf<DeliSheetViewCommand>()
        // The collector starts, and the looper is idled, before onInit, so it is already
        // collecting when commands come.
        val collector = CoroutineScope(Dispatchers.Main).launch { viewModel.commandFlow.collect { commands += it } }
        shadowOf(Looper.getMainLooper()).idle()
        viewModel.onInit()

        // State is read right after onInit with no idling, so the header and buttons must be in
        // stateFlow by the time onInit returns.
        val state = viewModel.stateFlow.value
        assertEquals("Parking rules", (state.headerData.title as BottomSheetHeaderText.Value).text.value)
        val buttons = state.buttonsUiData.filterIsInstance<ActionButtonWidgetUiData>()
        assertEquals(1, buttons.size)

        // The click carries the button's own id and an Ok action with the same actionId as the
        // JSON.
        viewModel.onItemClick(ClickData(buttons.single().id, UiBlockAction.Ok(actionId = "gotIt")))
        // Idling lets the commands and the report go out on the main looper before the checks.
        shadowOf(Looper.getMainLooper()).idle()

        // The message prints every command received, to show what arrived if Close is missing.
        assertTrue(commands.toString(), commands.contains(DeliSheetViewCommand.Close))
        // Exactly one result is expected: the Action, with no Close reported alongside it.
        val reported = reports.replayCache.single() as DetailsActionResult.Action
        assertEquals("gotIt", (reported.action as UiBlockAction.Ok).actionId)
        collector.cancel()
    }

    @Test
    fun `hiding the sheet tells the opener it was closed`() {
        val viewModel = openSheet(sheet)
        viewModel.onInit()

        // Hiding happens without any click.
        viewModel.onHidden()

        // The only result must be Close.
        assertEquals(listOf(DetailsActionResult.Close), reports.replayCache)
    }
}
