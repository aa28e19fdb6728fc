package org.koin.ksp.generated
