/*
 * Feedback form: the user types into edtSuggestInput, which is held to 50 characters, with a live
 * character count and a submit button whose background shows whether there is any text. Submit
 * sends non-empty content through HomePresenter.postSuggest. The presenter is built in
 * initObservers with this RefreshView and calls onPostSuccess, which shows a toast and closes the
 * screen.
 */
package com.dalritro.pipi.wallpaper.home.act

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.home.HomePresenter
import unnamed.RefreshView
import unnamed.TextCodec

class SuggestAct : BaseActivity(),RefreshView {
      /**
       * Assigned in initObservers; a submit click before that would throw
       * UninitializedPropertyAccessException.
       */
      lateinit var presenter: HomePresenter



    override fun getLayoutId(): Int {
        return R.layout.activity_suggest
    }

    override fun initView() {
        super.initView()
        findViewById<TextView>(R.id.tvTitle).text=TextCodec.decode("")
    }

    override fun setupListeners() {
        super.setupListeners()
        findViewById<EditText>(R.id.edtSuggestInput).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                val input: String = s.toString()
                val len = input.length

                // A 53-character paste is cut to its first 50 and set back with the cursor at the
                // end. setText fires this watcher again, and that second pass, at length 50,
                // updates the counter.
                if (len > 50) {
                    val str: String = input.subSequence(0, 50).toString()
                    findViewById<EditText>(R.id.edtSuggestInput).setText(str)
                    findViewById<EditText>(R.id.edtSuggestInput).setSelection(str.length)
                } else {
                    findViewById<TextView>(R.id.tvSuggestNum).text = "${len}${TextCodec.decode("")}"
                }

                // Reads the field again rather than input, so after cutting, the style follows the
                // shortened text.
                updateSubmitStyle(findViewById<EditText>(R.id.edtSuggestInput
                ).text.toString())
            }
        })

        findViewById<TextView>(R.id.tvSuggestSubmit).setOnClickListener{
            val content = findViewById<EditText>(R.id.edtSuggestInput).text.toString()
            // Empty input only shows a toast and nothing is posted; whitespace-only text counts as
            // non-empty and is posted.
            if (TextUtils.isEmpty(content)){
                ToastUtils.showShort(TextCodec.decode(""))
            }else{
                presenter.postSuggest(content)
            }
        }
    }

    private fun updateSubmitStyle(inputText: String) {
        // Any text gives the common button background; no text gives the bg_e6e6e6_c24 drawable.
        if (inputText.length>0){
            findViewById<TextView>(R.id.tvSuggestSubmit).setBackgroundResource(R.drawable.bg_common_button_c24)
        }
        else findViewById<TextView>(R.id.tvSuggestSubmit).setBackgroundResource(R.drawable.bg_e6e6e6_c24)
     }

    /**
     * Presenter codes are ignored on this screen.
     */
    override fun onValue(code: Int) {
     }

    override fun clearViewCache() {
      }

    override fun initObservers() {
        super.initObservers()
        presenter = HomePresenter(this)
    }

    /**
     * The presenter calls this after a successful post; the screen closes after the toast is
     * shown.
     */
    override fun onPostSuccess() {
        Toast.makeText(this, TextCodec.decode(""), Toast.LENGTH_SHORT).show()
        finish()
    }
}
