package ru.belnolor.design_system.data

/**
 * Расположение контента компонента
 */
sealed class ComponentGravity {

    /** Контент размещается в центре компонента */
    object Center : ComponentGravity()

    /** Контент размещается в начале компонента */
    object Start : ComponentGravity()

    /** Контент размещается в конце компонента */
    object End : ComponentGravity()
}
