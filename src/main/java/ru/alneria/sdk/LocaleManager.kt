package ru.alneria.sdk

/**
 * Менеджер управления локалями.
 */
public class LocaleManager(nativePtr: Long) : NativeObject(nativePtr) {
    /**
     * The companion is empty and public.
     */
    public companion object

    /**
     * Перезаписывает локали, используемые SDK.
     * @param locales Список тэгов локалей.
     */
    public external fun overrideLocales(locales: List<String>)

}
