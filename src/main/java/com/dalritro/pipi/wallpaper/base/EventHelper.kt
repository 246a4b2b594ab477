/*
 * Holds the context of one tracked event as a mutable bag of fields: the source page and tag, pay
 * type and scene, action type, event and activity names, object id, an ExecInfo bean and a
 * function scene. It implements Serializable so it can be passed along as a single object.
 */
package com.dalritro.pipi.wallpaper.base

import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.enum_class.FunctionScene
import com.dalritro.pipi.wallpaper.base.enum_class.PayScene
import com.dalritro.pipi.wallpaper.base.enum_class.PayType

import java.io.Serializable

import unnamed.ExecInfo

/**
 * Java serialization fails on any non-null field whose runtime type is not Serializable, so
 * fromPageTag, bean and the enums must be serializable when set.
 */
class EventHelper : Serializable {
    var fromPageTag: PageTag? = null
    var payMode: PayType? = null
    var beanType: String? = ""
    var actionType = -1
    var fromPage: String? = ""
    /**
     * Defaults to PAY_VIEW rather than null, so readers never need a null check for the scene.
     */
    var payScene: PayScene = PayScene.PAY_VIEW
    var eventName: String = ""
    var activityType: String = ""
    var objectId: String = ""
    var isDetain4DetailVip = true
    var bean: ExecInfo? = null
    var functionScene: FunctionScene? = null
}
