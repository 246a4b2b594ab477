package unnamed

/** 权限被拒后的设置引导弹窗的回调：两种退出都不再做别的 */
class PermissionDialogCallback : DialogCallback<String>
