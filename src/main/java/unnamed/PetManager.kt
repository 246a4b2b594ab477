/*
 * Manages the floating pets that PetService shows. init must run first: it keeps the application
 * and binds the service. When the service connects, the binder is kept in a weak reference and the
 * pets saved in preferences are restored. Adding a pet first checks the overlay permission on API
 * 23 and later, then rejects a pet whose id is already shown. It then either shows the pet
 * directly or opens a dialog, depending on how many pets are shown. Every pet operation goes
 * through the binder and does nothing while no binder is available.
 */
package unnamed

import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Build
import android.os.IBinder
import android.text.TextUtils
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.elment.RequestFloatPermissionDialog
import com.dalritro.pipi.wallpaper.pet.AddPet4DoubleDialog
import com.dalritro.pipi.wallpaper.pet.AddPet4SingleDialog
import com.dalritro.pipi.wallpaper.pet.PetAnimLottie
import com.dalritro.pipi.wallpaper.pet.PetBean
import com.dalritro.pipi.wallpaper.pet.PetService
import com.dalritro.pipi.wallpaper.pet.PetView4Float
import org.greenrobot.eventbus.EventBus
import java.io.File
import java.lang.ref.WeakReference

object PetManager {
    var active = false

    /**
     * These are held weakly, so once the binder is cleared getBinder returns null and every
     * binder-backed call below quietly does nothing.
     */
    var binderRef: WeakReference<PetService.PetBinder>? = null
    var contextRef: WeakReference<Context>? = null

    // Preferences key under which the shown pets are saved as JSON
    val storageKey: String = StringDecoder.decode("")

    /**
     * Created once with this object, so all sizes are fixed in pixels at that moment.
     */
    private val Dimens = PetLayoutDimens()

    fun getDimens() = Dimens

    fun init(application: Application) {
        contextRef = WeakReference(application)
        bindPetService(application)
    }

    private fun bindPetService(application: Application) {
        val intent = Intent(application, PetService::class.java)
        // Binding is asynchronous, so until onServiceConnected runs there is no binder and pets is
        // empty.
        application.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)
    }

    private val serviceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            Tag.log(Tag.TAG, StringDecoder.decode(""))
            binderRef = WeakReference(service as PetService.PetBinder)
            // Runs on every connection, after binderRef is set, so setPets reaches the newly
            // connected binder.
            restorePets()
        }

        override fun onServiceDisconnected(name: ComponentName) {
            Tag.log(Tag.TAG, StringDecoder.decode(""))
        }
    }

    fun requestAndAddPet(context: Context, bean: PetBean, callback: Callback2<Int>? = null) {
        // Overlay permission is only requested at runtime from API 23 on. Older devices go
        // straight to adding the pet.
        if (Build.VERSION.SDK_INT >= 23) {
            if (PermissionUtils.isGrantedDrawOverlays()) {
                addPetWithDialog(context, bean, callback)
            } else {
                DialogFactory.DialogBuilder(context)
                    .setDialog(
                        RequestFloatPermissionDialog(
                            context, object : RequestFloatPermissionDialog.RequestFloatPermissionCallback {
                                // Starts the system overlay request; FloatPermissionCallback
                                // continues the add only if the permission is granted.
                                override fun onConfirm() = PermissionUtils.requestDrawOverlays(
                                    FloatPermissionCallback(context, bean, callback)
                                )
                            }, 0
                        )
                    )
                    .show()
            }
        } else {
            addPetWithDialog(context, bean, callback)
        }
    }

    internal fun addPetWithDialog(context: Context, bean: PetBean, callback: Callback2<Int>? = null) {
        // A pet counts as a duplicate when its id matches a shown pet. In that case a toast is
        // shown and the callback is not called.
        if (isPetAdded(bean)) {
            ToastUtils.showShort(StringDecoder.decode(""))
            return
        }

        val size = pets.size

        // With no pets, the pet is shown at once and the callback receives 1. With one or two
        // pets, a dialog takes over the pet and the callback. For example, two shown pets open
        // AddPet4DoubleDialog. Any other count does nothing.
        when (size) {
            0 -> {
                showPet(bean)
                callback?.call(1)
            }
            1 -> {
                DialogFactory.DialogBuilder(context).setDialog(
                    AddPet4SingleDialog(context, bean, callback)
                ).show()
            }
            2 -> {
                DialogFactory.DialogBuilder(context).setDialog(
                    AddPet4DoubleDialog(context, bean, callback)
                ).show()
            }
        }
    }

    fun resumePets() {
        active = true
        getBinder()?.updateAll()
    }

    fun pausePets() {
        active = false
        getBinder()?.hideAll()
    }

    fun isPetAdded(bean: PetBean): Boolean {
        var res = false
        pets.forEach {
            if (it.bean.id == bean.id) res = true
        }
        return res
    }

    fun showPet(bean: PetBean) {
        active = true
        getBinder()?.addPet(bean)
    }

    /**
     * Only removes the pet through the binder; nothing is added back here.
     */
    fun updatePet(bean: PetBean) {
        getBinder()?.removePet(bean)
    }

    fun replacePet(removePet: PetBean, addPet: PetBean) {
        active = true
        getBinder()?.replacePet(removePet, addPet)
    }

    /**
     * An empty list stores an empty string, which restorePets treats as nothing to restore.
     */
    fun savePets(pets: List<PetView4Float>) {
        if (pets.size <= 0) {
            SPUtils.getInstance().put(storageKey, "")
        } else {
            val beans = mutableListOf<PetBean>()
            // Only the beans are saved, so restoring rebuilds views from bean data alone.
            pets.forEach { beans.add(it.bean) }
            val jsonData = GsonUtils.toJson(beans)
            SPUtils.getInstance().put(storageKey, jsonData)
        }
    }

    fun restorePets() {
        try {
            // A missing key reads as empty and returns early.
            val json = SPUtils.getInstance().getString(storageKey)
            if (TextUtils.isEmpty(json)) {
                return
            }
            val beans = GsonUtils.fromJson<ArrayList<PetBean>>(
                json,
                GsonUtils.getListType(PetBean::class.java)
            )
            // Posted sticky so that subscribers registering later still receive the latest change.
            if (beans != null && beans.size > 0) {
                getBinder()?.setPets(beans)
                //通知宠物有变化
                EventBus.getDefault().postSticky(PetStateEvent())
            }
        } catch (e: Exception) {}
    }

    /**
     * Read fresh from the binder on each access. While unbound it is a new empty list, so
     * addPetWithDialog sees zero pets and calls showPet, which then has no binder to act on.
     */
    val pets: List<PetView4Float>
        get() = getBinder()?.getViewList() ?: ArrayList()

    fun getAnimFile(bean: PetBean, animLottie: PetAnimLottie): File {
        // getPetDirPath already ends with a separator, so the animation name is appended directly.
        val path = getPetDirPath(bean) + getAnimationName(animLottie)
        return File(path)
    }

    fun getAnimationName(animLottie: PetAnimLottie): String {
        return when (animLottie) {
            PetAnimLottie.DOWN_ANIM -> StringDecoder.decode("")
            PetAnimLottie.UP_ANIM -> StringDecoder.decode("")
            PetAnimLottie.LEFT_ANIM -> StringDecoder.decode("")
            PetAnimLottie.RIGHT_ANIM -> StringDecoder.decode("")
        }
    }

    fun getPetDirPath(bean: PetBean): String {
        val cacheRoot = MainApplication.instance.applicationContext?.externalCacheDir?.absolutePath
        // The path is the external cache root, then a fixed folder, then the pet id plus a suffix
        // as its own folder, each followed by a separator.
        return StringBuilder().apply {
            append(cacheRoot)
            append(File.separator)
            append(StringDecoder.decode(""))
            append(File.separator)
            append(bean.id)
            append(StringDecoder.decode(""))
            append(File.separator)
        }.toString()
    }

    private fun getBinder(): PetService.PetBinder? {
        return binderRef?.get()
    }

    class PetLayoutDimens {
        /**
         * Equals the navigation bar height in pixels.
         */
        val bottomMargin = BarUtils.getNavBarHeight()

        /**
         * Converted from dp with the screen density; for example, 80dp at density 2 gives 160px.
         */
        val smallSize = ConvertUtils.dp2px(80f)

        val width = ConvertUtils.dp2px(130f)
        val height = ConvertUtils.dp2px(130f)

        val topMargin = ConvertUtils.dp2px(50f)
    }
}
