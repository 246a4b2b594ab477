/*
 * Runs a pattern lock's two flows: setting a pattern by drawing it twice, and checking a drawing
 * against the stored one. Drawings are lists of cell codes compared by their toString form, so
 * order matters. A confirmed pattern is encrypted to hex with AesHelper and stored in SPUtils.
 * Each validate call sets message and the public flags for the caller to read and may report a
 * LockViewState through the optional callback. errorCount changes only by incrementing on failed
 * checks and by reset setting it to zero.
 */
package com.dalritro.pipi.wallpaper.textlock.utils

import android.text.TextUtils
import android.util.Log
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewState
import unnamed.AesHelper
import unnamed.TextCodec

open class PatternHelper {

    companion object {
        private val patternKey = TextCodec.decode("")

        const val MAX_ATTEMPTS = 5

        /**
         * Drawings with fewer codes than this are rejected in both flows.
         */
        const val MIN_POINT_COUNT = 2
    }

    private val drawPrompt =  TextCodec.decode(
        ""
    )

    private val successMessage =
        TextCodec.decode("")

    private val unlockMessage = TextCodec.decode("")

    private val minCountMessage =
        String.format(
            TextCodec.decode("")
            , MIN_POINT_COUNT)
    private val mismatchMessage =
        TextCodec.decode("")
    /**
     * Holds the first drawing while a pattern is being set; null or empty means no first drawing
     * yet.
     */
    private var firstPattern: String? = null
    private var savedPattern: String? = null

    var message: String? = null
        private set

    private var errorCount = 0

    var tooManyErrors = false

    var firstDrawDone = false
        private set

    var secondDrawDone = false
        private set


    var unlockSucceeded = false


    /**
     * [0, 1, 2] and [2, 1, 0] give different strings, so the same cells in another order do not
     * match.
     */
    private fun patternToString(codes: List<Int>?): String {
        return codes.toString()
    }


    private fun loadSavedPattern(): String? {
        val data = SPUtils.getInstance()?.getString(patternKey)
        var pw: String? = null
        // The stored value is decrypted only when getString yields a non-null value; otherwise
        // null is returned.
        data?.let {
            pw = AesHelper.decryptFromHex(it)
        }
        return pw
    }


    private fun buildRemainingMessage(): String {
        return String.format(
            TextCodec.decode(
                        ""
            )
            ,
            remainingAttempts
        )
    }

    /**
     * 剩余尝试次数
     */
    private val remainingAttempts: Int
        get() = if (errorCount < MAX_ATTEMPTS) {
            // The count never goes negative: errorCount 3 gives 2 left, and 5 or more gives 0.
            MAX_ATTEMPTS - errorCount
        } else 0


    /**
     * The !! makes a null pattern throw; the only caller passes firstPattern after it matched a
     * fresh drawing.
     */
    private fun savePattern(pattern: String?) {
        Log.i(TextCodec.decode(""), TextCodec.decode(""))
        // 加密存储到SP中
        val hexPw = AesHelper.encryptToHex(pattern!!)
        SPUtils.getInstance().put(patternKey, hexPw)
    }

    /**
     * 验证并保存图案密码。
     *
     *
     * 判断是否已经完成第一次绘制
     */
    fun validateForSetting(
        codes: List<Int>?,
        callBack: (state: LockViewState) -> Unit = {}
    ) {
        // Both flags are cleared first, so a rejected or mismatched drawing leaves them false.
        firstDrawDone = false
        secondDrawDone = false
        // A too-short drawing sets the message and returns without calling back or touching
        // firstPattern.
        if (codes == null || codes.size < MIN_POINT_COUNT) {
            message = minCountMessage
            return
        }

        // isEmpty covers both the initial null and the empty string that reset stores.
        if (TextUtils.isEmpty(firstPattern)) {
            firstPattern = patternToString(codes)
            message = drawPrompt
            // 说明第一次绘制完成
            firstDrawDone = true
            callBack(LockViewState.FINISH_DRAW_LINE_FOR_FIRST)
        } else {
            // 判断两次绘制的图案是否相同，相同则保存密码
            if (firstPattern == patternToString(codes)) {
                message =
                    successMessage
                savePattern(firstPattern)
                firstDrawDone = true
                // 说明第二次绘制完成
                secondDrawDone = true
                callBack(LockViewState.FINISH_DRAW_LINE_FOR_SECOND)
            } else {
                // firstPattern is kept, so a failed confirmation can be retried without redrawing
                // the first pattern.
                message =
                    mismatchMessage
                callBack(LockViewState.ERROR_DRAW_LINE_FOR_SECOND)
            }
        }
    }

    /**
     * 验证图案密码是否正确。
     *
     */
    fun validateForChecking(
        codes: List<Int>?,
        callBack: (state: LockViewState) -> Unit = {}
    ) {
        unlockSucceeded = false
        // A too-short drawing counts as a failure but returns without calling back.
        if (codes == null || codes.size < MIN_POINT_COUNT) {
            errorCount++
            tooManyErrors = errorCount >= MAX_ATTEMPTS
            message = buildRemainingMessage()
            return
        }
        // The stored pattern is reloaded on each check rather than cached from an earlier call.
        savedPattern = loadSavedPattern()
        Log.i(
            TextCodec.decode(""),
            TextCodec.decode("")
        )
        // With nothing stored, every check takes the failure branch.
        if (TextUtils.isEmpty(savedPattern) || savedPattern != patternToString(codes)) {
            errorCount++
            tooManyErrors = errorCount >= MAX_ATTEMPTS
            message = buildRemainingMessage()
            callBack(LockViewState.ERROR_UNLOCK)
        } else {
            message =
                unlockMessage
            unlockSucceeded = true
            tooManyErrors = true
            callBack(LockViewState.FINISH_UNLOCK)
        }
    }


    /**
     * 重置
     */
    fun reset() {
        errorCount = 0
        // savedPattern and message are left unchanged by reset.
        firstPattern = ""
        firstDrawDone = false
        secondDrawDone = false
        unlockSucceeded = false
        tooManyErrors = false
    }

}
