package unnamed

/** The landing wallpaper's point drawer: the render pipeline under the name the landing renderer uses */
typealias GlBatteryRenderer = RenderPipeline
