/*
 * Multi-line text input built on TextInputHolder. It inflates its own layout and gives the parent
 * its edit text as the input and its root as the background, and it adds a counter, a title and a
 * trailing icon. setData passes the shared fields to the parent, then binds the extra views and
 * the enabled state. setEnabled copies that state onto the icon. The icon tint, which has a
 * separate disabled colour, is set when the view is attached.
 */
package ru.belnolor.design_system.components.text_area

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.compose.runtime.internal.StabilityInferred
import dev.androidbroadcast.vbpd.EagerViewBindingProperty
import dev.androidbroadcast.vbpd.LazyViewBindingProperty
import dev.androidbroadcast.vbpd.ViewBindingProperty
import ru.belnolor.design_system.Dimens
import ru.belnolor.design_system.R
import ru.belnolor.design_system.buildColorStateList
import ru.belnolor.design_system.components.text_input_holder.TextInputHolder
import ru.belnolor.design_system.data.ColorParams
import ru.belnolor.design_system.databinding.ComponentTextAreaBinding
import ru.belnolor.design_system.extensions.bindIcon
import ru.belnolor.design_system.extensions.bindText
import ru.belnolor.util.android.extensions.initImageLoader
import ru.belnolor.util.android.extensions.inflateLayout

@StabilityInferred(parameters = 0)
class TextArea @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
) : TextInputHolder(context, attrs) {

  /**
   * Initializers run in order, so the layout is inflated before the binding property below is
   * created. The eager edit-mode binding needs those children to exist already.
   */
  init {
    inflateLayout(R.layout.component_text_area)
    initImageLoader()
    with(Dimens) {
      setPadding(doubleStandard, 0, doubleStandard, 0)

      minHeight = minInputHeight
    }
  }

  /**
   * In edit mode (layout preview) the binding is made at once; otherwise it is bound on first
   * access.
   */
  private val viewBindingProperty: ViewBindingProperty<TextArea, ComponentTextAreaBinding> =
    if (isInEditMode) {
      EagerViewBindingProperty(ComponentTextAreaBinding.bind(this))
    } else {
      LazyViewBindingProperty<TextArea, ComponentTextAreaBinding>(ComponentTextAreaBinding::bind)
    }
  private val viewBinding by viewBindingProperty
  override val vInput: () -> AppCompatEditText = { viewBinding.editText }
  override val vInputBg: () -> View = { viewBinding.root }

  override fun onAttachedToWindow() {
    super.onAttachedToWindow()

    with(viewBinding) {
      iconView.imageTintList =
        this@TextArea.buildColorStateList(
          ColorParams(
            defaultColor = R.color.selector_text_area_icon,
            disabledColor = R.color.ds_disable,
          ),
        )
    }
  }

  fun setData(data: TextAreaData) {
    super.setData(data)
    with(viewBinding) {
      counterView.bindText(data.counterStub, goneIfEmpty = false)
      titleView.bindText(data.counter)
      iconView.bindIcon(data.icon)
      // This is the view's own isEnabled, so it goes through the setEnabled override and also
      // updates the icon.
      isEnabled = data.isEnabled
    }
  }

  override fun setEnabled(enabled: Boolean) {
    super.setEnabled(enabled)
    viewBinding.iconView.isEnabled = enabled
  }

  fun setOnIconClickListener(listener: OnClickListener) {
    viewBinding.iconView.setOnClickListener(listener)
  }
}
