package com.ixrevan.sns.core.domain.base
