package com.fingertip.zjbz.nature.page

import androidx.fragment.app.Fragment

/**
 * 指尖渠道的壁纸页（渠道模块未随本工程提供，路由取不到页面时的空白页）
 */
class FingerTipWallpaperFragment : Fragment()
