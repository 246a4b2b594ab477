/*
 * Shows a bottom popup that lists every ExemptDisturbTime in declaration order. Tapping a row
 * hands that choice to onChosen and closes the popup, and the cancel button closes it without a
 * choice.
 */
package unnamed

import android.app.Activity
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.lxj.xpopup.core.BottomPopupView

/** Lets the user choose how long after an unlock the text lock stays away (the exempt-disturb time). */
class TextLockExemptDisturbTimeDialog(
    activity: Activity,
    private val onChosen: (ExemptDisturbTime) -> Unit
) : BottomPopupView(activity) {

    /**
     * time is in milliseconds, so FIVE_MINUTES is 5 × 60 × 1000 = 300_000; NONE carries 0.
     * enumName is the label each row shows.
     */
    enum class ExemptDisturbTime(val enumName: String, val time: Long) {
        NONE("关闭", 0L),
        ONE_MINUTE("1分钟", 60_000L),
        FIVE_MINUTES("5分钟", 300_000L),
        TEN_MINUTES("10分钟", 600_000L),
        THIRTY_MINUTES("30分钟", 1_800_000L)
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_text_lock_exempt_disturb_time

    override fun onCreate() {
        super.onCreate()
        val adapter = object : BaseQuickAdapter<ExemptDisturbTime, BaseViewHolder>(R.layout.item_text_lock_exempt_disturb_time) {
            override fun convert(holder: BaseViewHolder, item: ExemptDisturbTime) {
                holder.itemView.findViewById<TextView>(R.id.tvExemptTime).text = item.enumName
            }
        }
        adapter.setList(ExemptDisturbTime.values().toList())
        // position indexes the adapter's data, which holds the enum values in order; the callback
        // runs before dismiss, while the popup is still up.
        adapter.setOnItemClickListener { _, _, position ->
            onChosen(adapter.data[position])
            dismiss()
        }
        findViewById<RecyclerView>(R.id.rcvExemptTime).apply {
            layoutManager = LinearLayoutManager(context)
            this.adapter = adapter
        }
        findViewById<TextView>(R.id.tvCancel).setOnClickListener { dismiss() }
    }
}
