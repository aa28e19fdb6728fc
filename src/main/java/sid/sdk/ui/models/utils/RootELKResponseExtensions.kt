/*
 * Turns server response models into UI ELKData models. toUIRoot builds a whole Root from a
 * response's sections, while each per-item function lays a partial ELKDataResponse over an
 * existing ELKData item. Each response field is used when non-null, and otherwise the old item's
 * value is kept. toELKData picks the merge function from the old item's concrete type. In every
 * function the resulting id is the load argument, never an id read from the response or the old
 * item.
 */
package sid.sdk.ui.models.utils

import sid.sdk.ui.models.root.ELKData
import sid.sdk.ui.models.root.ELKDataResponse
import sid.sdk.ui.models.root.ELKRootTypes
import sid.sdk.ui.models.root.RootELKResponse

/**
 * Builds a Root whose id is the caller's load, which may be null, and whose type is given by the
 * caller rather than read from the response. A null sections list becomes an empty list, so
 * consumers get a non-null list to iterate.
 */
@Suppress("CyclomaticComplexMethod")
fun RootELKResponse.toUIRoot(load:String?, rootType:ELKRootTypes):ELKData.Root{
    return ELKData.Root(
        property = property,
        id = load,
        sections = this.sections?.toUIDataList() ?: listOf(),
        type = rootType
    )
}

/**
 * Shows the merge pattern the functions below repeat. If the response has title "A" and a null
 * icon, the result has title "A" and the old icon. A null in the response therefore can never
 * clear a field. click falls back from click to valueClick to the old click, so a response
 * carrying only valueClick still replaces the click. The old widgets are kept only when the
 * response's widgets are null or convert to null; otherwise the converted list replaces them
 * whole, with no per-element merge.
 */
fun ELKDataResponse.toButtonBlock(load:String, oldData:ELKData.ItemDataButtonBlock):ELKData.ItemDataButtonBlock{
    return ELKData.ItemDataButtonBlock(
        title = title ?: oldData.title,
        icon = icon ?:oldData.icon,
        isPaint = isPaint ?:oldData.isPaint,
        click = click ?: valueClick ?: oldData.click,
        id = load,
        elementName = elementName ?:oldData.elementName,
        widgetName = widgetName ?: oldData.widgetName,
        widgets = widgets?.let { it.toUIDataList() } ?:oldData.widgets
    )
}

/**
 * Same merge as the button block, without the isPaint field.
 */
fun ELKDataResponse.toHotKeyPrime(load:String, oldData:ELKData.HotKeyPrime):ELKData.HotKeyPrime{
    return ELKData.HotKeyPrime(
        title = title ?: oldData.title,
        icon = icon ?: oldData.icon,
        click = click ?: valueClick ?: oldData.click,
        id = load,
        elementName = elementName ?: oldData.elementName,
        widgetName = widgetName ?: oldData.widgetName,
        widgets = widgets?.let { it.toUIDataList() } ?:oldData.widgets
    )
}

/**
 * Takes the same fields as HotKeyPrime, in the same fallback order.
 */
fun ELKDataResponse.toHotKey(load:String, oldData:ELKData.HotKey):ELKData.HotKey{
    return ELKData.HotKey(
        icon = icon ?: oldData.icon,
        title = title ?: oldData.title,
        click = click ?: valueClick ?: oldData.click,
        id = load,
        elementName = elementName ?: oldData.elementName,
        widgetName = widgetName ?: oldData.widgetName,
        widgets = widgets?.let { it.toUIDataList() } ?:oldData.widgets
    )
}

/**
 * The widest merge. value, currency and valueCurrency fall back separately, so a response can
 * change value while the old currency stays. Fields cannot be cleared by nulls; they can only be
 * overwritten with non-null values.
 */
fun ELKDataResponse.toInfoCard(load:String, oldData:ELKData.InfoCard):ELKData.InfoCard{
    return ELKData.InfoCard(
        title = title ?: oldData.title,
        description = description ?: oldData.description,
        titleIcon = titleIcon ?: oldData.titleIcon,
        logos = logos ?: oldData.logos,
        value = value ?: oldData.value,
        currency = currency ?: oldData.currency,
        valueCurrency = valueCurrency ?: oldData.valueCurrency,
        buttonTitle = buttonTitle ?:oldData.buttonTitle,
        isSingleLine = isSingleLine ?: oldData.isSingleLine,
        isIconTint = isIconTint ?: oldData.isIconTint,
        isShowClickable = isShowClickable ?: oldData.isShowClickable,
        click = click ?: valueClick ?: oldData.click,
        id = load,
        widgetName = widgetName ?: oldData.widgetName,
        elementName = elementName ?: oldData.elementName,
        widgets = widgets?.let { it.toUIDataList() } ?:oldData.widgets
    )
}

/**
 * A subset of InfoCard with no logos, currency or button title. Its click follows the same click,
 * then valueClick, then old order.
 */
fun ELKDataResponse.toInfoCardLong(load:String, oldData:ELKData.InfoCardLong):ELKData.InfoCardLong{
    return ELKData.InfoCardLong(
        title = title?: oldData.title,
        titleIcon = titleIcon ?: oldData.titleIcon,
        description = description ?:oldData.description,
        value = value ?:oldData.value,
        isShowClickable = isShowClickable ?:oldData.isShowClickable,
        click = click ?: valueClick ?: oldData.click,
        id = load,
        elementName = elementName ?: oldData.elementName,
        widgetName = widgetName ?: oldData.widgetName,
        widgets = widgets?.let { it.toUIDataList() } ?:oldData.widgets
    )
}

/**
 * Section types carry no click, so a response can only change title, icon, names and the nested
 * widgets.
 */
fun ELKDataResponse.toListSection(load:String, oldData:ELKData.ListSection): ELKData.ListSection {
    return ELKData.ListSection(
        title = title ?: oldData.title,
        icon = icon ?: oldData.icon,
        id = load,
        elementName = elementName ?: oldData.elementName,
        widgetName = widgetName ?: oldData.widgetName,
        widgets = widgets?.let { it.toUIDataList() } ?:oldData.widgets
    )
}

/**
 * Takes the same fields as ListSection and ScrollSection, written with an explicit this receiver.
 * The behaviour is the same.
 */
fun ELKDataResponse.toNoScrollSection(load:String, oldData:ELKData.NoScrollSection): ELKData.NoScrollSection {
    return ELKData.NoScrollSection(
        title = this.title ?: oldData.title,
        icon = this.icon ?: oldData.icon,
        id = load,
        elementName = elementName ?: oldData.elementName,
        widgetName = widgetName ?: oldData.widgetName,
        widgets = widgets?.let { it.toUIDataList() } ?:oldData.widgets
    )
}

/**
 * Uses value where most items use title. The click follows the usual click, valueClick, old
 * fallback.
 */
fun ELKDataResponse.toPhoneBlock(load:String, oldData:ELKData.PhoneBlock):ELKData.PhoneBlock{
    return ELKData.PhoneBlock(
        value = value ?:oldData.value,
        icon = icon ?: oldData.icon,
        click = click ?: valueClick ?: oldData.click,
        id = load,
        elementName = elementName ?:oldData.elementName,
        widgetName = widgetName ?: oldData.widgetName,
        widgets = widgets?.let { it.toUIDataList() } ?:oldData.widgets
    )
}

/**
 * Same merge as the other scrolling and non-scrolling sections.
 */
fun ELKDataResponse.toScrollSection(load:String, oldData:ELKData.ScrollSection): ELKData.ScrollSection {
    return ELKData.ScrollSection(
        title = title ?: oldData.title,
        icon = icon ?: oldData.icon,
        id = load,
        elementName = elementName ?: oldData.elementName,
        widgetName = widgetName ?: oldData.widgetName,
        widgets = widgets?.let { it.toUIDataList() } ?:oldData.widgets
    )
}

/**
 * Adds divider to the section merge. Like every other field, a null divider in the response keeps
 * the old one.
 */
fun ELKDataResponse.toTableSection(load:String, oldData:ELKData.TableSection):ELKData.TableSection{
    return ELKData.TableSection(
        title = title ?:oldData.title,
        icon = icon ?:oldData.icon,
        divider = divider ?: oldData.divider,
        id = load,
        elementName = elementName ?: oldData.elementName,
        widgetName = widgetName ?: oldData.widgetName,
        widgets = widgets?.let { it.toUIDataList() } ?:oldData.widgets
    )
}

/**
 * Merges badge, iconSize and initials next to title and value. widgetName is not among the
 * arguments passed here.
 */
fun ELKDataResponse.toUserInfo(load:String, oldData:ELKData.UserInfo): ELKData.UserInfo {
    return ELKData.UserInfo(
        title = title ?: oldData.title,
        icon = icon ?: oldData.icon,
        badge = badge ?: oldData.badge,
        iconSize = iconSize ?: oldData.iconSize,
        initials = initials ?: oldData.initials,
        value = value ?: oldData.value,
        click = click ?: valueClick ?: oldData.click,
        id = load,
        elementName = elementName ?: oldData.elementName,
        widgets = widgets?.let { it.toUIDataList() } ?:oldData.widgets
    )
}

/**
 * Extends the UserInfo merge with space and isShowClickable. Each falls back to the old item on
 * null.
 */
fun ELKDataResponse.toUserInfoMini(load:String, oldData:ELKData.UserInfoMini): ELKData.UserInfoMini {
    return ELKData.UserInfoMini(
        title = title ?: oldData.title,
        icon = icon ?: oldData.icon,
        badge = badge ?: oldData.badge,
        iconSize = iconSize ?: oldData.iconSize,
        initials = initials ?: oldData.initials,
        value = value ?: oldData.value,
        space = space ?: oldData.space,
        isShowClickable = isShowClickable ?: oldData.isShowClickable,
        click = click ?: valueClick ?: oldData.click,
        id = load,
        elementName = elementName ?: oldData.elementName,
        widgets = widgets?.let { it.toUIDataList() } ?:oldData.widgets
    )
}


/**
 * Chooses the merge from the runtime type of the existing item. The new data always takes that
 * item's type, so a response cannot change one kind into another. For example, an old HotKey with
 * a response title "New" gives a HotKey titled "New" with id = load. Root and Spacer return null,
 * so callers must treat null as "not merged". The when is used as an expression with no else, so
 * it must cover every case. A new ELKData subtype therefore breaks compilation until a branch is
 * added here.
 */
fun ELKDataResponse.toELKData(elkData: ELKData, load:String):ELKData?{
    return when(elkData){
        is ELKData.HotKey -> this.toHotKey(load, elkData)
        is ELKData.HotKeyPrime -> this.toHotKeyPrime(load, elkData)
        is ELKData.InfoCard -> this.toInfoCard(load, elkData)
        is ELKData.NoScrollSection -> this.toNoScrollSection(load, elkData)
        is ELKData.ScrollSection -> this.toScrollSection(load, elkData)
        is ELKData.TableSection -> this.toTableSection(load, elkData)
        is ELKData.UserInfo -> this.toUserInfo(load, elkData)
        is ELKData.PhoneBlock -> this.toPhoneBlock(load, elkData)
        is ELKData.ListSection -> this.toListSection(load, elkData)
        is ELKData.ItemDataButtonBlock -> this.toButtonBlock(load, elkData)
        is ELKData.InfoCardLong -> this.toInfoCardLong(load, elkData)
        is ELKData.UserInfoMini -> this.toUserInfoMini(load, elkData)
        is ELKData.Root -> null
        is ELKData.Spacer -> null
    }
}
