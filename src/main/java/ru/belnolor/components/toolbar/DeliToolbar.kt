/*
 * A custom toolbar view inflates its layout and reads XML attributes for the title, subtitle,
 * icons, right action text and background. Callers can then restyle it or switch it between a
 * title mode and a search mode. setTitle and setSubtitle always end in resetSearch, so showing
 * text hides and empties the search field. expandSearch does the reverse: it hides the title row
 * and shows the input with the keyboard. setSearchState sends the three DeliToolbarSearchState
 * objects down these paths, and the ToolbarBackgroundDrawable background is rebuilt on every
 * colour change.
 */
package ru.belnolor.components.toolbar

import android.content.Context
import android.graphics.PorterDuff
import android.text.Editable
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.activity.ComponentActivity
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.components.R
import ru.belnolor.components.databinding.DeliToolbarBinding
import ru.belnolor.components.edittext.SimpleTextWatcher
import ru.belnolor.components.view.extensions.setThrottledClickListener
import ru.belnolor.util.android.extensions.hideKeyboard
import ru.belnolor.util.android.extensions.inflateLayout
import ru.belnolor.util.android.extensions.showKeyboard
import ru.belnolor.util.android.extensions.setVisible

class DeliToolbar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * The binding looks up R.id.V, so it can be used only after the inflateLayout call in init.
     */
    private val viewBinding: DeliToolbarBinding by viewBinding(DeliToolbarBinding::bind, R.id.V)

    /**
     * Colour resource id from the toolbarBackground attribute, kept so setB2bStyle(false) can
     * restore it after the b2b style replaced the background.
     */
    private var backgroundColor = 0
    /**
     * When true, setTitle shows either the title text or the logo; when false, it shows both.
     */
    private var autoHideEmpty = true

    init {
        inflateLayout(R.layout.a)

        val typedArray = context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.DeliToolbar,
            0,
            0,
        )
        // Read before setTitle, because setTitle checks this flag.
        autoHideEmpty = typedArray.getBoolean(R.styleable.DeliToolbar_toolbarAutoHideEmpty, true)
        // A missing string attribute becomes an empty string, which the blank checks in the
        // setters turn into a hidden view.
        setTitle(typedArray.getString(R.styleable.DeliToolbar_toolbarTitle) ?: "")
        setSubtitle(typedArray.getString(R.styleable.DeliToolbar_toolbarSubtitle) ?: "")
        // A missing icon attribute gives 0, and setLeftIcon and setRightIcon hide their view for
        // 0.
        setLeftIcon(typedArray.getResourceId(R.styleable.DeliToolbar_toolbarLeftIcon, 0))
        setRightIcon(typedArray.getResourceId(R.styleable.DeliToolbar_toolbarRightIcon, 0))
        setRightAction(typedArray.getString(R.styleable.DeliToolbar_toolbarRightAction) ?: "")
        backgroundColor = typedArray.getResourceId(R.styleable.DeliToolbar_toolbarBackground, R.color.q)
        setDeliBackground(backgroundColor)
        // toolbarShowBack overrides any toolbarLeftIcon read above, putting in the back drawable
        // and a back-press handler.
        if (typedArray.getBoolean(R.styleable.DeliToolbar_toolbarShowBack, false)) {
            setLeftIcon(R.drawable.j)
            setOnLeftIconClickListener { onBackClicked(context, it) }
        }
        typedArray.recycle()

        // The maximum Z keeps this view drawn above siblings that have a lower Z.
        ViewCompat.setZ(this, Float.MAX_VALUE)
    }

    /**
     * Delegates to the activity's back dispatcher; nothing happens when the context is not itself
     * a ComponentActivity, for example a wrapped context.
     */
    private fun onBackClicked(context: Context?, v: View) {
        (context as? ComponentActivity)?.onBackPressedDispatcher?.onBackPressed()
    }

    /**
     * Leaves search mode by emptying the query and hiding the input and its icon. Clearing the
     * editable also runs the watchers added by setOnSearchTextChangesListener, which then receive
     * an empty string.
     */
    private fun resetSearch() {
        with(viewBinding) {
            searchInput.editableText.clear()
            searchInput.isVisible = false
            searchIcon.isVisible = false
        }
    }

    /**
     * Focus is requested before the keyboard is shown so the typed text goes to the search input.
     */
    private fun showKeyboardForSearch() {
        viewBinding.searchInput.requestFocus()
        context.showKeyboard(viewBinding.searchInput)
    }

    private fun clearSearchText(binding: DeliToolbarBinding) {
        binding.searchInput.editableText.clear()
    }

    /**
     * titleText holds the text from setRightAction, so this hides the right action and leaves the
     * title (menuText) as it is.
     */
    fun hideRightAction() {
        viewBinding.titleText.isVisible = false
    }

    /**
     * Feeds the current menuText back through setTitle, which redoes the title/logo choice and
     * closes search, then restores the default right icon.
     */
    fun resetToDefault() {
        hideRightAction()
        setTitle(viewBinding.menuText.text.toString())
        setRightIcon(R.drawable.z)
    }

    /**
     * The left-icon tint is reused for the right icon, and titleColor is reused for the right
     * action and the search field.
     */
    fun applyColors(
        @ColorRes background: Int,
        @ColorRes tinLeftIcon: Int,
        @ColorRes titleColor: Int,
        @ColorRes subTitleColor: Int,
    ) {
        setDeliBackground(background)
        setTintLeftIcon(tinLeftIcon)
        setTintRightIcon(tinLeftIcon)
        setTitleColor(titleColor)
        setRightActionColor(titleColor)
        setSearchColor(titleColor)
        setSubTitleColor(subTitleColor)
    }

    /**
     * Hides the title, subtitle, logo and right icon and shows rightAction (still hidden if
     * blank). It then shows the input with a search icon whose throttled click only clears the
     * query. The mode lasts until setTitle or setSubtitle runs resetSearch.
     */
    fun expandSearch(rightAction: String) {
        with(viewBinding) {
            menuText.isVisible = false
            subtitleText.isVisible = false
            logoImage.isVisible = false
            clearIcon.isVisible = false

            setRightAction(rightAction)

            searchIcon.isVisible = true
            searchIcon.setThrottledClickListener {
                clearSearchText(this)
            }

            searchInput.isVisible = true
            showKeyboardForSearch()
        }
    }

    /**
     * b2b uses fixed colour resources; otherwise the XML background saved in init comes back, with
     * b-coloured icons and text.
     */
    fun setB2bStyle(b2b: Boolean) {
        if (b2b) {
            applyColors(
                R.color.b,
                R.color.w,
                R.color.w,
                R.color.w,
            )
        } else {
            applyColors(
                backgroundColor,
                R.color.b,
                R.color.b,
                R.color.b,
            )
        }
    }

    /**
     * Each call builds a new ToolbarBackgroundDrawable and fills it with the resolved colour int
     * before attaching it as the background.
     */
    fun setDeliBackground(
        @ColorRes color: Int,
    ) {
        val background = ToolbarBackgroundDrawable(context)
        background.setFillColor(
            ContextCompat.getColor(context, color),
        )

        setBackground(background)
    }

    /**
     * An id of 0 clears the image and hides the icon; any other id shows it.
     */
    fun setLeftIcon(@DrawableRes resId: Int) {
        viewBinding.navIcon.setImageResource(resId)
        viewBinding.navIcon.isVisible = resId != 0
    }

    fun setOnLeftIconClickListener(listener: (View) -> Unit) {
        viewBinding.navIcon.setOnClickListener(listener)
    }

    fun setOnRightActionClickListener(listener: (View) -> Unit) {
        viewBinding.titleText.setOnClickListener(listener)
    }

    /**
     * The listener receives clearIcon, the same view that setRightIcon changes, and repeated
     * clicks are throttled.
     */
    fun setOnRightIconClickListener(
        listener: (View) -> Unit,
    ) {
        viewBinding.clearIcon.setThrottledClickListener { listener(viewBinding.clearIcon) }
    }

    /**
     * Each call adds another watcher; earlier ones stay attached, and after every change each of
     * them gets the full current text.
     */
    fun setOnSearchTextChangesListener(textChanges: (String) -> Unit) {
        viewBinding.searchInput.addTextChangedListener(
            object : SimpleTextWatcher() {
                override fun afterTextChanged(s: Editable?) {
                    super.afterTextChanged(s)
                    textChanges(s.toString())
                }
            },
        )
    }

    /**
     * Blank text hides the action: " " hides it, while "Cancel" shows it.
     */
    fun setRightAction(rightAction: String) {
        viewBinding.titleText.text = rightAction
        viewBinding.titleText.isVisible = rightAction.isNotBlank()
    }

    fun setRightActionColor(@ColorRes resId: Int) {
        viewBinding.titleText.setTextColor(ContextCompat.getColor(context, resId))
    }

    fun setRightIcon(@DrawableRes resId: Int) {
        viewBinding.clearIcon.setImageResource(resId)
        viewBinding.clearIcon.isVisible = resId != 0
    }

    fun setRightIconVisible(visible: Boolean) {
        viewBinding.clearIcon.setVisible(visible)
    }

    /**
     * Text, hint and search icon share one colour; SRC_IN replaces the icon's pixels with it and
     * keeps their alpha.
     */
    fun setSearchColor(@ColorRes resId: Int) {
        with(viewBinding) {
            searchInput.setTextColor(ContextCompat.getColor(context, resId))
            searchInput.setHintTextColor(ContextCompat.getColor(context, resId))
            searchIcon.setColorFilter(
                ContextCompat.getColor(context, resId),
                PorterDuff.Mode.SRC_IN,
            )
        }
    }

    /**
     * Gone and Collapsed both restore the title through resetToDefault. Gone then hides the right
     * icon, while Collapsed keeps the default icon and hides the keyboard. Expanded enters search
     * with the R.string.f text as the right action.
     */
    fun setSearchState(state: DeliToolbarSearchState) {
        when (state) {
            is DeliToolbarSearchState.Gone -> {
                resetToDefault()
                setRightIconVisible(false)
            }
            is DeliToolbarSearchState.Collapsed -> {
                resetToDefault()
                setRightIcon(R.drawable.z)
                context.hideKeyboard(viewBinding.searchInput)
            }
            is DeliToolbarSearchState.Expanded -> expandSearch(context.getString(R.string.f))
        }
    }

    fun setSubTitleColor(@ColorRes resId: Int) {
        viewBinding.subtitleText.setTextColor(ContextCompat.getColor(context, resId))
    }

    /**
     * A blank subtitle hides the view; like setTitle, this ends search mode.
     */
    fun setSubtitle(subtitle: String) {
        viewBinding.subtitleText.text = subtitle
        viewBinding.subtitleText.isVisible = subtitle.isNotBlank()
        resetSearch()
    }

    fun setTintLeftIcon(@ColorRes resId: Int) {
        viewBinding.navIcon.setColorFilter(
            ContextCompat.getColor(context, resId),
            PorterDuff.Mode.SRC_IN,
        )
    }

    fun setTintRightIcon(@ColorRes resId: Int) {
        viewBinding.clearIcon.setColorFilter(
            ContextCompat.getColor(context, resId),
            PorterDuff.Mode.SRC_IN,
        )
    }

    fun setTitle(title: String) {
        with(viewBinding) {
            menuText.text = title

            // Exactly one of title and logo is visible: "" or "  " shows the logo, while "Menu"
            // shows the text.
            if (autoHideEmpty) {
                menuText.isVisible = title.isNotBlank()
                logoImage.isVisible = title.isBlank()
            } else {
                menuText.setVisible(true)
                logoImage.setVisible(true)
            }

            // Runs even when the title is unchanged, so any title update leaves search mode.
            resetSearch()
        }
    }

    fun setTitleColor(@ColorRes resId: Int) {
        viewBinding.menuText.setTextColor(ContextCompat.getColor(context, resId))
    }
}
