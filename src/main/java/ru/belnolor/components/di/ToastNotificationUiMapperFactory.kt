/*
 * Wraps the icon mapper from IconUiMapperFactory in a ToastNotificationUiMapper.
 * ErrorUiMapperFactory takes the result as toastNotificationUiMapper.
 */
package ru.belnolor.components.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

import ru.belnolor.components.presentation.mapper.ToastNotificationUiMapper

object ToastNotificationUiMapperFactory : (Scope, ParametersHolder) -> ToastNotificationUiMapper {

    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): ToastNotificationUiMapper {
        return ToastNotificationUiMapper(
            iconUiMapper = scope.get()
        )
    }
}
