/*
 * The constants are lower case, so lookups by name need those exact spellings.
 */
package com.dalritro.pipi.wallpaper.make.dialog

/**
 * 权限弹窗类型：申请前的提示 / 被拒绝后的引导
 */
enum class PermissionDialogType {
    hint,
    reject
}
