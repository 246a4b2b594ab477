/*
 * The two result kinds; lookups by name must use the lower-case spellings.
 */
package com.dalritro.pipi.wallpaper.make.dialog

/**
 * 壁纸设置结果弹窗类型
 */
enum class SetUpDialogType {
    success,
    failure
}
