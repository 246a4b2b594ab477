/*
 * Type aliases that let callers use other names for the actual widget, config, date and effect
 * classes; no alias adds behaviour. Some names share a target: CalendarHelper and DetailDate are
 * both DateTimeInfo, and AbstractConfigWidget and WidgetEditProvider are both AbstractWidgetView.
 */
package unnamed

// 同一事物的其他名称：调用方使用的名称指向实际的类

/** 组件配置（数据库 MyAppWidgetPo 表） */
typealias WidgetInfo = WidgetConfigEntity

/** 桌面上放置的组件记录 */
typealias WidgetEnvironment = WidgetRecord

/** 桌面组件的绘制者 */
typealias AbstractWidget = BaseWidgetAdapter

/** 组件编辑/预览视图 */
typealias AbstractConfigWidget = AbstractWidgetView

/**
 * QuickStartAppListener is QuickStartAppCallback under another name.
 */
typealias QuickStartAppListener = QuickStartAppCallback

/**
 * BatteryWidget2 resolves to FaceEditProvider.
 */
typealias BatteryWidget2 = FaceEditProvider

/** 设备状态（电量、亮度、开关、存储） */
typealias DeviceStatusInfo = StorageState

/** 超级小组件“拟物” */
typealias SuperQuaiWidgetProvider = SuperQuasiObjectAdapter

/** 空调小组件（2x2 与 4x2 同一个绘制者） */
typealias AirConditioner22Adapter = AirConditionerWidget

/** 日期时间信息 */
typealias CalendarHelper = DateTimeInfo

/** 日期信息（日历类小部件） */
typealias DetailDate = DateTimeInfo

/** 详情页配置面板当前的组件编辑提供者 */
typealias WidgetEditProvider = AbstractWidgetView

/** 特效预览事件（详情页按特效名播放） */
typealias SpecialEffectEvent = EffectName

/** 组件主题风格（配置面板的主题选择） */
typealias WidgetStyle = com.dalritro.pipi.wallpaper.widget_new.custom_enum.WidgetTheme
