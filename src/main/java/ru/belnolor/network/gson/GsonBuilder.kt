package ru.belnolor.network.gson

import com.google.gson.Gson
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.TypeAdapterFactory
import ru.belnolor.core_network.provider.ApiUrlProvider
import ru.belnolor.network.entity.GmtDate
import ru.belnolor.network.entity.IconUrl

object GsonBuilder {

    /**
     * Factories are registered in the given order. Icon addresses are resolved through
     * [apiUrlProvider], as the kotlinx UrlSerializer does.
     */
    fun create(
        factories: List<TypeAdapterFactory>,
        apiUrlProvider: ApiUrlProvider,
        isSerializeNullsEnabled: Boolean,
    ): Gson = com.google.gson.GsonBuilder()
        .apply { factories.forEach(::registerTypeAdapterFactory) }
        .registerTypeAdapter(IconUrl::class.java, iconUrlDeserializer(apiUrlProvider))
        .registerTypeAdapter(GmtDate::class.java, JsonDeserializer { json, _, _ -> GmtDate(json.asString) })
        .apply { if (isSerializeNullsEnabled) serializeNulls() }
        .create()

    /**
     * A bare string is the address itself; an object carries it in "url". Anything else, or an
     * object without "url", reads as no icon.
     */
    private fun iconUrlDeserializer(apiUrlProvider: ApiUrlProvider) =
        JsonDeserializer<IconUrl?> { json, _, _ ->
            json.iconPath()?.let { path -> IconUrl(apiUrlProvider.resolveUrl(path)) }
        }

    private fun JsonElement.iconPath(): String? = when {
        isJsonPrimitive -> asString
        isJsonObject -> asJsonObject.get("url")?.takeIf { it.isJsonPrimitive }?.asString
        else -> null
    }
}
