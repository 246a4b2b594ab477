/*
 * Bottom popup that lists age strings in a two-column grid. Tapping a cell stores its index and
 * string and moves the highlight. Confirm uploads the stored age through `EventReporter`, with
 * this dialog as the JSON callback, and then dismisses. `onSuccess` reports the age to the
 * listener and `onFailure` reports null. `ageSubmitted` is set by `submitAge` and read in
 * `onDismiss` to toast when the popup closes without a submission.
 */
package com.dalritro.pipi.wallpaper.mine.userinfo

import android.content.Context
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import kotlinx.android.synthetic.main.dialog_age.view.*
import org.json.JSONObject
import unnamed.AgeListener
import unnamed.EventCallbacks
import unnamed.EventReporter
import unnamed.StringDecoder

class AgeDialog(var mContext: Context, var data: ArrayList<String>, var listener: AgeListener?) : BaseBottomPopupView(mContext), EventCallbacks.JsonCallback {


    private val adapter = AgeAdapter()
    private var selectedAge: String? = null // 默认选中项

    private var selectedIndex: Int = 0 // 默认选中项
    // 标记是否提交了年龄
    private var ageSubmitted = false

    override fun getImplLayoutId(): Int = R.layout.dialog_age

    override fun onCreate() {
        super.onCreate()
        ageRecyclerView.layoutManager = GridLayoutManager(context, 2)
        adapter.setNewData(data)
        ageRecyclerView.adapter = adapter

        close.setOnClickListener {
            // Closing without confirming reports null to the listener.
            listener?.onSelected(null)
            dismiss()
        }
        confirm.setOnClickListener {
            submitAge()
            dismiss()
        }

        adapter.setOnItemClickListener { adapter, view, position ->

            selectedIndex = position
            // `this@AgeDialog` reaches the typed `AgeAdapter`, because the lambda's own adapter
            // parameter shadows the field.
            this@AgeDialog.adapter.updateSelection(position)
            // The lambda's adapter exposes untyped data, so the item is cast back to `String`.
            selectedAge = adapter.data[position] as String
        }

        // Preselects the first entry so confirming without a tap still sends an age, which means
        // `data` needs at least one element.
        selectedAge = adapter.data[selectedIndex]

    }

    override fun onDismiss() {
        super.onDismiss()

        if (!ageSubmitted) {
            Toast.makeText(context, StringDecoder.decode(""), Toast.LENGTH_SHORT).show()
        }

    }


    private fun submitAge() {
        // Set before the upload because `confirm` calls `dismiss` right after `submitAge`, and
        // `onDismiss` checks this flag.
        ageSubmitted = true
        val params = JSONObject()
        params.put(StringDecoder.decode(""), selectedAge)
        EventReporter().uploadAge(params, this)
    }

    override fun onSuccess(json: JSONObject?) {
        // Reports the age held when the response arrives, which a later tap could have changed.
        listener?.onSelected(selectedAge)
        Toast.makeText(context, StringDecoder.decode(""), Toast.LENGTH_SHORT).show()
        dismiss()
    }

    override fun onFailure(json: JSONObject?) {
        listener?.onSelected(null)
        Toast.makeText(context, StringDecoder.decode(""), Toast.LENGTH_SHORT).show()
        dismiss()
    }

}
