package com.dalritro.pipi.wallpaper.launcher

/** After the start-up request: go on with the A/B codes. */
class InitDelayAction(private val presenter: LauncherPresenter) : () -> Unit {
    override fun invoke() {
        presenter.sendMessage(LaunchMessage.REQUEST_AB_CODE)
    }
}
