package com.ixrevan.sns.core.data.listener
