/*
 * Registers the promo code presentation layer into a Koin module supplied by the caller: two view
 * models, the interactor behind its interface, the activation mappers and one text input payload
 * manager. Constructors pull their collaborators with get(), so each must be registered somewhere
 * in the container before first resolution.
 */
package ru.belnolor.promocode.di.dependencies

import org.koin.core.definition.KoinDefinition
import org.koin.core.module.Module
import org.koin.core.module.dsl.factoryOf
import org.koin.core.module.dsl.singleOf
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import ru.belnolor.design_system.components.text_input_holder.helper.TextInputPayloadManager
import ru.belnolor.promocode.data.interactor.PromoCodeInteractorImpl
import ru.belnolor.promocode.domain.interactor.PromoCodeInteractor
import ru.belnolor.promocode.presentation.activation.PromoActivationViewModel
import ru.belnolor.promocode.presentation.activation.mapper.PromoActivationToastFactory
import ru.belnolor.promocode.presentation.activation.mapper.PromoActivationUIDataMapper
import ru.belnolor.promocode.presentation.router.PromoCodePath
import ru.belnolor.promocode.presentation.share.PromoShareViewModel

@Suppress("MaxLineLength")
object PresentationDependencies {

    /**
     * The result is the value of the last statement in the with block, the TextInputPayloadManager
     * definition; reordering the registrations changes what is returned.
     */
    fun inject(module: Module): KoinDefinition<TextInputPayloadManager> =
        with(module) {
            factory {
                // The coordinator is resolved under the PromoCodePath qualifier, as in the
                // activation view model below; an unqualified get() would look up a different
                // definition.
                PromoShareViewModel(
                    profileInteractor = get(),
                    resourceManager = get(),
                    coordinator = get(
                        named<PromoCodePath>()
                    ),
                    appValuesStorage = get(),
                    walletBalanceProvider = get(),
                    coroutineRunner = get(),
                    toastManager = get()
                )
            }
            factory {
                PromoActivationViewModel(
                    promoCodeInteractor = get(),
                    dispatchersProvider = get(),
                    uiDataMapper = get(),
                    coordinator = get(
                        named<PromoCodePath>()
                    ),
                    textInputPayloadManager = get(),
                    toastFactory = get(),
                    toastManager = get()
                )
            }
            // bind lets a request for PromoCodeInteractor receive a new PromoCodeInteractorImpl.
            factoryOf(::PromoCodeInteractorImpl) bind PromoCodeInteractor::class
            factoryOf(::PromoActivationUIDataMapper)
            factoryOf(::PromoActivationToastFactory)
            // singleOf keeps one instance per container, so every activation view model shares it.
            singleOf(::TextInputPayloadManager)
        }
}
