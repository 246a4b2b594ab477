package com.dalritro.pipi.wallpaper.base.enum_class

/** Where a payment was started, reported with pay events. */
enum class PayScene(val info: String) {
    PAY_VIEW("pay_view"), PAY_DIALOG("pay_dialog"), PAY_FAILED_DETAIN_DIALOG("pay_failed_detain_dialog"), SINGLE_PAY("single_pay")
}
