package unnamed

/** 我的页面状态变化 */
class MineMessageEvent
