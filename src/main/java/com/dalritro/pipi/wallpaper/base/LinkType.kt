package com.dalritro.pipi.wallpaper.base

/** Outside links the app opens (customer service, groups, video apps). */
enum class LinkType { QQ_CUSTOMER_SERVICES, QQ_GROUP, DOU_YIN, KUAI_SHOU }
