/*
 * Runs the restrictions view model against a local MockWebServer, through the app's Gson setup,
 * response converter factory and restrictions error converter. A refusal body that lists
 * restrictions becomes a refusal, and each restriction is mapped to a dialog shown by a ShowDialog
 * command. Clicking a dialog's button with an action id leads to the next dialog, to Exit, or to
 * Hide after the action is handed to the action publisher. The test wraps the state and action
 * publishers so every status and every handed-on action is recorded, and nextCommand pumps the
 * main looper until the view model's single-slot command value is filled.
 */
package ru.belnolor.restrictions

import android.os.Looper
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import kotlinx.coroutines.Dispatchers
import kotlinx.serialization.json.Json
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.belnolor.payments.PaymentsFixtures
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import ru.belnolor.analytics_events.data.mapper.AnalyticsEventsMapperImpl
import ru.belnolor.app.network.error_converter.RestrictionsResponseErrorConverter
import ru.belnolor.common.data.dto.rating.RatingGoalDto
import ru.belnolor.common.data.mapper.RatingGoalDtoMapper
import ru.belnolor.common.data.network.BaseResponseValidator
import ru.belnolor.common.domain.entity.UiBlockAction
import ru.belnolor.common.domain.entity.rating.Goal
import ru.belnolor.common.domain.mapper.JsonReader
import ru.belnolor.components.data.ui.ActionButtonWidgetUiData
import ru.belnolor.components.data.mapper.ActionDtoMapper
import ru.belnolor.components.data.mapper.BackgroundDtoMapper
import ru.belnolor.components.data.mapper.BadgeDtoMapper
import ru.belnolor.components.data.mapper.ButtonDtoMapper
import ru.belnolor.components.data.mapper.ControlActionDtoMapper
import ru.belnolor.components.data.mapper.DetailsDtoMapper
import ru.belnolor.components.data.mapper.HeaderDtoMapper
import ru.belnolor.components.data.mapper.InfoTopicDtoMapper
import ru.belnolor.components.data.mapper.ModularErrorDtoMapper
import ru.belnolor.components.data.mapper.ModuleDtoMapper
import ru.belnolor.components.data.mapper.SizeDtoMapper
import ru.belnolor.components.data.mapper.ToastNotificationDtoMapper
import ru.belnolor.components.data.mapper.ToastNotificationInformationDtoMapper
import ru.belnolor.components.data.mapper.sdui.ControlColorsDtoMapper
import ru.belnolor.components.data.mapper.sdui.ControlIconDtoMapper
import ru.belnolor.components.data.mapper.sdui.ListItemDtoMapper
import ru.belnolor.components.data.mapper.sdui.toggle.ControlToggleDtoMapper
import ru.belnolor.components.di.CommonActionsAdapterProvider
import ru.belnolor.components.di.CommonTypedErrorsAdapterProvider
import ru.belnolor.components.presentation.action.CommonActionProcessor
import ru.belnolor.components.presentation.dialog_factory.InternetErrorDialogFactory
import ru.belnolor.components.presentation.mapper.ActionButtonUiBlockMapper
import ru.belnolor.components.presentation.mapper.BadgeUiMapper
import ru.belnolor.components.presentation.mapper.CommonUiBlockMapper
import ru.belnolor.components.presentation.mapper.ErrorUiMapper
import ru.belnolor.components.presentation.mapper.ModularErrorDialogMapper
import ru.belnolor.components.presentation.mapper.OldListItemUiBlockMapper
import ru.belnolor.components.presentation.mapper.SectionMapper
import ru.belnolor.components.presentation.mapper.ToastNotificationUiMapper
import ru.belnolor.components.presentation.mapper.ToolbarUiDataMapper
import ru.belnolor.components.presentation.mapper.faq.FaqUiDataMapper
import ru.belnolor.components.presentation.mapper.item.SpaceBlockUiDataMapper
import ru.belnolor.components.presentation.mapper.sdui.ButtonMapper
import ru.belnolor.components.presentation.mapper.sdui.ButtonUiMapper
import ru.belnolor.components.presentation.mapper.sdui.ColorMapper
import ru.belnolor.components.presentation.mapper.sdui.ComponentStateUiMapper
import ru.belnolor.components.presentation.mapper.sdui.FuelLevelUiMapper
import ru.belnolor.components.presentation.mapper.sdui.GradientMapper
import ru.belnolor.components.presentation.mapper.sdui.IconUiMapper
import ru.belnolor.components.presentation.mapper.sdui.ListItemUiBlockMapper
import ru.belnolor.components.presentation.mapper.sdui.promo_banner.PromoBannerUiBlockMapper
import ru.belnolor.core.navigation.FieldSerializer
import ru.belnolor.core.navigation.SerializedField
import ru.belnolor.core_network.provider.ApiUrlProvider
import ru.belnolor.deli_ui_kit.button.ActionButtonStyleProvider
import ru.belnolor.network.Environment
import ru.belnolor.network.converters.ErrorConverterProcessor
import ru.belnolor.network.converters.ResponseConverterFactory
import ru.belnolor.network.interceptors.AppInfoProvider
import ru.belnolor.restrictions.data.api.RestrictionsApi
import ru.belnolor.restrictions.data.dto.RestrictionListResponse
import ru.belnolor.restrictions.data.interactor.RestrictionsActionStateHolder
import ru.belnolor.restrictions.data.interactor.RestrictionsStateInteractor
import ru.belnolor.restrictions.data.mapper.RestrictionsDtoMapper
import ru.belnolor.restrictions.data.mapper.RestrictionsPayloadMapper
import ru.belnolor.restrictions.data.repo.RestrictionsRepo
import ru.belnolor.restrictions.domain.entity.RestrictionsStatus
import ru.belnolor.restrictions.navigation.RestrictionsFlow
import ru.belnolor.restrictions.navigation.RestrictionsStartParams
import ru.belnolor.restrictions.navigation.RestrictionsType
import ru.belnolor.restrictions.presentation.RestrictionsViewCommand
import ru.belnolor.restrictions.presentation.RestrictionsViewModel
import ru.belnolor.settings.domain.interactor.profile.GetProfileInteractor
import ru.belnolor.util.android.domain.ResourceManagerImpl
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.domain.DispatchersProvider
import ru.belnolor.util.domain.InternetConnection
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * The restrictions check before a car action: the server's restrictions come as one dialog after
 * another, and the action goes on only when each was accepted.
 */
@RunWith(RobolectricTestRunner::class)
class RestrictionsCheckServerTest {

    private val context = RuntimeEnvironment.getApplication()
    private val resources = ResourceManagerImpl(context)
    private val server = MockWebServer().apply { start() }

    /**
     * The common typed-error and action adapter factories let Gson read the payload and the button
     * actions in the server's JSON.
     */
    private val gson: Gson = GsonBuilder()
        .registerTypeAdapterFactory(CommonTypedErrorsAdapterProvider.getTypedErrorsAdapterFactory())
        .registerTypeAdapterFactory(CommonActionsAdapterProvider.getActionsAdapterFactory())
        .create()

    private val jsonReader = PaymentsFixtures.jsonReader(gson)
    private val actionMapper = PaymentsFixtures.actionDtoMapper(gson)
    private val buttonMapper = ButtonDtoMapper(actionMapper)
    /**
     * Lazy, because both the error converter and the payload mapper use it and it needs the
     * mappers built from the fixtures.
     */
    private val modularErrorMapper: ModularErrorDtoMapper by lazy {
        ModularErrorDtoMapper(
            HeaderDtoMapper(SizeDtoMapper()),
            PaymentsFixtures.moduleDtoMapper(context, gson, actionMapper),
            buttonMapper,
            ToastNotificationDtoMapper(buttonMapper, actionMapper, ToastNotificationInformationDtoMapper()),
        )
    }

    /** The restrictions service as the app builds it: a refusal goes through the app's restrictions converter. */
    private val api: RestrictionsApi by lazy {
        // Every converter except the restrictions one is a Declines, which returns no error for
        // any response.
        val processor = ErrorConverterProcessor(
            defaultConverter = Declines(),
            payloadErrorsConverter = Declines(),
            toastNotificationErrorConverter = Declines(),
        )
        // Registered for the restrictions response type, so a refused restrictions call is turned
        // into an error by the app's own converter.
        processor.converters[RestrictionListResponse::class.java] = RestrictionsResponseErrorConverter(modularErrorMapper)
        // The Gson converter is wrapped by the response validator and the error processor, as the
        // app does.
        Retrofit.Builder()
            .baseUrl(server.url("/"))
            .addConverterFactory(
                ResponseConverterFactory(GsonConverterFactory.create(gson), BaseResponseValidator(), processor)
            )
            .build()
            .create(RestrictionsApi::class.java)
    }

    private val errorMapper = PaymentsFixtures.errorUiMapper(context)

    /**
     * Main is Dispatchers.Main, which under Robolectric runs on the main looper; its queued work
     * only runs when nextCommand idles that looper.
     */
    private val dispatchers = object : DispatchersProvider {
        override val default = Dispatchers.IO
        override fun main(isImmediate: Boolean) = Dispatchers.Main
        override val io = Dispatchers.IO
    }

    private val states = RestrictionsStateInteractor()
    /**
     * The extra buffer is unbounded, so an emit here is not held back by a slow collector.
     */
    private val actions = RestrictionsActionStateHolder(MutableSharedFlow(extraBufferCapacity = Int.MAX_VALUE))
    /**
     * Actions the view model hands on, in order; accepting a restriction must leave this empty.
     */
    private val published = mutableListOf<UiBlockAction.Ok>()
    /**
     * Every published status, in order, so the whole sequence can be checked.
     */
    private val statuses = mutableListOf<RestrictionsStatus>()

    /**
     * Each call builds a new view model that loads restrictions of the given type; both publishers
     * record what they get, then forward it to the real holders.
     */
    private fun openCheck(type: RestrictionsType): RestrictionsViewModel = RestrictionsViewModel(
        startParams = RestrictionsStartParams(RestrictionsFlow.Load(type)),
        repo = RestrictionsRepo(api, RestrictionsDtoMapper(jsonReader)),
        errorMapper = errorMapper,
        statePublisher = object : ru.belnolor.restrictions.domain.interactor.RestrictionsStatePublisher {
            override fun publishState(state: ru.belnolor.restrictions.domain.entity.RestrictionsState) {
                statuses += state.status
                states.publishState(state)
            }
        },
        payloadMapper = RestrictionsPayloadMapper(gson, modularErrorMapper),
        actionPublisher = object : ru.belnolor.restrictions.domain.interactor.RestrictionsActionPublisher {
            override fun publishAction(action: UiBlockAction.Ok) {
                published += action
                actions.publishAction(action)
            }
        },
        dispatchers = dispatchers,
        // Only a button without an action id goes to the processor; none here.
        actionProcessor = allocateWithoutConstructor(CommonActionProcessor::class.java),
        coroutineRunner = CoroutineRunner(dispatchers),
    )

    /**
     * Creates an instance through Unsafe.allocateInstance, which runs no constructor, so all its
     * fields keep their default values.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> allocateWithoutConstructor(type: Class<T>): T {
        val unsafe = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe").apply { isAccessible = true }.get(null)
        return unsafe.javaClass.getMethod("allocateInstance", Class::class.java).invoke(unsafe, type) as T
    }

    /** Runs the main looper until the view model sent a command. */
    private fun RestrictionsViewModel.nextCommand(): RestrictionsViewCommand {
        // At most 200 rounds of 25 ms, about 5 seconds. A command is taken once: the value is
        // cleared so the next call waits for a new one.
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            commands.value?.let { command ->
                commands.value = null
                return command
            }
            Thread.sleep(25)
        }
        // Thrown when no command arrived within the rounds above.
        throw AssertionError("the restrictions check sent no command")
    }

    /**
     * One restriction as the server sends it: a header title and one Continue button whose ok
     * action carries the given action id.
     */
    private fun restriction(title: String, actionId: String) = """
        {"header": {"title": "$title"},
         "buttons": [{"title": "Continue", "action": {"type": "ok", "actionId": "$actionId"}}]}
    """

    /**
     * joinToString separates items with ", ", which keeps the JSON array valid; with success false
     * the restrictions come as a refusal.
     */
    private fun refusal(vararg restrictions: String) =
        """{"success": false, "payload": {"type": "restrictions", "restrictions": {"items": [${restrictions.joinToString()}]}}}"""

    @After
    fun tearDown() {
        server.shutdown()
    }

    @Test
    fun `each restriction is shown in turn and accepting all of them passes the check`() {
        // Two restrictions, both answered with accept.
        server.enqueue(MockResponse().setBody(refusal(restriction("Seat belts", "accept"), restriction("Fuel card", "accept"))))
        val viewModel = openCheck(RestrictionsType.Rent)

        // onInit starts the load; the first dialog comes only after the response has been read.
        viewModel.onInit()
        val first = viewModel.nextCommand() as RestrictionsViewCommand.ShowDialog

        val request = server.takeRequest()
        assertEquals("POST /api/v2/car-action-restrictions", "${request.method} ${request.path}")
        // RestrictionsType.Rent is sent as the action type "rent".
        assertEquals("rent", JSONObject(request.body.readUtf8()).getString("actionType"))
        assertEquals("Seat belts", first.data.toolbar.title.value.toString())
        // The restriction's one button becomes a single action-button widget in the dialog.
        assertEquals(1, first.data.items.filterIsInstance<ActionButtonWidgetUiData>().size)

        // Accepting the first restriction moves on to the second rather than leaving.
        first.clickAction(ClickData("accept", UiBlockAction.Ok(actionId = "accept")))
        val second = viewModel.nextCommand() as RestrictionsViewCommand.ShowDialog
        assertEquals("Fuel card", second.data.toolbar.title.value.toString())

        second.clickAction(ClickData("accept", UiBlockAction.Ok(actionId = "accept")))
        assertEquals(RestrictionsViewCommand.Exit, viewModel.nextCommand())
        // Loading, then Requested once for each dialog shown, then Passed after the last
        // acceptance.
        assertEquals(
            listOf(RestrictionsStatus.Loading, RestrictionsStatus.Requested, RestrictionsStatus.Requested, RestrictionsStatus.Passed),
            statuses,
        )
        // Accepting a restriction is never handed to the action publisher.
        assertTrue(published.isEmpty())
    }

    @Test
    fun `a restriction answered with pay debts is handed on and the dialog hides`() {
        server.enqueue(MockResponse().setBody(refusal(restriction("Unpaid debt", "payDebts"))))
        // The reserve type carries an offer JSON and is sent with action type "reserve".
        val viewModel = openCheck(RestrictionsType.Reserve("{\"offer\":1}"))

        viewModel.onInit()
        val dialog = viewModel.nextCommand() as RestrictionsViewCommand.ShowDialog
        assertEquals("reserve", JSONObject(server.takeRequest().body.readUtf8()).getString("actionType"))

        dialog.clickAction(ClickData("payDebts", UiBlockAction.Ok(actionId = "payDebts")))

        // An action id other than accept hides the dialog instead of showing another.
        assertEquals(RestrictionsViewCommand.Hide, viewModel.nextCommand())
        // The action goes to the action publisher with its id.
        assertEquals(listOf("payDebts"), published.map { it.actionId })
        // The check did not pass: the last status is still Requested.
        assertEquals(RestrictionsStatus.Requested, statuses.last())
    }

    @Test
    fun `no restrictions passes at once`() {
        // A successful body without a payload has no restrictions to show.
        server.enqueue(MockResponse().setBody("""{"success": true}"""))
        val viewModel = openCheck(RestrictionsType.Camera)

        viewModel.onInit()

        assertEquals(RestrictionsViewCommand.Exit, viewModel.nextCommand())
        // No Requested status, since no dialog was ever shown.
        assertEquals(listOf(RestrictionsStatus.Loading, RestrictionsStatus.Passed), statuses)
    }

    private class Declines : ErrorConverterProcessor.ErrorConverter<Any>() {
        override fun createError(response: Any): Throwable? = null
    }
}
