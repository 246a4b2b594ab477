package unnamed

// Other names under which callers use AdSlot2 and its LifecycleAdapter: one class does the work.
typealias AdRequest2 = AdSlot2
typealias AdSession = AdSlot2
typealias AdSlot = AdSlot2
typealias AdCallbacks = LifecycleAdapter
typealias AdManager = com.dalritro.pipi.wallpaper.base.ad.AdManager
