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
import unnamed.jl0
import unnamed.on0
import unnamed.pc2
import unnamed.sl0

class ThemeBgItemFragment() :
    BaseFragment() {

    val adapter by lazy { ThemeBgAdapter(bgType) }
    var theme: ThemeBean? = null
    var bgType = 0
    var selectCallback: Callback2<ThemeWallpaperBean>? = null


    override fun prepareViews() {
        super.prepareViews()

    }

    fun refreshSelection() {
        adapter.selectedPosition = -1
        adapter.notifyDataSetChanged()
    }

    override fun initListeners() {
        super.initListeners()
        val list = mutableListOf<ThemeWallpaperBean>()
        if (bgType == 0) {
            theme?.dynamicWps?.let {
                list.add(ThemeWallpaperBean().apply {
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
        adapter.玩畅玩玩畅畅玩想(list)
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

            val item = adapter.data[position] as ThemeWallpaperBean
            if (item.isCustom) {
                // 选择自定义
                PermissionHelper.requestRwPermission(requireActivity(),
                    object : PermissionHelper.PermissionCallback {
                        override fun onGranted() {
                            if (item.wpType == 0) launchDynamicPicker(position)
                            else launchStaticPicker(position)
                        }

                        override fun onDenied() {
                            // 权限被拒绝
                        }
                    })
            } else {
                // 直接使用
                adapter.selectedPosition = position
                adapter.notifyDataSetChanged()
                selectCallback?.call(item)
            }

        }
    }


    private fun launchDynamicPicker(position: Int) {
        jl0.玩畅畅想畅转畅畅想转(this).玩玩玩畅转想想想转玩(sl0.想畅畅畅转())
            .想畅玩转想(1) // 设置最大的选择数量
            .玩想想想玩玩想想(false)
            .玩玩畅畅玩想玩(true)
            .转玩畅转玩玩玩玩(true)
            .想玩畅玩想想玩玩畅玩(true)
            .转转想玩(1024 * 20)
            .玩玩转想玩想想畅转(
                1
            )
            .想畅想畅玩玩想想转畅(pc2.畅转转想转畅想玩想畅())
            .转畅转畅玩玩玩想畅(object : on0<LocalMedia> {
                // 返回数据
                override fun 转转转畅转想畅转畅想(result: ArrayList<LocalMedia>?) {
                    val media =
                        result?.let { it[0] }

                    val p = media?.玩转畅转想想玩畅转()
                    Tag.log(Tag.TAG, "" + p)
                    p?.let {
                        val bean = ThemeWallpaperBean().apply {
                            wpType = 0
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

    private fun launchStaticPicker(position: Int) {

        jl0.玩畅畅想畅转畅畅想转(this).玩玩玩畅转想想想转玩(sl0.玩畅畅想畅转畅畅想转())
            .想畅玩转想(1) // 设置最大的选择数量
            .玩想想想玩玩想想(false)
            .玩玩畅畅玩想玩(true)
            .玩玩转想(true)
            .玩玩转想玩想想畅转(
                1
            )
            .转转想玩(1024 * 10)
            .想畅想畅玩玩想想转畅(pc2.畅转转想转畅想玩想畅())


            .转畅转畅玩玩玩想畅(object : on0<LocalMedia> {
                // 返回数据
                override fun 转转转畅转想畅转畅想(result: ArrayList<LocalMedia>?) {
                    val media =
                        result?.let { it[0] }
                    val p = media?.玩转畅转想想玩畅转()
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
