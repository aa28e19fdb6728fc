/*
 * Tests RatingChangeInteractorImpl against a MockWebServer through a real Retrofit API using plain
 * Gson. getChanges fetches the changes and returns them as a SerializedField payload, or null when
 * there is nothing to show. markChangesSeen sends a DELETE to the same path. The calls run inside
 * runBlocking, and the recorded requests are then checked in the order they were made.
 */
package ru.belnolor.profile_rating

import com.google.gson.Gson
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import ru.belnolor.core.navigation.FieldSerializer
import ru.belnolor.core.navigation.SerializedField
import ru.belnolor.profile_rating.data.api.ProfileRatingApi
import ru.belnolor.profile_rating.data.interactor.RatingChangeInteractorImpl
import ru.belnolor.rating.data.dto.ProfileRatingChangesDto

/** The rating changes the map start checks, from a rating service on this machine. */
class RatingChangesServerTest {

    private val server = MockWebServer().apply { start() }
    private val gson = Gson()

    /** The app's serializer of screen payloads: JSON plus the class. */
    private val fieldSerializer = object : FieldSerializer {
        // The value's runtime class is stored next to its JSON, which is how deserialize can
        // rebuild the same type later. A null value throws at the !!.
        override fun serialize(value: Any?) = SerializedField(gson.toJson(value), value!!::class.java)
        override fun deserialize(field: SerializedField): Any? = gson.fromJson(field.stringData, field.clazz)
    }

    /**
     * Built with plain Gson, without the items adapter factory the screen tests register.
     */
    private val interactor = RatingChangeInteractorImpl(
        Retrofit.Builder()
            .baseUrl(server.url("/"))
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()
            .create(ProfileRatingApi::class.java),
        fieldSerializer,
    )

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun `changes are handed on whole and marking them seen deletes them`() = runBlocking {
        server.enqueue(MockResponse().setBody("""{"title":"Level up","subtitle":"Gold","gradientColor":"#FFAA00"}"""))
        // The "{}" answers the DELETE sent by markChangesSeen; responses are consumed in request
        // order.
        server.enqueue(MockResponse().setBody("{}"))

        val payload = interactor.getChanges()!!
        interactor.markChangesSeen()

        assertEquals("GET /api/v2/profile/rating/changes", server.takeRequest().let { "${it.method} ${it.path}" })
        assertEquals("DELETE /api/v2/profile/rating/changes", server.takeRequest().let { "${it.method} ${it.path}" })
        // The cast works because serialize recorded the DTO's class, so deserialize rebuilds a
        // ProfileRatingChangesDto from the payload.
        val changes = fieldSerializer.deserialize(payload) as ProfileRatingChangesDto
        assertEquals("Level up" to "Gold", changes.title to changes.subtitle)
    }

    @Test
    fun `no changes give nothing to show`() = runBlocking {
        // A body with an empty title makes getChanges return null, so an empty title counts as no
        // changes.
        server.enqueue(MockResponse().setBody("""{"title":"","gradientColor":"#FFAA00"}"""))

        assertNull(interactor.getChanges())
    }
}
