/*
 * Registers Koin definitions for the HTTP stack: an OkHttpClient and a Retrofit whose response
 * bodies pass through ResponseConverterFactory. Bodies are parsed either by a Gson from
 * GsonProvider or by a kotlinx Json. The serialization path chains base definitions: the Url
 * serializer feeds the contextual SerializersModule, which feeds the base Json, which a qualified
 * Json extends with SDUI and caller-supplied modules. Each stack's definitions share one
 * qualifier, so several clients can live side by side, while the validator and error processor are
 * always resolved unqualified.
 */
package ru.belnolor.network.di

import com.google.gson.Gson
import com.google.gson.TypeAdapterFactory
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonBuilder
import kotlinx.serialization.modules.EmptySerializersModule
import kotlinx.serialization.modules.SerializersModule
import kotlinx.serialization.modules.plus
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import org.koin.core.definition.KoinDefinition
import org.koin.core.module.Module
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.kotlinx.serialization.asConverterFactory
import ru.belnolor.core_entity.entity.common.Icon
import ru.belnolor.core_entity.entity.common.Url
import ru.belnolor.core_entity.entity.sdui.SduiModule
import ru.belnolor.core_entity.module.createSerializersModule
import ru.belnolor.core_network.provider.ApiUrlProvider
import ru.belnolor.core_network.serializer.IconDeserializer
import ru.belnolor.core_network.serializer.UrlSerializer
import ru.belnolor.core_serializer_utils.KDeserializerTyped
import ru.belnolor.network.converters.ResponseConverterFactory
import ru.belnolor.network.gson.GsonProvider
import ru.belnolor.network.providers.OkHttpProvider

object NetworkDependencies {

    /**
     * Gson variant that declares only the qualified OkHttpClient and Retrofit; the Retrofit builds
     * its own Gson from additionalFactories.
     */
    fun declareNetworkModule(
        module: Module,
        qualifier: Qualifier? = null,
        addBaseInterceptors: Boolean = true,
        additionalFactories: List<TypeAdapterFactory> = emptyList(),
        baseUrl: ((Scope) -> String)? = null,
        okHttpClient: ((Scope) -> OkHttpClient?)? = null,
        isSerializeNullsEnabled: Boolean = false
    ) {
        module.declareClientAndRetrofit(
            qualifier,
            okHttpClient,
            addBaseInterceptors,
            additionalFactories,
            isSerializeNullsEnabled,
            baseUrl
        )
    }

    /**
     * Registers the unqualified definitions the kotlinx path resolves through get.
     * declareFullNetworkModule needs the SerializersModule in every case, and the base Json
     * whenever its qualifier is non-null.
     */
    fun declareSerializationDefinitions(module: Module) {
        module.declareUrlSerializer()
        module.declareSerializersModule()
        module.declareJson()
    }

    /**
     * Besides the client and Retrofit, this variant declares a Gson and a Json under the same
     * qualifier, and its Retrofit parses with that Json.
     */
    fun declareFullNetworkModule(
        module: Module,
        qualifier: Qualifier? = null,
        addBaseInterceptors: Boolean = true,
        additionalModule: Scope.() -> SerializersModule = { EmptySerializersModule() },
        additionalSduiItems: List<KDeserializerTyped<out SduiModule>> = emptyList(),
        additionalGsonFactories: List<TypeAdapterFactory> = emptyList(),
        baseUrl: ((Scope) -> String)? = null,
        okHttpClient: ((Scope) -> OkHttpClient?)? = null,
        isSerializeNullsEnabled: Boolean = false
    ) {
        module.declareAllNetworkDefinitions(
            qualifier = qualifier,
            okHttpClient = okHttpClient,
            addBaseInterceptors = addBaseInterceptors,
            baseUrl = baseUrl,
            additionalModule = additionalModule,
            additionalSduiItems = additionalSduiItems,
            additionalGsonFactories = additionalGsonFactories,
            isSerializeNullsEnabled = isSerializeNullsEnabled
        )
    }

    private fun Module.declareAllNetworkDefinitions(
        qualifier: Qualifier?,
        okHttpClient: ((Scope) -> OkHttpClient?)?,
        addBaseInterceptors: Boolean,
        baseUrl: ((Scope) -> String)?,
        additionalModule: Scope.() -> SerializersModule,
        additionalSduiItems: List<KDeserializerTyped<out SduiModule>>,
        additionalGsonFactories: List<TypeAdapterFactory>,
        isSerializeNullsEnabled: Boolean
    ): KoinDefinition<Retrofit> {
        single<OkHttpClient>(qualifier) {
            // A caller lambda that returns null falls back to the provider's client, so
            // addBaseInterceptors only matters in that case.
            okHttpClient?.invoke(this) ?: get<OkHttpProvider>().createClient(addBaseInterceptors)
        }

        single<Gson>(qualifier) {
            get<GsonProvider>().createGson(additionalGsonFactories, isSerializeNullsEnabled)
        }

        single<Json>(qualifier) {
            // Resolving Json inside a Json definition only reaches the unqualified base definition
            // when qualifier is non-null; with a null qualifier the base Json is built directly.
            (if (qualifier == null) createJson() else get<Json>())
                .createJsonWithModules(this, additionalSduiItems, additionalModule, isSerializeNullsEnabled)
        }

        return single<Retrofit>(qualifier) {
            createSerializationRetrofit(qualifier, baseUrl)
        }
    }

    private fun Json.createJsonWithModules(
        scope: Scope,
        additionalSduiItems: List<KDeserializerTyped<out SduiModule>>,
        additionalModule: Scope.() -> SerializersModule,
        isSerializeNullsEnabled: Boolean
    ): Json {
        // Modules merge in this order: base contextual serializers, then SDUI deserializers, then
        // the caller's module. The caller's module is built with this scope only when the Json
        // singleton is first resolved. A class registered in two of them makes plus throw instead
        // of letting the later one win.
        val baseModule = serializersModule
        val sduiModule = createSerializersModule(additionalSduiItems)
        val additionalSerializersModule = additionalModule(scope)
        val mergedModule = baseModule
            .plus(sduiModule)
            .plus(additionalSerializersModule)

        return Json { copyJsonConfiguration(isSerializeNullsEnabled, mergedModule, this@createJsonWithModules) }
    }

    private fun Module.declareSerializersModule() {
        single<SerializersModule> {
            // IconDeserializer gets the same Url serializer instance that is registered for Url.
            createContextualSerializersModule(get<KSerializer<Url>>())
        }
    }

    private fun Scope.createContextualSerializersModule(urlSerializer: KSerializer<Url>): SerializersModule {
        return SerializersModule {
            contextual(Url::class, urlSerializer)
            contextual(Icon::class, IconDeserializer(urlSerializer))
        }
    }

    private fun Module.declareUrlSerializer() {
        single<KSerializer<Url>> { createUrlSerializer() }
    }

    private fun Scope.createUrlSerializer(): KSerializer<Url> {
        return UrlSerializer(get())
    }

    private fun Module.declareJson() {
        single<Json> { createJson() }
    }

    private fun Scope.createJson(): Json {
        return Json {
            // Fields the models lack are skipped instead of failing decoding.
            ignoreUnknownKeys = true
            explicitNulls = false
            // Needs the SerializersModule definition from declareSerializersModule.
            serializersModule = get()
        }
    }

    private fun Module.declareClientAndRetrofit(
        qualifier: Qualifier?,
        okHttpClient: ((Scope) -> OkHttpClient?)?,
        addBaseInterceptors: Boolean,
        additionalFactories: List<TypeAdapterFactory>,
        isSerializeNullsEnabled: Boolean,
        baseUrl: ((Scope) -> String)?
    ): KoinDefinition<Retrofit> {
        single<OkHttpClient>(qualifier) {
            // Same fallback as the full variant: a null from the caller lambda yields the
            // provider's client.
            okHttpClient?.invoke(this) ?: get<OkHttpProvider>()
                .createClient(addBaseInterceptors)
        }

        return single<Retrofit>(qualifier) {
            createGsonRetrofit(additionalFactories, isSerializeNullsEnabled, baseUrl, qualifier)
        }
    }

    private fun Scope.createGsonRetrofit(
        additionalFactories: List<TypeAdapterFactory>,
        isSerializeNullsEnabled: Boolean,
        baseUrl: ((Scope) -> String)?,
        qualifier: Qualifier?
    ): Retrofit {
        // A fresh Gson is created for each Retrofit here, independent of any Gson definition. The
        // client is resolved with the qualifier, while the validator and error processor are not.
        // Retrofit's builder throws if the resolved base URL's path does not end in a slash.
        return Retrofit.Builder()
            .addConverterFactory(
                ResponseConverterFactory(
                    converterFactory = GsonConverterFactory.create(
                        get<GsonProvider>().createGson(
                            typeFactories = additionalFactories,
                            isSerializeNullsEnabled = isSerializeNullsEnabled
                        )
                    ),
                    responseValidator = get(),
                    errorConverterProcessor = get()
                )
            )
            .baseUrl(baseUrl?.invoke(this) ?: get<ApiUrlProvider>().apiUrl)
            .client(get(qualifier))
            .build()
    }

    /**
     * Mirrors createGsonRetrofit but uses the Json of the same qualifier; the media type is what
     * the converter stamps on the request bodies it writes.
     */
    private fun Scope.createSerializationRetrofit(
        qualifier: Qualifier?,
        baseUrl: ((Scope) -> String)?
    ): Retrofit {
        return Retrofit.Builder()
            .addConverterFactory(
                ResponseConverterFactory(
                    converterFactory = get<Json>(qualifier).asConverterFactory(
                        "application/json; charset=utf-8".toMediaType()
                    ),
                    responseValidator = get(),
                    errorConverterProcessor = get()
                )
            )
            .baseUrl(baseUrl?.invoke(this) ?: get<ApiUrlProvider>().apiUrl)
            .client(get(qualifier))
            .build()
    }

    // Takes the base Json settings, overriding null handling and the serializers module.
    private fun JsonBuilder.copyJsonConfiguration(
        isSerializeNullsEnabled: Boolean,
        currentModule: SerializersModule,
        json: Json
    ) {
        // Only these three settings are copied from the base; every other option falls back to the
        // JsonBuilder defaults.
        ignoreUnknownKeys = json.configuration.ignoreUnknownKeys
        isLenient = json.configuration.isLenient
        encodeDefaults = json.configuration.encodeDefaults
        // With the default false, null properties are omitted when encoding and absent nullable
        // properties decode as null. With true, nulls are written, and an absent nullable property
        // without a default fails to decode.
        explicitNulls = isSerializeNullsEnabled
        serializersModule = currentModule
    }
}
