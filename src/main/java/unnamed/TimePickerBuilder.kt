/*
 * Builds a time picker in a fluent way: each setter writes one field of a single PickerOptions and
 * returns this builder so calls chain, and build hands those options to a new TimePickerView.
 */
package unnamed

import android.content.Context
import com.bigkoo.pickerview.configure.PickerOptions
import com.bigkoo.pickerview.listener.CustomListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import java.util.Calendar

/**
 * 时间选择器的构建：填好 PickerOptions 后由 build() 生成 TimePickerView
 */
class TimePickerBuilder(context: Context, listener: OnTimeSelectListener) {
    /**
     * The context and the selection listener are set at construction, so every picker built from
     * this builder has both.
     */
    private val options = PickerOptions().apply {
        this.context = context
        this.timeSelectListener = listener
    }

    fun convertView(layoutRes: Int, customListener: CustomListener) = apply {
        options.layoutRes = layoutRes
        options.customListener = customListener
    }

    fun type(type: BooleanArray) = apply { options.type = type }

    fun date(date: Calendar) = apply { options.date = date }

    fun isCenterLabel(center: Boolean) = apply { options.isCenterLabel = center }

    fun isDialog(dialog: Boolean) = apply { options.isDialog = dialog }

    fun isCyclic(cyclic: Boolean) = apply { options.cyclic = cyclic }

    fun isAlphaGradient(gradient: Boolean) = apply { options.isAlphaGradient = gradient }

    fun build(): TimePickerView = TimePickerView(options)
}
