/*
 * Decodes server JSON with kotlinx.serialization, using the project's serializers module plus a
 * contextual Url serializer, and checks how SDUI modules and actions are chosen by their type
 * field. Modules of an unknown type are kept as their raw JSON. The action deserializer returns
 * null for an unknown type or for a type lacking its data. An Ok action with an unknown action id
 * still decodes, with a null actionId.
 */
package ru.belnolor.core_entity

import kotlinx.serialization.PolymorphicSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.modules.SerializersModule
import kotlinx.serialization.modules.plus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import ru.belnolor.core_entity.entity.common.Dp
import ru.belnolor.core_entity.entity.common.Url
import ru.belnolor.core_entity.entity.sdui.Divider
import ru.belnolor.core_entity.entity.sdui.SduiModule
import ru.belnolor.core_entity.entity.sdui.Space
import ru.belnolor.core_entity.entity.sdui.UnknownSduiModule
import ru.belnolor.core_entity.entity.sdui.action.ActionId
import ru.belnolor.core_entity.entity.sdui.action.SduiAction
import ru.belnolor.core_entity.module.createSerializersModule
import ru.belnolor.core_entity.serializer.action.ActionDeserializer

class SduiModuleDeserializationTest {

    /**
     * ignoreUnknownKeys lets the decoder skip fields the target classes do not declare instead of
     * failing.
     */
    private val json = Json {
        ignoreUnknownKeys = true
        serializersModule = createSerializersModule(emptyList()) + SerializersModule {
            contextual(Url::class, Url.serializer())
        }
    }

    @Test
    fun `modules are picked by type, unknown ones are kept raw`() {
        // Four cases in one list: divider with style line gives Divider.Line, SduiSpace with
        // height 8 gives Space(Dp(8)), Space without a height falls back to Dp(0), and the unknown
        // Banner keeps its exact source text.
        val modules = json.decodeFromString(
            ListSerializer(PolymorphicSerializer(SduiModule::class)),
            """[{"type":"divider","style":"line"},{"type":"SduiSpace","height":8},{"type":"Space"},{"type":"Banner","x":1}]""",
        )

        assertEquals(Divider.Line, modules[0])
        assertEquals(Space(Dp(8)), modules[1])
        assertEquals(Space(Dp(0)), modules[2])
        assertEquals(UnknownSduiModule("""{"type":"Banner","x":1}"""), modules[3])
    }

    @Test
    fun `actions of unknown type or without their data are dropped`() {
        val ok = json.decodeFromString(
            ActionDeserializer(),
            """{"type":"ok","actionId":"unknown_id","analyticsEventsWithParameters":[{"title":"e_tap","parameters":{"n":1}}]}""",
        ) as SduiAction.Ok

        // The unknown id "unknown_id" becomes null while the action itself survives. The integer
        // parameter n decodes as the Long 1.
        assertNull(ok.actionId)
        assertEquals(mapOf("n" to 1L), ok.analyticsEvents!!.single().parameters)
        // UrlApp is a known type without its data and Teleport is an unknown type; both decode to
        // null.
        assertNull(json.decodeFromString(ActionDeserializer(), """{"type":"UrlApp"}"""))
        assertNull(json.decodeFromString(ActionDeserializer(), """{"type":"Teleport"}"""))
        // The type is written "Ok" here but "ok" above, and both decode to SduiAction.Ok. The
        // first ActionId entry's name decodes back to that same entry.
        assertEquals(ActionId.entries.first(), (json.decodeFromString(
            ActionDeserializer(), """{"type":"Ok","actionId":"${ActionId.entries.first().name}"}""",
        ) as SduiAction.Ok).actionId)
    }
}
