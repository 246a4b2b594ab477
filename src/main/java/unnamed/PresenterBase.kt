package unnamed

/** 详情页的 Presenter 基类型 */
interface PresenterBase
