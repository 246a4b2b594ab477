/*
 * A page told whether its upload finished or failed.
 */
package unnamed

/** 制作页：上传结果 */
interface PageHost {
    fun onUploadSuccess()
    fun onUploadFailure()
}
