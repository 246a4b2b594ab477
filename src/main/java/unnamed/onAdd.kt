package unnamed

/**
 * EventBus事件：某类设置记录有新增，position为记录类型
 */
class onAdd(var position: Int)
