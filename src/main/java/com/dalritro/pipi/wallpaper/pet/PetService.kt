/*
 * Keeps a bound-service-owned list of floating pet views in step with what PetManager saves. Each
 * bind creates a new PetBinder and returns it, and onDestroy passes on to its release. Adding a
 * pet goes through PetDownloader. Its success callback creates, shows and appends a PetView4Float,
 * then saves the list and posts EventBus events. Removal hides and drops matching views, then
 * saves and posts.
 */
package com.dalritro.pipi.wallpaper.pet

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import android.view.WindowManager
import com.blankj.utilcode.util.ToastUtils
import org.greenrobot.eventbus.EventBus
import unnamed.Label
import unnamed.PayCallback
import unnamed.PetDownloader
import unnamed.PetManager
import unnamed.TagHolder3
import unnamed.TextCodec
import java.util.ArrayList
import java.util.Collections

class PetService : Service() {
    private var binder: PetBinder? = null
    override fun onBind(intent: Intent): IBinder? {
        binder = PetBinder()
        return binder
    }

    override fun onCreate() {
        super.onCreate()
    }

    override fun onDestroy() {
        super.onDestroy()
        binder?.release()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        return super.onStartCommand(intent, flags, startId)
    }


    /**
     * All callers reach the pet list and the shared dialog through this binder. State is per
     * binder, so a rebind starts with an empty list.
     */
    inner class PetBinder : Binder() {
        private val winManager: WindowManager by lazy {
            getSystemService(TextCodec.decode("")) as WindowManager
        }

        fun hideAll() {
            petViews.forEach { it.hide() }
        }

        /**
         * Hands out the live synchronized list itself, so a caller's changes affect the binder's
         * state directly.
         */
        fun getViewList(): MutableList<PetView4Float> {
            return petViews
        }

        /**
         * Replaces the list contents without calling hide() on the dropped views and without
         * saving.
         */
        fun setPets(pets: ArrayList<PetBean>) {
            petViews.clear()
            pets.forEach {
                petViews.add(PetView4Float(this@PetService, it))
            }
        }

        fun updateAll() {
            petViews.forEach { it.show() }
        }

        private val petViews: MutableList<PetView4Float> =
            Collections.synchronizedList(ArrayList())

        /**
         * Every view whose bean id matches is hidden, but only the last match is removed from the
         * list. Saving and the event post happen even when nothing matched.
         */
        fun removePet(bean: PetBean) {
            var act: PetView4Float? = null
            petViews.forEach {
                if (it.bean.id == bean.id) {
                    act = it
                    it.hide()
                }
            }
            act?.let {
                petViews.remove(it)
            }
            PetManager.savePets(petViews)
            EventBus.getDefault().post(TagHolder3())
        }


        private var dialog: PetDialog? = null
        fun setDialog(dialog: PetDialog?) {
            this.dialog = dialog
        }

        fun getDialog() = this.dialog
        fun hideDialog() {
            dialog?.dismiss()
        }

        /**
         * Existing views are shown first. The new view only appears once the download callback
         * reports success.
         */
        fun addPet(bean: PetBean) {
            updateAll()
            val down = PetDownloader(bean, object :
                PayCallback<PetBean, PetBean> {
                override fun onSuccess(result: PetBean) {
                    // show() must return the view itself, because its result is what goes into the
                    // list.
                    petViews.add(PetView4Float(this@PetService, bean).show())
                    PetManager.savePets(petViews)
                    EventBus.getDefault().post(Label())
                    EventBus.getDefault().post(TagHolder3())
                }

                override fun onFailure(bean: PetBean) {
                    val title = TextCodec.decode("")
                    ToastUtils.showShort(title)
                }

            })
            down.start()
        }

        fun release() {

        }

        /**
         * Creates one dialog lazily and reuses it for later beans until setDialog replaces it.
         */
        fun showDialog(bean: PetBean) {
            if (dialog == null)
                dialog = PetDialog(this@PetService)
            dialog?.show(bean)
        }

        /**
         * The steps run in order: the old pet is hidden and removed, the rest are shown, and then
         * the new one starts downloading.
         */
        fun replacePet(lastBean: PetBean, newBean: PetBean) {
            removePet(lastBean)
            updateAll()
            addPet(newBean)
        }

    }
}
