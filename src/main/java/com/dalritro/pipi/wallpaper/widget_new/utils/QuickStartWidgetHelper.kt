/*
 * Supplies sizes, type codes and preset app lists for the quick-start widgets. getWidgetSize and
 * getTypeCode both branch on a WidgetConfigEntity's category, the first choosing one of two
 * dimension resources and the second a small integer code. The list builders all read AppEnum. The
 * default builders keep only entries whose package is in a fixed list of eleven, while the all-app
 * builders convert every entry, into either display beans or database beans. The object holds no
 * state, so its calls can run in any order.
 */
package com.dalritro.pipi.wallpaper.widget_new.utils

import android.content.Context
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.expand.getDimenPixelSize
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartApp4DbBean
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartAppBean
import unnamed.TextCodec
import unnamed.WidgetConfigEntity

object QuickStartWidgetHelper {

    fun getWidgetSize(
        context: Context,
        widgetConfigEntity: WidgetConfigEntity,
        dp: Int,
        w: Int = 0,
        h: Int = 0
    ): Int {
        // Two categories get the larger dimension and every other category gets the smaller one.
        // The result is the resource's pixel size integer-divided by dp, so dp must not be zero;
        // for example, 610 px with dp 2 gives 305.
        val id = if (widgetConfigEntity.category == TextCodec.decode("") ||
            widgetConfigEntity.category == TextCodec.decode("")
        ) {
            R.dimen.pipi_dp_305
        } else {
            R.dimen.pipi_dp_140
        }
        return context.getDimenPixelSize(id) / dp
    }

    fun getTypeCode(widgetConfigEntity: WidgetConfigEntity): Int {
        // The when takes the first branch whose decoded string equals the category, so branch
        // order matters if two strings decode alike. The third branch and any unmatched category
        // both yield 4.
        return when (widgetConfigEntity.category) {
            TextCodec.decode("") -> 2
            TextCodec.decode("") -> 7
            TextCodec.decode("") -> 4
            else -> 4
        }
    }

    /**
     * 获取默认的 快捷信息 数据
     *
     * @return 默认快捷 APP 数据
     */
    fun getDefaultBarAppList(): ArrayList<QuickStartAppBean> {
        // Output order follows AppEnum's declaration order, not this list. Every enum entry with a
        // listed package is kept, so two entries sharing a package would both appear.
        val filterPackage = listOf(
            AppEnum.WEI_XIN.appPackage,
            AppEnum.ZHI_FU_BAO.appPackage,
            AppEnum.WANG_YI_YUN_YIN_YUE.appPackage,
            AppEnum.KUAI_SHOU.appPackage,
            AppEnum.DOU_YIN.appPackage,
            AppEnum.MEI_TUAN.appPackage,
            AppEnum.QQ.appPackage,
            AppEnum.WEI_BO.appPackage,
            AppEnum.QQ_YIN_YUE.appPackage,
            AppEnum.TAO_BAO.appPackage,
            AppEnum.E_LE_ME.appPackage
        )
        val list: ArrayList<QuickStartAppBean> = arrayListOf()

        list.addAll(
            AppEnum.values().asSequence().filter {
                filterPackage.contains(it.appPackage)
            }.map {
                QuickStartAppBean(
                    it.appPackage, it.appName, null, "", it.resId
                )
            }.toList()
        )
        return list
    }

    fun getDefaultBarWidgetList(): List<QuickStartApp4DbBean> {
        // This uses the same filter as getDefaultBarAppList, but each database bean also carries
        // the entry's horizontal and vertical resource ids.
        val filterPackage = listOf(
            AppEnum.WEI_XIN.appPackage,
            AppEnum.ZHI_FU_BAO.appPackage,
            AppEnum.WANG_YI_YUN_YIN_YUE.appPackage,
            AppEnum.KUAI_SHOU.appPackage,
            AppEnum.DOU_YIN.appPackage,
            AppEnum.MEI_TUAN.appPackage,
            AppEnum.QQ.appPackage,
            AppEnum.WEI_BO.appPackage,
            AppEnum.QQ_YIN_YUE.appPackage,
            AppEnum.TAO_BAO.appPackage,
            AppEnum.E_LE_ME.appPackage
        )
        return AppEnum.values().asSequence().filter {
            filterPackage.contains(it.appPackage)
        }.map {
            QuickStartApp4DbBean(
                it.appPackage,
                it.appName,
                "",
                it.resId,
                it.horizontalResId,
                it.verticalResId
            )
        }.toList()
    }

    /** 获取全部 快捷 APP 数据 */
    fun getAllAppBeans(): ArrayList<QuickStartAppBean> {
        val list: ArrayList<QuickStartAppBean> = arrayListOf()

        list.addAll(
            AppEnum.values().map { app ->
                QuickStartAppBean(
                    app.appPackage,
                    app.appName,
                    null,
                    "",
                    app.resId
                )
            }
        )

        return list
    }

    fun getAllAppDbBeans(): ArrayList<QuickStartApp4DbBean> {
        val list: ArrayList<QuickStartApp4DbBean> = arrayListOf()

        list.addAll(
            AppEnum.values().map {
                // Unlike getDefaultBarWidgetList, only four arguments are passed here, so the
                // horizontal and vertical resource ids are not taken from the enum.
                QuickStartApp4DbBean(
                    it.appPackage,
                    it.appName,
                    "",
                    it.resId
                )
            }
        )

        return list
    }
}
