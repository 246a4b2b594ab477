/*
 * Shows a bottom popup with one text field and a submit view. Tapping the view or pressing the
 * keyboard's Done action trims the entered text. If anything is left, it goes to callBack and the
 * popup closes; otherwise a short toast appears and the popup stays open.
 */
package com.dalritro.pipi.wallpaper.textlock.dialog

import android.content.Context
import android.text.TextUtils
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.lxj.xpopup.core.BottomPopupView
import com.dalritro.pipi.wallpaper.textlock.R
import unnamed.TextCodec

class EditText4LockDialog(
    context: Context,
    var callBack: (String) -> Unit
) : BottomPopupView(context) {

    override fun getImplLayoutId() = R.layout.dialog_edittext_for_lock

    public override fun onCreate() {
        super.onCreate()
        val dialog = this
        findViewById<TextView>(R.id.tvLockDialog).setOnClickListener { dialog.submitText() }
        var edt = findViewById<EditText>(R.id.edtLockDialog)
        edt.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Only the Done action is consumed; returning false for any other action lets the
                // field apply its default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    dialog.submitText()
                    return true
                }
                return false
            }
        })
    }

    private fun submitText() {
        val pw = findViewById<EditText>(R.id.edtLockDialog).text.toString().trim()
        // Trimming runs first, so whitespace-only input counts as empty, and "  ab " reaches
        // callBack as "ab".
        if (!TextUtils.isEmpty(pw)) {
            callBack(pw)
            dismiss()
        } else  {
            ToastUtils.showShort(TextCodec.decode(""))
        }
    }
}
