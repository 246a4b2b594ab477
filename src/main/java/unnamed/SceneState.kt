/*
 * Holds a mutable open scene that defaults to OpenScene.COMMON.
 */
package unnamed

import com.dalritro.pipi.wallpaper.base.message.OpenScene

data class SceneState(
    var scene: OpenScene = OpenScene.COMMON
)
