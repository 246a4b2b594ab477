/*
 * Lists one theme's wallpapers in a horizontal row: dynamic ones when bgType is 0, static ones
 * otherwise. A custom entry is placed at the front of the list. Tapping a normal item selects it
 * and passes it to selectCallback. Tapping the custom entry asks for read/write permission, then
 * opens a video or image picker. The picked file's path is wrapped in a new custom bean, which
 * goes to the callback. Set theme, bgType and selectCallback before the view lifecycle begins,
 * because the adapter and list are built from them.
 */
package com.dalritro.pipi.wallpaper.theme

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.luck.picture.lib.entity.LocalMedia
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.utils.permission.PermissionHelper
import kotlinx.android.synthetic.main.fragment_theme_bg_item.*
import unnamed.Callback2
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import unnamed.PictureImageEngine

class ThemeBgItemFragment() :
    BaseFragment() {

    /**
     * The adapter is created lazily, so bgType is read at first access and later changes don't
     * alter its initial selection.
     */
    val adapter by lazy { ThemeBgAdapter(bgType) }
    var theme: ThemeBean? = null
    var bgType = 0
    var selectCallback: Callback2<ThemeWallpaperBean>? = null


    override fun prepareViews() {
        super.prepareViews()

    }

    fun refreshSelection() {
        // Setting -1 matches no position, so redrawing removes the border from every row.
        adapter.selectedPosition = -1
        adapter.notifyDataSetChanged()
    }

    override fun initListeners() {
        super.initListeners()
        // If theme or the chosen list is null, the list stays empty, with no custom entry. For
        // example, with bgType 1 and wps [a, b] the list becomes [custom, a, b].
        val list = mutableListOf<ThemeWallpaperBean>()
        if (bgType == 0) {
            theme?.dynamicWps?.let {
                list.add(ThemeWallpaperBean().apply {
                    // The custom entry's wpType matches the list kind: 0 for dynamic and 1 for
                    // static. The click handler reads it to pick the picker.
                    wpType = 0
                    isCustom = true
                })
                list.addAll(it)
            }
        } else {
            theme?.wps?.let {
                list.add(ThemeWallpaperBean().apply {
                    wpType = 1
                    isCustom = true
                })
                list.addAll(it)
            }
        }
        adapter.setList(list)
    }

    override fun setupViews() {
        super.setupViews()
        rcvList.layoutManager =
            LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        rcvList.adapter = adapter
    }

    override fun loadInitialData() {
        super.loadInitialData()
        adapter.setOnItemClickListener { _, _, position ->

            val item = adapter.data[position]
            // The custom entry is never selected directly; it is only selected once a file has
            // been picked.
            if (item.isCustom) {
                // 选择自定义
                PermissionHelper.requestRwPermission(requireActivity(),
                    object : PermissionHelper.PermissionCallback {
                        override fun onGranted() {
                            if (item.wpType == 0) launchDynamicPicker(position)
                            else launchStaticPicker(position)
                        }

                        // If permission is denied, no picker opens and the selection is unchanged.
                        override fun onDenied() {
                            // 权限被拒绝
                        }
                    })
            } else {
                // 直接使用
                adapter.selectedPosition = position
                // This redraws every row, so the border moves from the old selection to the new
                // one.
                adapter.notifyDataSetChanged()
                selectCallback?.call(item)
            }

        }
    }


    private fun launchDynamicPicker(position: Int) {
        // The video picker allows one file, hides the camera and filters files by size with a cap
        // of 1024 * 20, twice the image picker's.
        PictureSelector.create(this).openGallery(SelectMimeType.ofVideo())
            .setMaxSelectNum(1) // 设置最大的选择数量
            .isDisplayCamera(false)
            .isPreviewImage(true)
            .isPreviewVideo(true)
            .isVideoPauseResumePlay(true)
            .setFilterMaxFileSize(1024 * 20)
            .setSelectionMode(
                1
            )
            .setImageEngine(PictureImageEngine)
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                // 返回数据
                override fun onResult(result: ArrayList<LocalMedia>?) {
                    // Only the first picked item is used. A null result gives a null path, so
                    // nothing else happens.
                    val media =
                        result?.let { it[0] }

                    val p = media?.path
                    Tag.log(Tag.TAG, "" + p)
                    p?.let {
                        // The picked file is not added to the adapter's data; it reaches the host
                        // only through selectCallback.
                        val bean = ThemeWallpaperBean().apply {
                            wpType = 0
                            coverUrl = p
                            isCustom = true
                        }
                        // The border moves to the custom entry's position, marking the custom
                        // choice as active.
                        adapter.selectedPosition = position
                        adapter.notifyDataSetChanged()
                        selectCallback?.call(bean)
                    }
                }

                // 取消
                override fun onCancel() {}
            })
    }

    private fun launchStaticPicker(position: Int) {

        // This mirrors the video picker for images, with GIFs allowed and a cap of 1024 * 10.
        // Beans from it carry wpType 1.
        PictureSelector.create(this).openGallery(SelectMimeType.ofImage())
            .setMaxSelectNum(1) // 设置最大的选择数量
            .isDisplayCamera(false)
            .isPreviewImage(true)
            .isGif(true)
            .setSelectionMode(
                1
            )
            .setFilterMaxFileSize(1024 * 10)
            .setImageEngine(PictureImageEngine)


            .forResult(object : OnResultCallbackListener<LocalMedia> {
                // 返回数据
                override fun onResult(result: ArrayList<LocalMedia>?) {
                    val media =
                        result?.let { it[0] }
                    val p = media?.path
                    Tag.log(Tag.TAG, "" + p)
                    p?.let {
                        val bean = ThemeWallpaperBean().apply {
                            wpType = 1
                            coverUrl = p
                            isCustom = true
                        }
                        adapter.selectedPosition = position
                        adapter.notifyDataSetChanged()
                        selectCallback?.call(bean)
                    }
                }

                // 取消
                override fun onCancel() {}
            })
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_theme_bg_item
    }

}
