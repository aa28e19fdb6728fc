/*
 * Declares an empty abstract generic class with two type parameters.
 */
package com.ixrevan.sns.core.domain.base

abstract class BaseDirectUseCase<Type, Params>
