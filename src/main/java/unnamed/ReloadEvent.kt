package unnamed

/** 详情页需暂停播放并重新加载 */
class ReloadEvent
