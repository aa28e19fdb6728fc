/*
 * Checks the project's Gson setup, built from a runtime type adapter factory and a URL resolver. A
 * mixed list of items is read into subtypes chosen by their "type" label, and icon addresses
 * written as a bare path or as an object come out as absolute addresses. A server timestamp with
 * milliseconds and a zone offset is read at the right instant.
 */
package ru.belnolor.network.gson

import com.google.gson.JsonParseException
import com.google.gson.annotations.SerializedName
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import java.time.Instant
import ru.belnolor.core_network.provider.ApiUrlProvider
import ru.belnolor.network.entity.GmtDate
import ru.belnolor.network.entity.IconUrl
import ru.belnolor.network.entity.toIconUrl

class GsonBuilderTest {

    /**
     * The label lives on the base class, so every subtype keeps its "type" value after it is read.
     */
    private sealed class Item {
        @SerializedName("type") var type: String? = null
        class Icon(@SerializedName("iconUrl") val iconUrl: IconUrl?) : Item()
        class Text(@SerializedName("text") val text: String?) : Item()
    }

    private val apiUrlProvider = object : ApiUrlProvider {
        // Anything containing "://" is kept as it is; anything else has its leading slashes
        // removed and is joined to the base, so "/img/a.png" becomes img/a.png under the base.
        override fun resolveUrl(url: String?) =
            if (url.orEmpty().contains("://")) url.orEmpty() else "https://api.test/" + url.orEmpty().trimStart('/')
        override fun getBffServiceUrl(bffServiceName: String) = ""
        override val bffUrl = ""
        override val apiUrl = "https://api.test/"
    }

    /**
     * Only the labels "icon" and "text" are registered; any other label has no subtype to read
     * into.
     */
    private val gson = GsonBuilder.create(
        listOf(
            RuntimeTypeAdapterFactory.of(Item::class.java)
                .registerSubtype(Item.Icon::class.java, "icon")
                .registerSubtype(Item.Text::class.java, "text")
        ),
        apiUrlProvider,
        false,
    )

    @Test
    fun `subtype is picked by its label and icon addresses are resolved in both forms`() {
        val items = gson.fromJson(
            """[{"type":"icon","iconUrl":"/img/a.png"},{"type":"icon","iconUrl":{"url":"https://cdn/b.png"}},
               {"type":"icon"},{"type":"text","text":"hi"}]""",
            Array<Item>::class.java,
        )

        // The first icon is a path joined to the base, the second keeps its absolute object form,
        // and the third has no iconUrl at all, so its null maps to an empty string.
        assertEquals(
            listOf("https://api.test/img/a.png", "https://cdn/b.png", ""),
            items.take(3).map { (it as Item.Icon).iconUrl.toIconUrl() },
        )
        assertEquals("text", items[3].type)
        assertEquals("hi", (items[3] as Item.Text).text)
        // "video" is not a registered label, so reading it fails with JsonParseException instead
        // of producing an Item.
        assertThrows(JsonParseException::class.java) {
            gson.fromJson("""{"type":"video"}""", Item::class.java)
        }
    }

    @Test
    fun `a server time with milliseconds and a zone offset is read at its instant`() {
        // Worked case: 10:00:00.123 at +03:00 is 07:00:00.123 UTC, so the epoch millis must equal
        // those of the Z instant with the milliseconds kept.
        val date = gson.fromJson("\"2024-05-01T10:00:00.123+03:00\"", GmtDate::class.java).toDate()

        assertEquals(Instant.parse("2024-05-01T07:00:00.123Z").toEpochMilli(), date?.time)
    }
}
