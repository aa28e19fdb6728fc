package com.ixrevan.sns.core.data.model
