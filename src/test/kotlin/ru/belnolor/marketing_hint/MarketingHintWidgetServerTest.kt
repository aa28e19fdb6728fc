/*
 * Runs MarketingHintWidgetViewModel over a real MarketingHintInteractor whose Retrofit
 * MarketingHintApi talks to a MockWebServer. Answers are decoded with kotlinx.serialization, and
 * MarketingHint goes through MarketingHintDeserializer and ActionDtoMapper. Dispatchers are the
 * real ones, so network work finishes on other threads, and awaitValue polls for results while
 * idling the main looper between reads. A RentObserver reporting no rent and a LifecycleOwner held
 * in RESUMED complete the view model's inputs. The test loads the active hint on resume, then taps
 * it and expects a HandleAction command and a POST marking the hint viewed.
 */
package ru.belnolor.marketing_hint

import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import kotlinx.coroutines.flow.flowOf
import kotlinx.serialization.json.Json
import kotlinx.serialization.modules.SerializersModule
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory
import ru.belnolor.analytics_events.data.mapper.AnalyticsEventsMapperImpl
import ru.belnolor.common.data.dto.rating.RatingGoalDto
import ru.belnolor.common.data.mapper.RatingGoalDtoMapper
import ru.belnolor.common.domain.entity.UiBlockAction
import ru.belnolor.common.domain.entity.rating.Goal
import ru.belnolor.common.domain.mapper.JsonReader
import ru.belnolor.components.data.mapper.ActionDtoMapper
import ru.belnolor.components.data.mapper.DetailsDtoMapper
import ru.belnolor.components.data.mapper.HeaderDtoMapper
import ru.belnolor.components.data.mapper.InfoTopicDtoMapper
import ru.belnolor.components.data.mapper.SizeDtoMapper
import ru.belnolor.components.data.mapper.ToastNotificationInformationDtoMapper
import ru.belnolor.components.di.CommonActionsAdapterProvider
import ru.belnolor.core_network.provider.ApiUrlProvider
import ru.belnolor.marketing_hint.data.api.MarketingHintApi
import ru.belnolor.marketing_hint.data.api.serializer.MarketingHintDeserializer
import ru.belnolor.marketing_hint.data.interactor.MarketingHintInteractor
import ru.belnolor.marketing_hint.data.mapper.MarketingHintMapper
import ru.belnolor.marketing_hint.domain.entity.MarketingHint
import ru.belnolor.marketing_hint.presentation.widget.MarketingHintWidgetViewCommand
import ru.belnolor.marketing_hint.presentation.widget.MarketingHintWidgetViewModel
import ru.belnolor.marketing_hint.presentation.widget.mapper.MarketingHintWidgetUiDataMapper
import ru.belnolor.rent.domain.entity.Rent
import ru.belnolor.rent.domain.interactor.RentObserver
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.domain.DispatchersProviderImpl
import java.util.concurrent.TimeUnit

/**
 * The map's marketing hint (MarketingHintWidget's view model over the hints service on this
 * machine): the active hint is shown, and a tap hands its action on and marks it viewed.
 */
@RunWith(RobolectricTestRunner::class)
class MarketingHintWidgetServerTest {

    private val server = MockWebServer().apply { start() }
    private val dispatchers = DispatchersProviderImpl()
    /**
     * Registers the common actions adapter factory. This one Gson serves jsonReader,
     * ActionDtoMapper and the hint deserializer.
     */
    private val gson: Gson = GsonBuilder()
        .registerTypeAdapterFactory(CommonActionsAdapterProvider.getActionsAdapterFactory())
        .create()
    private val jsonReader = object : JsonReader {
        override fun parseJson(string: String): JsonElement? = JsonParser.parseString(string)
        override fun toJsonString(jsonElement: JsonElement) = jsonElement.toString()
        override fun parseJsonMap(jsonString: String): Map<*, *> = gson.fromJson(jsonString, Map::class.java)
        override fun toMap(jsonElement: JsonElement): Map<*, *> = gson.fromJson(jsonElement, Map::class.java)
    }
    /**
     * Addresses resolve to the server: a service URL becomes a server path under the service name,
     * and resolveUrl turns null into an empty string.
     */
    private val actionDtoMapper = ActionDtoMapper(
        urlProvider = object : ApiUrlProvider {
            override fun resolveUrl(url: String?) = url.orEmpty()
            override fun getBffServiceUrl(bffServiceName: String) = server.url("/$bffServiceName/").toString()
            override val bffUrl = server.url("/").toString()
            override val apiUrl = server.url("/").toString()
        },
        detailsMapper = DetailsDtoMapper(InfoTopicDtoMapper(), HeaderDtoMapper(SizeDtoMapper())),
        ratingGoalMapper = object : RatingGoalDtoMapper {
            // Throws if it is ever called, which fails the test.
            override fun toGoal(dto: RatingGoalDto?): Goal = error("no rating goals here")
        },
        analyticsEventsMapper = AnalyticsEventsMapperImpl(jsonReader),
        toastMapper = ToastNotificationInformationDtoMapper(),
        gson = gson,
        jsonReader = jsonReader,
    )
    private val json = Json {
        // Unknown keys in the answers are skipped instead of failing the decode.
        ignoreUnknownKeys = true
        serializersModule = SerializersModule {
            // MarketingHint is decoded contextually, through the Gson-based deserializer and its
            // mapper.
            contextual(MarketingHint::class, MarketingHintDeserializer(gson, MarketingHintMapper(actionDtoMapper)))
        }
    }
    private val api = Retrofit.Builder()
        .baseUrl(server.url("/"))
        .addConverterFactory(json.asConverterFactory("application/json".toMediaType()))
        .build()
        .create(MarketingHintApi::class.java)

    private val viewModel = MarketingHintWidgetViewModel(
        CoroutineRunner(dispatchers),
        MarketingHintWidgetUiDataMapper(),
        MarketingHintInteractor(api, CoroutineRunner(dispatchers), dispatchers, object : RentObserver {
            override val rentFlow = flowOf<Rent?>()
            override suspend fun fetchCurrentRent(): Rent? = null
            override fun getCurrentRent(): Rent? = null
            override fun isRentActive() = false
            override fun getLastRent(): Rent? = null
        }),
    )

    /**
     * Already RESUMED, and handed to onResume and onPause as the owner making those calls.
     */
    private val screen = object : LifecycleOwner {
        override val lifecycle = LifecycleRegistry(this).apply { currentState = Lifecycle.State.RESUMED }
    }

    @After
    fun tearDown() = server.shutdown()

    /**
     * Runs up to 200 rounds. Each round idles the main looper so posted results land, then returns
     * the first non-null read, else sleeps 25 ms. After about 5 s of sleeping it throws.
     */
    private fun <T> awaitValue(read: () -> T?): T {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            read()?.let { return it }
            Thread.sleep(25)
        }
        error("nothing came")
    }

    @Test
    fun `the active hint is shown, and a tap hands its action on and marks the hint viewed`() {
        server.dispatcher = object : Dispatcher() {
            // The active-hint path gets the hint body; any other path, including the view POST,
            // gets an empty object.
            override fun dispatch(request: RecordedRequest) = when (request.path) {
                "/api/v1/marketing-hints/active" -> MockResponse().setBody(
                    """{"success":true,"hint":{"id":"7","title":"Park in the zone","subtitle":"Get 100 bonuses",
                       "action":{"type":"deepLink","deepLink":"deli://bonuses"}}}"""
                )
                else -> MockResponse().setBody("{}")
            }
        }

        viewModel.onInit()
        // An empty observer keeps the LiveData observed for the rest of the test.
        viewModel.stateLiveData.observeForever { }

        // The widget asks for the hint each time its screen resumes
        val hint = awaitValue {
            // onResume is repeated on each poll only until the server has counted a request; after
            // that the loop just reads the state.
            if (server.requestCount == 0) viewModel.onResume(screen)
            viewModel.stateLiveData.value?.hintInfo
        }
        assertEquals("Park in the zone", hint.title)
        assertEquals("Get 100 bonuses", hint.subTitle)
        // The first recorded request is the active-hint fetch; takeRequest gives up with null
        // after 5 s.
        assertEquals("/api/v1/marketing-hints/active", server.takeRequest(5, TimeUnit.SECONDS)?.path)

        viewModel.onInfoClicked()

        // The tap posts HandleAction carrying the hint's deepLink action.
        val command = viewModel.commandEvent.value as MarketingHintWidgetViewCommand.HandleAction
        assertEquals("deli://bonuses", (command.action as UiBlockAction.Deeplink).deeplink)
        // Takes recorded requests until a POST appears. A 5 s timeout returns null, which ends the
        // sequence and leaves viewed null.
        val viewed = generateSequence { server.takeRequest(5, TimeUnit.SECONDS) }.firstOrNull { it.method == "POST" }
        assertNotNull(viewed)
        // The view POST goes to the v2 path built with the hint's id, 7.
        assertEquals("/api/v2/marketing-hints/7/view", viewed!!.path)
        viewModel.onPause(screen)
    }
}
