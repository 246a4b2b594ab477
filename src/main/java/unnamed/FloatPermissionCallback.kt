/*
 * Handles the result of the draw-overlays permission request started from
 * PetManager.requestAndAddPet. When the permission is granted, it records an analytics event and
 * then continues into PetManager.addPetWithDialog with the same context, pet and callback. When it
 * is denied, it only shows a short toast.
 */
package unnamed

import android.content.Context
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.pet.PetBean

class FloatPermissionCallback(
    private val context: Context,
    private val bean: PetBean,
    private val callback: Callback2<Int>?
) : PermissionUtils.SimpleCallback {

    override fun onGranted() {
        val params = AnalyticsTracker.buildParams(
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode("")
        )
        AnalyticsTracker.track(StringDecoder.decode(""), params)
        PetManager.addPetWithDialog(context, bean, callback)
    }

    override fun onDenied() {
        ToastUtils.showShort(StringDecoder.decode(""))
    }
}
