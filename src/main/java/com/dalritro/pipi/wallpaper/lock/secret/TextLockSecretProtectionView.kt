/*
 * Shows a security-question panel that either records an answer or checks one against stored
 * values, and reports analytics events as the user moves through it. The constructors read the
 * mode flag, inflate the layout and then wire the controls, in that order. The question picker
 * sets the question label and stores the selected IssuesEnum in that view's tag, and the confirm
 * handlers read that tag back. Children are looked up through a cache keyed by view id.
 */
package com.dalritro.pipi.wallpaper.lock.secret

import unnamed.IssuesEnum
import android.annotation.TargetApi
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.lock.TextLockManager
import unnamed.AnalyticsTracker
import unnamed.DialogFactory
import unnamed.TextCodec

class TextLockSecretProtectionView : RelativeLayout {
    /**
     * Each time the panel is made visible, an analytics event is sent through showMessage.
     */
    override fun setVisibility(i: Int) {
        super.setVisibility(i)
        if (i == View.VISIBLE) {
            showMessage("", TextCodec.decode(""))
        }
    }

    /**
     * Caches only children that were found; a missing id is not stored, so it is searched again on
     * each request.
     */
    private var viewCache: MutableMap<Int?, View?>? = LinkedHashMap<Int?, View?>()
    private var hostContext: Context? = null
    private var secretProtectionListener: SecretProtectionListener? = null

    /**
     * Set from the styled attribute before any click wiring; true wires confirm to checking the
     * answer, false wires it to saving.
     */
    private var settingMode = false

    interface SecretProtectionListener {
        fun onSuccess()
        fun onClose()
    }

    fun setSecretProtectionListener(listener: SecretProtectionListener) {
        secretProtectionListener = listener
    }

    companion object {

        /**
         * The listener is notified directly, with no analytics event.
         */
        private fun onCloseClick(secretProtectionView: TextLockSecretProtectionView, view: View) {
            if (secretProtectionView.secretProtectionListener != null) {
                secretProtectionView.secretProtectionListener?.onClose()
            }
        }

        private fun onIssuesClick(secretProtectionView: TextLockSecretProtectionView, view: View) {
            (secretProtectionView.findCachedView(R.id.issuesPopLayout) as IssuesPopLayout).visibility = View.VISIBLE
        }

        /**
         * Spaces are removed before the empty check, so an answer of only spaces counts as empty.
         * For example, "a b " becomes "ab". A non-empty answer is saved under the selected
         * question's key, an event is logged, and then onSuccess runs.
         */
        private fun onSetConfirmClick(secretProtectionView: TextLockSecretProtectionView, view: View) {
            val str = (secretProtectionView.findCachedView(R.id.answer) as EditText).text.toString().replace(" ", "")
            // The cast relies on the tag that setupIssues sets when the view is built, or on a
            // later picker selection.
            val tag = (secretProtectionView.findCachedView(R.id.issues) as TextView).tag as IssuesEnum
            if (TextUtils.isEmpty(str)) {
                secretProtectionView.showMessage(TextCodec.decode(""), message = TextCodec.decode(""))
                ToastUtils.showLong(TextCodec.decode(""))
            } else {
                TextLockManager.saveLockTexts(tag.key, str)
                secretProtectionView.showMessage(TextCodec.decode(""), message = TextCodec.decode(""))
                if (secretProtectionView.secretProtectionListener != null) {
                    secretProtectionView.secretProtectionListener?.onSuccess()
                }
            }
        }

        /**
         * Both parts must match for onSuccess to run. The selected question's key is compared with
         * getLockText, and the answer without spaces is compared with getLockTextLabel. On a
         * mismatch, only a toast is shown.
         */
        private fun onVerifyClick(secretProtectionView: TextLockSecretProtectionView, view: View) {
            val tag = (secretProtectionView.findCachedView(R.id.issues) as TextView).tag as IssuesEnum
            val str = (secretProtectionView.findCachedView(R.id.answer) as EditText).text.toString().replace(" ", "")
            if (TextUtils.isEmpty(str)) {
                secretProtectionView.showMessage(TextCodec.decode(""), message = TextCodec.decode(""))
                ToastUtils.showLong(TextCodec.decode(""))
            } else {
                // This event is logged before the comparison, so it fires whether or not the
                // answer matches.
                secretProtectionView.showMessage(TextCodec.decode(""), message = TextCodec.decode(""))
                if (tag.key == TextLockManager.getLockText() && str == TextLockManager.getLockTextLabel()) {
                    if (secretProtectionView.secretProtectionListener != null) {
                        secretProtectionView.secretProtectionListener?.onSuccess()
                    }
                } else {
                    ToastUtils.showLong(TextCodec.decode(""))
                }
            }
        }

        /**
         * The keyboard is hidden first so the dialog is not covered. The dialog can't be cancelled
         * or dismissed by an outside touch, so the panel closes only through the dialog's
         * callback.
         */
        private fun onSettingModeClick(secretProtectionView: TextLockSecretProtectionView, view: View) {
            KeyboardUtils.hideSoftInput(secretProtectionView.findCachedView(R.id.answer) as EditText)
            val context = secretProtectionView.context
            val builder = DialogFactory.DialogBuilder(context)
                    .setCancelable(false)
                    .dismissOnTouchOutside(false)
            // The dialog is built on the top activity rather than on the view's own context.
            val topActivity = ActivityUtils.getTopActivity()
            builder.setDialog(TextLockSecretProtectionHintDialog(topActivity) {
                secretProtectionView.dismiss()
            }).show()
        }
    }

    /**
     * Logs an event and then notifies onClose. Unlike onCloseClick, this path always records
     * analytics.
     */
    private fun dismiss() {
        showMessage(TextCodec.decode(""))
        secretProtectionListener?.onClose()
    }

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        hostContext = context
        // Must run before setupIssues, which picks the click handlers from settingMode.
        readAttributes(attrs)
        // Must run before setupIssues, because findCachedView can only find children after
        // inflation.
        inflateLayout()
        setupIssues()
    }

    @TargetApi(21)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        hostContext = context
        readAttributes(attrs)
        inflateLayout()
        setupIssues()
    }

    /**
     * Sets up the question picker and its default question, then binds the confirm and close
     * handlers for the current mode. If the view is already visible when built, it logs the same
     * event as setVisibility.
     */
    private fun setupIssues() {
        (findCachedView(R.id.issuesPopLayout) as IssuesPopLayout).setListener(object : IssuesPopLayout.Listener {
            override fun onClose() {
                (findCachedView(R.id.issuesPopLayout) as IssuesPopLayout).visibility = View.GONE
            }

            // The tag set here, not the label text, is what both confirm handlers read.
            override fun onItemSelected(value: IssuesEnum) {
                (findCachedView(R.id.issues) as TextView).text = value.key
                (findCachedView(R.id.issues) as TextView).setTag(value)
                (findCachedView(R.id.issuesPopLayout) as IssuesPopLayout).visibility = View.GONE
            }
        })
        val text = findCachedView(R.id.issues) as TextView
        val defaultIssue = IssuesEnum.issues_1
        text.text = defaultIssue.key
        (findCachedView(R.id.issues) as TextView).setTag(defaultIssue)
        (findCachedView(R.id.issues) as TextView).setOnClickListener {
            onIssuesClick(this, it)
        }
        if (settingMode) {
            bindVerifyClicks()
        } else {
            bindSetClicks()
        }
        if (visibility == VISIBLE) {
            showMessage("", TextCodec.decode(""))
        }
    }

    /**
     * After clearing, the next lookups search the view tree again and refill the cache.
     */
    public fun clearCache() {
        viewCache?.clear()
    }

    /**
     * Returns the cached view if one is present. Otherwise it searches with findViewById and
     * caches only a non-null result.
     */
    public fun findCachedView(i:Int): View? {
        val view: View?
        val viewCache = this.viewCache
        view = viewCache?.get(i);
        if (view == null) {
            val findViewById = findViewById<View>(i)
            if (findViewById != null) {
                viewCache?.put(i, findViewById)
                return findViewById
            } else {
                return null
            }
        }
        return view
    }

    fun inflateLayout() {
        LayoutInflater.from(context).inflate(R.layout.layout_text_lock_secret_protection, this, true)
    }

    /**
     * In this mode, the close button opens the hint dialog instead of closing the panel directly.
     */
    private fun bindSetClicks() {
        (findCachedView(R.id.confirm) as TextView).setOnClickListener {
            onSetConfirmClick(this, it)
        }
        (findCachedView(R.id.close) as ImageView).setOnClickListener {
            // 设置模式
            onSettingModeClick(this, it)
        }
    }

    private fun bindVerifyClicks() {
        (findCachedView(R.id.confirm) as TextView).setOnClickListener {
            onVerifyClick(this, it)
        }
        (findCachedView(R.id.close) as ImageView).setOnClickListener {
            onCloseClick(this, it)
        }
    }

    private fun readAttributes(set: AttributeSet?) {
        val obtainStyledAttributes = context.obtainStyledAttributes(set, R.styleable.SecretProtectionView)
        // Reads index 0 of the SecretProtectionView styleable and defaults to false when the
        // attribute is absent.
        settingMode = obtainStyledAttributes.getBoolean(0, false)
    }

    /**
     * 埋点上报
     * */
    private fun showMessage(source: String, subType: String = TextCodec.decode(""), message: String = "") {
        // Builds the parameter map from the source, subType and message arguments, then sends it
        // as one tracked event.
        val tracker = AnalyticsTracker
        val map = tracker.buildParams(TextCodec.decode(""), TextCodec.decode(""), eventSource = source, subType = subType, operateType = message)
        tracker.track(TextCodec.decode(""), map)
    }
    
}
