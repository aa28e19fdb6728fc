/*
 * Binds a PaymentItem row by queuing its icon load through the SDK image loader, then setting the
 * texts and a click listener. matches selects this delegate for PaymentItem values, and getIndex
 * keys them by hash code.
 */
package spay.ui

import androidx.viewbinding.ViewBinding

import coil.request.ImageRequest

import kotlin.jvm.internal.Ref

import spay.sdk.SPaySdkApp

internal class PaymentItemDelegate(
    val bindingFactory: PaymentItemBindingFactory,
) : FunctionRefBinding<PaymentItemBinding>(PaymentItemFunction) {
    override fun getIndex(param: Any): Int {
        return (param as PaymentItem).hashCode()
    }

    override fun bind(
        binding: ViewBinding,
        item: Any,
    ) {
        binding as PaymentItemBinding
        item as PaymentItem
        // When the SDK component is not set, the icon load is skipped, but the texts and listener
        // are still bound.
        val component = SPaySdkApp.instance.sdkComponent
        if (component != null) {
            val config = (component as SdkComponentImpl).imageLoaderConfig()
            config.imageLoader.enqueue(
                ImageRequest.Builder(config.context)
                    .data(item.imageUrl)
                    .target(binding.icon)
                    .apply { ImageRequestConfigurer.invoke(this) }
                    .build(),
            )
        }
        binding.title.text = item.title
        binding.subtitle.text = item.subtitle
        // Each bind creates a new LongRef, so any timing held in it starts fresh when the row is
        // rebound.
        binding.container.setOnClickListener(PaymentItemClickListener(Ref.LongRef(), this, item))
    }

    override fun matches(
        item: Any,
    ): Boolean {
        return item is PaymentItem
    }
}
