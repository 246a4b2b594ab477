/*
 * Drives the editable preview of a quick start bar widget with up to four app slots, one of which
 * is the selected slot. initContent binds the slots from the stored config and wires their clicks
 * to the selection. Each selection change updates the slots' selected state and passes the chosen
 * app to editCallback. The edit overrides change both _config and the views. getWidgetKey writes
 * the slots back into _config as JSON, and saveIconOnSaveMyWidget stores the slot icons and
 * reports the result.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.util.Log
import android.util.Size
import android.widget.ImageView
import android.widget.TextClock
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartApp4DbBean
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartAppBean
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartBarConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_enum.WidgetProviderScene
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.QuickStartAppBar
import com.dalritro.pipi.wallpaper.widget_new.utils.QuickStartWidgetHelper
import java.io.File
import java.io.FileOutputStream
import kotlin.properties.Delegates
import unnamed.AbstractConfigWidget
import unnamed.AnalyticsTracker
import unnamed.BackgroundApplier
import unnamed.ImageAlphaHelper
import unnamed.ImageCacheUtils
import unnamed.QuickStartAppCallback
import unnamed.StringDecoder
import unnamed.TextColorHelper
import unnamed.WidgetConfigEntity

internal class QuickStartBarEditProvider(entity: WidgetConfigEntity): AbstractConfigWidget(entity) {

	/**
	 * Parsed lazily from the presenter, or created for presenter.code if parsing yields null.
	 * Every edit writes here, and getWidgetKey serializes it.
	 */
	private val _config: QuickStartBarConfig by lazy {
		presenter.parseConfig(QuickStartBarConfig::class.java) ?: QuickStartBarConfig.create(
			presenter.code)
	}

	private val config: QuickStartBarConfig =
		QuickStartBarConfig.create(presenter.code)

	/**
	 * Delegates.observable runs the handler on every assignment, even a repeated one. Clicking an
	 * already selected slot therefore notifies the callback again. The initial appBar1 value fires
	 * nothing.
	 */
	private var selectedIdProperty: Int by Delegates.observable(R.id.appBar1) { _, _, newValue ->
		bars.forEach { it.isSelected = it.id == newValue }
		val appBean = getSelectedAppBean()
		appBean?.let { editCallback?.onQuickStartAppClick(it) }
	}

	/**
	 * Filled by initContent in slot order appBar1 to appBar4, skipping slots missing from the
	 * layout. This order sets the order of barItems in getWidgetKey.
	 */
	private val bars: MutableList<QuickStartAppBar> = mutableListOf()

	/**
	 * Null when the selected id is not in the current layout or the slot has no bean bound.
	 */
	private fun getSelectedAppBean(): QuickStartAppBean? = requireRootView()
		.findViewById<QuickStartAppBar>(getSelectedBarId())?.quickStartAppBean

	private fun getSelectedBarId(): Int = selectedIdProperty

	/**
	 * Returns without writing when the bean has no bitmap. Otherwise it deletes any existing file
	 * and writes the bitmap as a PNG to a path built from the package name.
	 */
	private fun saveBarBitmap(bean: QuickStartAppBean) {
		val bitmap = bean.bitmap ?: return
		val context = requireRootView().context
		val path = ImageCacheUtils.buildDirPath(
			context,
			bean.appPackName.replace(StringDecoder.decode(""), StringDecoder.decode(""))
		)

		if (FileUtils.isFileExists(path)) {
			FileUtils.delete(path)
		}

		// If the file cannot be created, the icon is only logged and not saved.
		if (FileUtils.createOrExistsFile(path)) {
			val file = File(path)
			val fos = FileOutputStream(file)
			fos.use {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, it)
			}
		} else {
			Log.d(StringDecoder.decode(""), StringDecoder.decode("") + path)
		}
	}

	private fun setSelectedBarId(barId: Int) {
		this.selectedIdProperty = barId
	}

	/**
	 * Slots without a bean are skipped, so later items move forward. For example, if only slots 1
	 * and 3 are filled, barItems has two entries, and initContent later binds them to appBar1 and
	 * appBar2.
	 */
	override fun getWidgetKey(): String {
		val barList = mutableListOf<QuickStartApp4DbBean>()
		for (bar in bars) {
			val bean = bar.quickStartAppBean ?: continue
			barList.add(QuickStartApp4DbBean(bean.appPackName, bean.appName, bean.fileUrl))
		}
		_config.barItems = barList

		return GsonUtils.toJson(_config)
	}

	override fun addQuickStartApp(bean: QuickStartAppBean) {
		super.addQuickStartApp(bean)
		// If the selected slot is not in the layout, nothing happens beyond the super call.
		val selectedBar =
			requireRootView().findViewById<QuickStartAppBar>(getSelectedBarId()) ?: return
		val defaultWidget = QuickStartWidgetHelper.getDefaultBarWidgetList().find {
			it.appPackName == bean.appPackName
		}
		val replacedBar = selectedBar.quickStartAppBean

		// Resource ids are copied only when the package matches an entry in the default list.
		// Otherwise the bean keeps its own ids.
		if (defaultWidget != null) {
			bean.resId = defaultWidget.resId
			bean.horizontalResId = defaultWidget.horizontalResId
			bean.verticalResId = defaultWidget.verticalResId
		}

		// The custom photo stays with the slot rather than the app. A slot with no previous bean
		// gets an empty fileUrl.
		bean.fileUrl = replacedBar?.fileUrl ?: ""
		selectedBar.bindBean(bean)
	}

	/**
	 * 返回默认大小, 此值取决于当前选中项的方向
	 * */
	override fun getDefaultSize(): Size {
		// Direction 0 gives a 3x4 size. Any other value gives 4x3.
		val direction =
			requireRootView().findViewById<QuickStartAppBar>(getSelectedBarId()).direction
		return if (direction == 0) Size(3, 4) else Size(4, 3)
	}

	/**
	 * Call at save time. After writing each slot's icon, it reports three joined lists: the
	 * default app names, the current names, and the names of slots with a non-empty fileUrl. An
	 * empty slot appears as "null" in the current list.
	 */
	fun saveIconOnSaveMyWidget() {
		for (value in bars) {
			val bean = value.quickStartAppBean ?: continue
			saveBarBitmap(bean)
		}
		// 上报原来的值
		val action_name =
			QuickStartWidgetHelper.getDefaultBarAppList().joinToString(StringDecoder.decode("")) { it.appName }
		// 当前的值
		val currentList =
			bars.map { it.quickStartAppBean?.appName }.joinToString(StringDecoder.decode(""))
		// 修改的值
		val changedList =
			bars.filter { it.quickStartAppBean?.fileUrl.isNullOrEmpty().not() }.map {
				it.quickStartAppBean?.appName
			}.joinToString(StringDecoder.decode(""))
		AnalyticsTracker.track2(
			StringDecoder.decode(""),
			AnalyticsTracker.buildParams(
				StringDecoder.decode(""),
				StringDecoder.decode(""),
				StringDecoder.decode(""),
				action_name,
				currentList,
				changedList,
				widgetCode = presenter.code
			)
		)
	}

	override fun setTextColor2(bean: ColorBean) {
		_config.textColor = bean

		// For these three codes only _config records the colour, and no clock view is changed.
		if (presenter.code == WidgetType.Quick_Start_Bar_42.code ||
			presenter.code == WidgetType.Quick_Start_Bar_12.code ||
			presenter.code == WidgetType.Quick_Start_Bar_21.code) {

		} else {
			requireRootView().findViewById<TextClock>(R.id.textClock1)?.also {
				TextColorHelper.applyTextColor(it, bean) { it.setTextColor(Color.parseColor(StringDecoder.decode(""))) }
			}
			requireRootView().findViewById<TextClock>(R.id.textClock2)?.also {
				TextColorHelper.applyTextColor(it, bean) { it.setTextColor(Color.parseColor(StringDecoder.decode(""))) }
			}
			requireRootView().findViewById<TextClock>(R.id.textClock3)?.also {
				TextColorHelper.applyTextColor(it, bean) { it.setTextColor(Color.parseColor(StringDecoder.decode(""))) }
			}
			requireRootView().findViewById<TextClock>(R.id.textClock4)?.also {
				TextColorHelper.applyTextColor(it, bean) { it.setTextColor(Color.parseColor(StringDecoder.decode(""))) }
			}
		}
	}

	override fun setFontSize(size: Int) {
		super.setFontSize(size)
		// The value is kept as alpha so that setBackgroundChoice can apply it again after changing
		// the background.
		_config.alpha = size

		val bgView = requireRootView().findViewById<ImageView>(com.lemon.nmbz.R.id.ivBg) ?: return

		ImageAlphaHelper.setImageAlpha(bgView, size)
	}

	/**
	 * Stores the given string as the selected slot's fileUrl and rebinds the slot. A slot with no
	 * bean is left unchanged.
	 */
	override fun setSubtitle(title: String) {
		val bar = requireRootView().findViewById<QuickStartAppBar>(getSelectedBarId()) ?: return
		val appBean = bar.quickStartAppBean ?: return
		appBean.fileUrl = title
		bar.bindBean(appBean)
	}

	override fun setBackgroundChoice(choose: BackgroundColorChoose) {
		// Returns before storing the choice when the layout has no ivBg, so _config keeps its
		// previous background.
		val bgView = requireRootView().findViewById<ImageView>(com.lemon.nmbz.R.id.ivBg) ?: return
		_config.backgroundColor = choose
		val context = requireRootView().context

		// Applies the stored alpha again once the new background has been applied.
		BackgroundApplier.applyBackground(context, bgView, choose) {
			ImageAlphaHelper.setImageAlpha(bgView, _config.alpha)
		}
	}

	override fun bindData(callback: QuickStartAppCallback) {
		editCallback = callback
	}

	override fun getQuickStartApps(): ArrayList<QuickStartAppBean> {
		return QuickStartWidgetHelper.getDefaultBarAppList()
	}

	/**
	 * Codes 12 and 21 offer app and photo only. Code 42 adds background and alpha. Every other
	 * code also offers text colour.
	 */
	override fun getEditConfigs(): List<EditConfig> {
		val selectedBean = getSelectedAppBean()
		if (presenter.code == WidgetType.Quick_Start_Bar_12.code ||
			presenter.code == WidgetType.Quick_Start_Bar_21.code) {
			return listOf(
				EditConfig.AppSelect(selectedBean),
				EditConfig.PhotoSelect()
			)
		} else {
			if (presenter.code == WidgetType.Quick_Start_Bar_42.code) {
				return listOf(
					EditConfig.AppSelect(selectedBean),
					EditConfig.PhotoSelect(),
					EditConfig.BackgroundColor(_config.backgroundColor),
					EditConfig.Alpha(_config.alpha)
				)
			}
			return listOf(
				EditConfig.AppSelect(selectedBean),
				EditConfig.PhotoSelect(),
				EditConfig.BackgroundColor(_config.backgroundColor),
				EditConfig.Alpha(_config.alpha),
				EditConfig.TextColor(_config.textColor)
			)
		}
	}

	override fun initContent(context: Context) {
		// The background is applied first, so its alpha comes from the stored config.
		setBackgroundChoice(_config.backgroundColor)
		val appBar1 = requireRootView().findViewById<QuickStartAppBar>(R.id.appBar1)
		val appBar2 = requireRootView().findViewById<QuickStartAppBar>(R.id.appBar2)
		val appBar3 = requireRootView().findViewById<QuickStartAppBar>(R.id.appBar3)
		val appBar4 = requireRootView().findViewById<QuickStartAppBar>(R.id.appBar4)
		val defaultList = QuickStartWidgetHelper.getDefaultBarWidgetList()

		// Items are bound to slots by position, and items beyond the fourth are ignored. The
		// bitmap is decoded only if the file at path exists. Resource ids fall back to 0 when no
		// default entry shares the package.
		for ((index, barBean) in _config.barItems.withIndex()) {
			val widget = defaultList.find { it.appPackName == barBean.appPackName }
			val bean = QuickStartAppBean(
				appPackName = barBean.appPackName,
				appName = barBean.appName,
				bitmap = if (FileUtils.isFileExists(barBean.path)) BitmapFactory.decodeFile(barBean.path) else null,
				fileUrl = barBean.fileUrl,
				resId = widget?.resId ?: 0,
				horizontalResId = widget?.horizontalResId ?: 0,
				verticalResId = widget?.verticalResId ?: 0
			)
			when (index) {
				0 -> appBar1?.bindBean(bean)
				1 -> appBar2?.bindBean(bean)
				2 -> appBar3?.bindBean(bean)
				3 -> appBar4?.bindBean(bean)
			}
		}

		// Slots are registered only after binding.
		if (appBar1 != null) bars.add(appBar1)
		if (appBar2 != null) bars.add(appBar2)
		if (appBar3 != null) bars.add(appBar3)
		if (appBar4 != null) bars.add(appBar4)

		appBar1?.setOnClickListener {
			setSelectedBarId(it.id)
		}
		appBar2?.setOnClickListener {
			setSelectedBarId(it.id)
		}
		appBar3?.setOnClickListener {
			setSelectedBarId(it.id)
		}
		appBar4?.setOnClickListener {
			setSelectedBarId(it.id)
		}

		// Only in the WIDGET_DETAIL scene is the first slot selected explicitly. That fires the
		// observer, which reaches editCallback only if bindData has already run.
		if (scene == WidgetProviderScene.WIDGET_DETAIL) {
			setSelectedBarId(R.id.appBar1)
		}
	}

	/**
	 * Unknown codes fall back to the 22 preview layout.
	 */
	override fun resolveIdByName(name: String): Int {
		return if (name == WidgetType.Quick_Start_Bar_12.code) {
			R.layout.view_widget_quick_start_bar_12_1_preview
		} else if (name == WidgetType.Quick_Start_Bar_21.code) {
			R.layout.view_widget_quick_start_bar_21_1_preview
		} else if (name == WidgetType.Quick_Start_Bar_42.code) {
			R.layout.view_widget_quick_start_bar_42_1
		} else if (name == WidgetType.Quick_Start_Bar_44.code) {
			R.layout.layout_widget_quick_start_bar_44_1_preview
		} else {
			R.layout.layout_widget_quick_start_bar_22_1_preview
		}
	}

	/**
	 * Set by bindData. Until then, selection changes notify no one.
	 */
	var editCallback: QuickStartAppCallback? = null

}
