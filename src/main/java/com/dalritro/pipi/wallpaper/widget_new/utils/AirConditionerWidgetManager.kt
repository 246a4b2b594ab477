/*
 * Keeps an air-conditioner widget state as JSON in SharedPreferences through SPUtils and changes
 * it one action at a time. Each public action loads the stored state and passes it to a matching
 * apply function, which returns a modified copy. The action then saves that copy, and saving also
 * posts it on the default EventBus. Every apply function except applyPower returns null when the
 * unit is off or a value is at its limit, and the action then stops without saving or posting.
 */
package com.dalritro.pipi.wallpaper.widget_new.utils

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.widget_new.bean.AirConditionerWidgetState
import org.greenrobot.eventbus.EventBus
import unnamed.TextCodec

class AirConditionerWidgetManager private constructor() {

    companion object {
        // 模式常量
        const val MODE_COOL = 1
        const val MODE_HEAT = 2
        const val MODE_DRY = 2

        // 风扇强度常量
        const val WIND_SPEED_LOW = 1
        const val MAX_WIND_SPEED = 3

        private val STATE_KEY = TextCodec.decode("")

        /**
         * Returns the single shared instance, which is created on the first call under a lock.
         */
        fun getInstance(): AirConditionerWidgetManager = INSTANCE.value

        private val INSTANCE = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { AirConditionerWidgetManager() }
    }

    // 状态变更通知
    private fun notifyStateChange(state: AirConditionerWidgetState) {
        EventBus.getDefault().post(state)
    }

    // 保存状态
    private fun saveState(state: AirConditionerWidgetState) {
        val json = GsonUtils.toJson(state)
        SPUtils.getInstance().put(STATE_KEY, json)
        // Posting comes after the write, so events are sent only for states that were saved.
        notifyStateChange(state)
    }

    // 加载状态
    fun loadState(): AirConditionerWidgetState {
        val json = SPUtils.getInstance().getString(STATE_KEY, "")
        // An empty stored string means nothing has been saved yet, so a default-constructed state
        // is returned.
        return if (json.isEmpty()) {
            AirConditionerWidgetState()
        } else {
            GsonUtils.fromJson(json, AirConditionerWidgetState::class.java)
        }
    }

    // 功能实现
    fun togglePower() {
        // Unlike the other actions, power has no guard, so toggling always saves and notifies,
        // even when the unit is off.
        saveState(applyPower(loadState()))
    }

    fun switchMode() {
        val newState = applyMode(loadState()) ?: return
        saveState(newState)
    }

    fun increaseTemperature() {
        val newState = applyTemperatureUp(loadState()) ?: return
        saveState(newState)
    }

    fun decreaseTemperature() {
        val newState = applyTemperatureDown(loadState()) ?: return
        saveState(newState)
    }

    fun cycleWindSpeed() {
        val newState = applyWindSpeed(loadState()) ?: return
        saveState(newState)
    }

    fun cycleWindDirection() {
        val newState = applyWindDirection(loadState()) ?: return
        saveState(newState)
    }

    // 切换开关状态
    fun applyPower(state: AirConditionerWidgetState): AirConditionerWidgetState {
        return state.copy(state = !state.state)
    }

    fun applyMode(state: AirConditionerWidgetState): AirConditionerWidgetState? {
        if (!state.state) return null  // 返回null表示不更新
        // Only MODE_COOL maps to MODE_HEAT, and every other stored mode maps to MODE_COOL.
        return state.copy(mode = if (state.mode == MODE_COOL) MODE_HEAT else MODE_COOL)
    }

    // 温度操作方法
    fun applyTemperatureUp(state: AirConditionerWidgetState): AirConditionerWidgetState? {
        // The temperature is capped at 30: 29 becomes 30, and the next call returns null, so 30 is
        // left unsaved.
        if (!state.state || state.temperature >= 30) return null
        return state.copy(temperature = state.temperature + 1)
    }

    fun applyTemperatureDown(state: AirConditionerWidgetState): AirConditionerWidgetState? {
        // The lower bound is 16: 17 becomes 16, and the next call returns null.
        if (!state.state || state.temperature <= 16) return null
        return state.copy(temperature = state.temperature - 1)
    }

    fun applyWindSpeed(state: AirConditionerWidgetState): AirConditionerWidgetState? {
        if (!state.state) return null
        // Only a value equal to MAX_WIND_SPEED wraps to WIND_SPEED_LOW, so the speed cycles 1 → 2
        // → 3 → 1.
        val newSpeed = if (state.windSpeed == MAX_WIND_SPEED) WIND_SPEED_LOW else state.windSpeed + 1
        return state.copy(windSpeed = newSpeed)
    }

    fun applyWindDirection(state: AirConditionerWidgetState): AirConditionerWidgetState? {
        if (!state.state) return null
        // Direction 1 becomes 0, and every other value becomes 1.
        val newDirection = if (state.windDirection == 1) 0 else 1
        return state.copy(windDirection = newDirection)
    }
}
