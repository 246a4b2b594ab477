/*
 * Gathers helpers for a home-screen widget feature: date figures for calendar and countdown
 * widgets, sizing and drawing views into bitmaps (optionally with rounded, see-through corners),
 * building intents that launch apps or system screens, picking and cropping images, caching app
 * icons as PNG files, and reading ROM version details. Intents that target another app take two
 * steps. First resolvePackageName finds which package handles a query intent. Then
 * createShortcutIntent builds an explicit launcher intent for it, and the chain yields null when
 * either step finds nothing. Drawing goes through drawViewToBitmap (measure, layout, draw at an
 * exact size) and optionally applyRoundCorners, with widget sizes taken from WidgetSizeUtil by the
 * entity's category.
 */
package unnamed

import android.provider.Settings
import android.annotation.SuppressLint
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RemoteViews
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.RomUtils
import com.blankj.utilcode.util.UriUtils
import com.bumptech.glide.Glide
import com.lemon.nmbz.R
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.yalantis.ucrop.model.AspectRatio
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.launcher.MyLauncherActivity
import com.dalritro.pipi.wallpaper.theme.shortcuts.ShortcutsManager
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartAppBean
import com.dalritro.pipi.wallpaper.widget_new.fragment.WidgetFragment

import java.io.File
import java.io.FileOutputStream
import java.util.Calendar
import java.util.regex.Pattern

/**
 * Helpers that take no Context use MainApplication.instance, so they need the application object
 * to exist before they are called.
 */
object WidgetUtils {
 
    /**
     * Share of the month elapsed, counting today, as a percentage: day 15 of a 30-day month gives
     * 15/30*100 = 50.0, and the last day gives 100.0. Day 1 gives about 3.2 in a 31-day month,
     * never 0.
     */
    fun getMonthProgress(): Float {
        val calendar = Calendar.getInstance()
        val currentDay = calendar.get(Calendar.DAY_OF_MONTH)
        val totalDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
        return currentDay.toFloat() / totalDays.toFloat() * 100
    }
 
    /**
     * Days left after today, so the last day of the month gives 0 and the 15th of a 31-day month
     * gives 16.
     */
    fun getRemainingDays(): Int {
        val calendar = Calendar.getInstance()
        val currentDay = calendar.get(Calendar.DAY_OF_MONTH)
        val totalDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
        return totalDays - currentDay
    }
 
    /**
     * Time left until the last millisecond of the current year, split into whole days, hours and
     * minutes. Seconds are dropped by integer division.
     */
    fun getRemainingTime(): IntArray {
        val now = Calendar.getInstance()
        val endOfYear = Calendar.getInstance()
        endOfYear
            .set(
                now.get(Calendar.YEAR),
                Calendar.DECEMBER,
                31,
                23,
                59,
                59
            )
        // set(year, ..., second) leaves the millisecond field as getInstance() filled it, so
        // without this line the end point would vary by up to a second between calls.
        endOfYear.set(Calendar.MILLISECOND, 999)
        
        // Worked example: 90,061,000 ms gives 1 day (86,400,000 ms), 3,661,000 ms left gives 1
        // hour, and 61,000 ms left gives 1 minute. The math is done in Long because diffInMillis
        // is Long, and each constant fits in Int.
        val diffInMillis = endOfYear.timeInMillis - now.timeInMillis
        val days = diffInMillis / (1000 * 60 * 60 * 24)
        val hours = (diffInMillis % (1000 * 60 * 60 * 24)) / (1000 * 60 * 60)
        val minutes = (diffInMillis % (1000 * 60 * 60)) / (1000 * 60)
        
        return intArrayOf(
            days.toInt(), hours.toInt(), minutes.toInt()
        )
    }
 
    /**
     * Day-of-month numbers of the seven days of the current week, Sunday first. A week spanning
     * two months yields, for example, 29, 30, 31, 1, 2, 3, 4.
     */
    fun getWeekDates(): IntArray {
        val calendar = Calendar.getInstance()
        // firstDayOfWeek is set before moving to SUNDAY so the Sunday chosen is the one opening
        // the week that holds today, whatever the locale's own week start.
        calendar.firstDayOfWeek = Calendar.SUNDAY
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY)
        
        val dates = IntArray(7)
        for (i in 0..6) {
            dates[i] = calendar.get(Calendar.DAY_OF_MONTH)
            // add carries into the next month, so the numbers restart at 1 after the month's last
            // day.
            calendar.add(Calendar.DAY_OF_MONTH, 1)
        }
        return dates
    }
 
    fun getWeekdayName(): String {
        val calendar = Calendar.getInstance()
        val dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK)
        // The else branch only makes the when exhaustive over Int; Calendar's DAY_OF_WEEK is one
        // of the seven constants above.
        return when (dayOfWeek) {
            Calendar.SUNDAY -> TextCodec.decode("")
            Calendar.MONDAY -> TextCodec.decode("")
            Calendar.TUESDAY -> TextCodec.decode("")
            Calendar.WEDNESDAY -> TextCodec.decode("")
            Calendar.THURSDAY -> TextCodec.decode("")
            Calendar.FRIDAY -> TextCodec.decode("")
            Calendar.SATURDAY -> TextCodec.decode("")
            else -> ""
        }
    }
 
    /**
     * Expects a 1-based month, unlike Calendar.MONTH, which is 0-based. Any value outside 1..12
     * returns an empty string.
     */
    fun getMonthName(month: Int): String {
        val maps = mapOf(1 to TextCodec.decode(""),
                         2 to TextCodec.decode(""),
                         3 to TextCodec.decode(""),
                         4 to TextCodec.decode(""),
                         5 to TextCodec.decode(""),
                         6 to TextCodec.decode(""),
                         7 to TextCodec.decode(""),
                         8 to TextCodec.decode(""),
                         9 to TextCodec.decode(""),
                         10 to TextCodec.decode(""),
                         11 to TextCodec.decode(""),
                         12 to TextCodec.decode(""))
        return maps[month] ?: ""
    }
 
    /**
     * Callers read the result as width at index 0 and height at index 1, in pixels as used for
     * layout params and bitmaps.
     */
    fun getWidgetSize(context: Context, sizeConfig: String): IntArray {
        return WidgetSizeUtil.getSizeDimens(context,sizeConfig)
    }
 
    fun createLayoutParams(context: Context, sizeConfig: String): ViewGroup.LayoutParams {
        val dimens = getWidgetSize(context, sizeConfig)
        return ViewGroup.LayoutParams(dimens[0], dimens[1])
    }
 
    /**
     * Same as createLayoutParams, but the size is looked up from the entity's category through
     * getWidgetSizeFor.
     */
    fun createLayoutParamsFor(context: Context, widgetType: WidgetConfigEntity): ViewGroup.LayoutParams {
        val dimens = getWidgetSizeFor(context, widgetType)
        return ViewGroup.LayoutParams(dimens[0], dimens[1])
    }
 
    /**
     * Gives content a centring parent sized from one fixed size configuration, so content smaller
     * than that size sits in the middle.
     */
    fun wrapInLayout(context: Context, content: View): View {
        val layout = LinearLayout(context)
        layout.layoutParams = createLayoutParams(context, TextCodec.decode(""))
        layout.gravity = Gravity.CENTER
        layout.addView(content)
        return layout
    }
 
    /**
     * Content URIs are first turned into a file with UriUtils. False is returned only when
     * something throws. A file that BitmapFactory cannot decode gives a null bitmap, which clears
     * the ImageView and still returns true.
     */
    fun loadImageIntoView(path: String, imageView: ImageView): Boolean {
        return try {
            val bitmap = if (NameMatcher.isContentUri(path, TextCodec.decode(""))) {
                BitmapFactory.decodeFile(UriUtils.uri2File(Uri.parse(path)).path)
            } else {
                BitmapFactory.decodeFile(path)
            }
            imageView.setImageBitmap(bitmap)
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }
 
    /**
     * Span for the grid item at position for the quick-start grid types, matched by code, with 4
     * as the default. Example: for Quick_Start_Grid_42, position 5 gets 2 and position 0 gets 4.
     * For Quick_Start_Grid_44, only position 7 differs, with 7.
     */
    fun getGridSpan(widgetType: WidgetConfigEntity, position: Int): Int {
        return when (widgetType.code) {
            WidgetType.Quick_Start_Grid_44.code -> {
                when (position) {
                    7 -> 7
                    else -> 4
                }
            }
            WidgetType.Quick_Start_Grid_42.code -> {
                when (position) {
                    4 -> 1
                    5 -> 2
                    6 -> 3
                    else -> 4
                }
            }
            WidgetType.Quick_Start_Grid_22.code -> {
                when (position) {
                    2 -> 2
                    3 -> 3
                    else -> 4
                }
            }
            else -> 4
        }
    }
 
    // Counts the leaf views under the given view and collects the TextViews among them.
    fun collectTextViews(view: View?, textViews: MutableList<TextView>): Int {
        // A null view counts as no leaves.
        if (view == null) {
            return 0
        }
        // A non-group view passed directly counts as one leaf.
        if (view !is ViewGroup) {
            if (view is TextView) {
                textViews.add(view)
            }
            return 1
        }
        var count = 0
        var i = 0
        while (i < view.childCount) {
            val child = view.getChildAt(i)
            // Nested groups recurse, so TextViews at any depth are collected. Each non-group child
            // adds 1, and an empty group adds 0. A group holding two TextViews and an ImageView
            // inside a nested group returns 3.
            if (child is ViewGroup) {
                count += collectTextViews(view.getChildAt(i), textViews)
            } else {
                if (child is TextView) {
                    textViews.add(child)
                }
                count++
            }
            i++
        }
        return count
    }
 
    fun getViewBitmap(view: View): Bitmap =
        ViewBitmapUtils.captureView(view)
 
    /**
     * EXACTLY specs force the view to width by height whatever its own layout params say. Measure
     * and layout must come before draw, or a view that was never laid out draws at zero size.
     * Width and height must be positive, since createBitmap rejects zero.
     */
    fun drawViewToBitmap(view: View, width: Int, height: Int): Bitmap {
        view.measure(
            View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
        )
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        return bitmap
    }
 
    /**
     * Draws the view at the pixel size that WidgetSizeUtil gives for the entity's category.
     */
    fun getViewBitmapForWidget(view: View, widgetType: WidgetConfigEntity): Bitmap {
        val context = view.context
        val size = getWidgetSizeFor(context, widgetType)
        return drawViewToBitmap(view, size[0], size[1])
    }
 
    /**
     * Sizes are keyed by category, not by code, so entities that share a category share a size.
     */
    fun getWidgetSizeFor(context: Context, widgetType: WidgetConfigEntity): IntArray {
        return getWidgetSize(context, widgetType.category)
    }
 
    /**
     * Radius defaults to a dimension resource. alpha is a percentage, so the default 100 means
     * fully opaque.
     */
    fun getRoundedBitmapFromView(view: View, width: Int, height: Int, radius: Float = view.context.resources.getDimensionPixelSize(R.dimen.gw3a)
        .toFloat(), alpha: Int = 100): Bitmap {
        return applyRoundCorners(drawViewToBitmap(view, width, height), radius, alpha)
    }
 
    /**
     * Draws an opaque rounded rectangle as a mask, then draws the source with SRC_IN so only
     * pixels inside the mask survive, leaving the corners transparent. Example: alpha 50 gives a
     * paint alpha of 50*255/100 = 127.
     */
    fun applyRoundCorners(bitmap: Bitmap, radius: Float, alpha: Int): Bitmap {
        val output = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(output)
        val paint = Paint()
        val rect = Rect(0, 0, bitmap.width, bitmap.height)
        val rectF = RectF(0f, 0f, bitmap.width.toFloat(), bitmap.height.toFloat())
        
        paint.isAntiAlias = true
        // Clears the new bitmap to transparent so the area outside the rounded rectangle carries
        // no color.
        canvas.drawARGB(0, 0, 0, 0)
        // -0x1000000 is opaque black (0xFF000000). Only its alpha matters to the SRC_IN mask.
        paint.color = -0x1000000
        canvas.drawRoundRect(rectF, radius, radius, paint)
        
        // The xfermode is set after the mask is drawn so it affects only the source bitmap, not
        // the mask itself.
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        paint.alpha = alpha * 255 / 100
        canvas.drawBitmap(bitmap, rect, rect, paint)
        
        return output
    }
 
    // Puts an alpha in the range 0..1 into the top byte of the color.
    fun withAlpha(alpha: Float, color: Int): Int {
        // Example: 0.5 gives (0.5*255).toInt() = 127, so the result is 0x7F000000 plus the color's
        // RGB. Inputs below 0 or above 1 clamp to 0 or 255. The + acts like a bitwise or because
        // the low 24 bits were masked.
        return (Math.min(255, Math.max(0, (alpha * 255).toInt())) shl 24) + (color and 0xffffff)
    }
 
    /**
     * A null intent leaves any earlier click handler on the view in place. requestCode keeps
     * PendingIntents for different views apart; with equal intents and codes, FLAG_UPDATE_CURRENT
     * would overwrite the extras of the shared one.
     */
    fun setClickIntent(views: RemoteViews, context: Context, viewId: Int, requestCode: Int, intent: Intent?) {
        if (intent == null) {
            return
        }
        views.setOnClickPendingIntent(viewId, PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT))
    }
 
    /**
     * Explicit intent to a fixed component with a boolean extra. NEW_TASK lets it start from a
     * non-activity context, and CLEAR_TOP removes activities above an existing instance.
     */
    @SuppressLint("WrongConstant")
    fun createAppSettingsIntent(): Intent {
        return Intent(TextCodec.decode("")).apply {
            component = ComponentName(TextCodec.decode(""), TextCodec.decode(""))
            putExtra(TextCodec.decode(""), true)
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        }
    }
 
    /**
     * NEW_TASK is needed when the caller's context is not an activity.
     */
    fun createHomeIntent(): Intent {
        return Intent(TextCodec.decode("")).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
    }
 
    fun createNewTaskIntent(): Intent {
        return Intent(TextCodec.decode("")).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
    }
 
    /**
     * This and the next two helpers build an intent from a fixed action and URI and set no flags,
     * so a caller outside an activity must add NEW_TASK itself.
     */
    fun createViewIntent(): Intent {
        return Intent(TextCodec.decode(""), Uri.parse(TextCodec.decode("")))
    }
 
    fun createDataViewIntent(): Intent {
        return Intent(TextCodec.decode(""), Uri.parse(TextCodec.decode("")))
    }
 
    fun createLinkIntent(): Intent {
        return Intent(TextCodec.decode(""), Uri.parse(TextCodec.decode("")))
    }
 
    /**
     * Resolves which package handles the query intent on the external images URI and returns that
     * package's launcher intent. It returns null when nothing resolves or the package has no
     * launcher activity.
     */
    fun createGalleryIntent(): Intent? {
        var intent: Intent? = null
        val packageName = resolvePackageName(Intent(TextCodec.decode(""), MediaStore.Images.Media.EXTERNAL_CONTENT_URI))
        if (packageName.isNotEmpty()) {
            intent = createShortcutIntent(packageName)
        }
        return intent
    }
 
    /**
     * Same resolve-then-launch pattern, with a query intent that has only an action.
     */
    fun getDefaultLaunchIntent(): Intent? {
        var intent: Intent? = null
        val packageName = resolvePackageName(Intent(TextCodec.decode("")))
        if (packageName.isNotEmpty()) {
            intent = createShortcutIntent(packageName)
        }
        return intent
    }
 
    /**
     * Same resolve-then-launch pattern, with a query intent built from an action and a URI.
     */
    fun getWebBrowserIntent(): Intent? {
        var intent: Intent? = null
        val packageName = resolvePackageName(Intent(TextCodec.decode(""), Uri.parse(TextCodec.decode(""))))
        if (packageName.isNotEmpty()) {
            intent = createShortcutIntent(packageName)
        }
        return intent
    }
 
    /**
     * Asks the package manager for the one activity that would handle intent with
     * MATCH_DEFAULT_ONLY. When no match exists it returns an empty string, which every caller here
     * checks with isNotEmpty. When several apps match and none is the default, the resolved
     * activity may be the system chooser.
     */
    fun resolvePackageName(intent: Intent): String {
        val packageManager = MainApplication.instance.applicationContext.packageManager
        val resolveInfo = packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY)
        return resolveInfo?.activityInfo?.packageName ?: ""
    }
 
    /**
     * Returns null when ShortcutsManager finds no launcher activity name for packName. NEW_TASK
     * lets the intent start from the application context.
     */
    fun createShortcutIntent(packName: String): Intent? {
        var intent: Intent? = null
        val context = MainApplication.instance.applicationContext
        val launcherActivity = ShortcutsManager.getLauncherActivity(context, packName)
        if (launcherActivity.isNotEmpty()) {
            intent = Intent(TextCodec.decode("")).apply {
                addCategory(TextCodec.decode(""))
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                component = ComponentName(packName, launcherActivity)
            }
        }
        return intent
    }
 
    /**
     * Opens the picture selector with cropping on and compression off. limit is 1 when
     * maxSelectNum is 1 and 2 for any other value, while maxSelectNum itself goes to
     * setSelectionMode.
     */
    fun cropImage(context: Context, maxSelectNum: Int, widthRatio: Float, heightRatio: Float, callback: PathsCallback) {
        val limit = if (maxSelectNum == 1) 1 else 2
        
        PictureSelector.create(context)
            .setPictureStyle(MediaType2.createStyle())
            .setSelectionMode(maxSelectNum)
            .setCompressEnabled(false)
            .setCropEnabled(true)
            .setMaxFileSize(20480L)
            .setMaxSelectNum(limit)
            .setSelectorStyle(SelectorStyle.create())
            .setCropFileEngine { fragment: Fragment?, srcUri: Uri?, destUri: Uri?, dataSource: ArrayList<String?>?, requestCode: Int ->
                startCrop(
                    widthRatio,
                    heightRatio,
                    fragment,
                    srcUri,
                    destUri,
                    dataSource,
                    requestCode
                )
            }
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                // A null result or a cancel reports nothing. Empty paths are dropped, so the list
                // may be shorter than the selection, or empty.
                override fun onResult(result: ArrayList<LocalMedia>?) {
                    if (result == null) {
                        return
                    }
                    val paths = result.map { it.availablePath }
                    callback.onPathsResult(paths.filter { it.isNotEmpty() })
                }
                
                override fun onCancel() {}
            })
    }
 
    /**
     * A missing fragment or URI skips cropping for that image. The ratio label truncates the
     * floats: 16f and 9f give "16:9", but 1.5f shows as "1". The AspectRatio still gets the full
     * float values.
     */
    private fun startCrop(widthRatio: Float, heightRatio: Float, fragment: Fragment?, srcUri: Uri?, destUri: Uri?, dataSource: ArrayList<String?>?, requestCode: Int) {
        fragment ?: return
        srcUri ?: return
        destUri ?: return
        
        val ratio = "${widthRatio.toInt()}:${heightRatio.toInt()}"
        
        val cropBuilder = CropBuilder.of(srcUri, destUri, dataSource)
        val cropConfig = CropBuilder.CropConfig()
        cropConfig.addAspectRatio(0, AspectRatio(ratio, widthRatio, heightRatio))
        cropBuilder.setConfig(cropConfig)
        // Lets the crop screen show its source image with Glide. Any null argument skips loading.
        cropBuilder.setImageEngine(object : CropImageEngine {
                override fun loadImage(context: Context?, url: String?, imageView: ImageView?) {
                    if (context == null) {
                        return
                    }
                    if (url == null) {
                        return
                    }
                    if (imageView == null) {
                        return
                    }
                    Glide.with(context).load(url).into(imageView)
                }
                
                override fun loadBitmap(context: Context?, uri: Uri?, maxWidth: Int, maxHeight: Int, call: CropImageEngine.ImageLoadCallback<Bitmap?>?) {}
            })
        // requireContext throws if the fragment is not attached at this point.
        cropBuilder.start(fragment.requireContext(), fragment, requestCode)
    }
 
    /**
     * Called from cropImage only for a non-null result, never on cancel.
     */
    interface PathsCallback {
        fun onPathsResult(paths: List<String>)
    }
 
    /**
     * Returns the first piece of the first capture group found in input, split by a second
     * pattern. When nothing matches or the group is null, it returns an empty string.
     * getRomVersion uses it to shorten one ROM's version.
     */
    private fun extractFirstItem(input: String): String {
        val pattern = Pattern.compile(TextCodec.decode(""))
        val matcher = pattern.matcher(input)
        if (matcher.find()) {
            val contentInside = matcher.group(1) ?: return ""
            val regex = Regex(TextCodec.decode(""))
            val values = regex.split(contentInside)
            return if (values.isNotEmpty()) {
                values[0]
            } else {
                ""
            }
        }
        return ""
    }
 
    /**
     * The SDK check comes first, so isRequestPinAppWidgetSupported, added in API 26, is never
     * reached on older systems. It is true only for one of the three recognised ROMs and only when
     * the launcher supports pinning.
     */
    fun canRequestPinWidget(): Boolean {
        val appWidgetManager = AppWidgetManager.getInstance(MainApplication.instance)
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && (RomUtils.isHuawei() || RomUtils.isOppo() || TextCodec.decode("") == RomUtils.getRomInfo().name) && appWidgetManager.isRequestPinAppWidgetSupported
    }
 
    /**
     * Explicit intent to this app's MyLauncherActivity, carrying WidgetFragment's class name as a
     * string extra.
     */
    fun createWidgetPinIntent(): Intent {
        return Intent(TextCodec.decode("")).apply {
            addCategory(TextCodec.decode(""))
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            putExtra(TextCodec.decode(""), WidgetFragment::class.java.getName())
            component = ComponentName(MainApplication.instance.applicationContext.packageName, MyLauncherActivity::class.java.getName())
        }
    }
 
    /**
     * Same resolve-then-launch pattern; null when no package or launcher activity is found.
     */
    fun getLaunchIntentSafe(): Intent? {
        var intent: Intent? = null
        val packageName = resolvePackageName(Intent(TextCodec.decode(""), Uri.parse(TextCodec.decode(""))))
        if (packageName.isNotEmpty()) {
            intent = createShortcutIntent(packageName)
        }
        return intent
    }
 
    fun getLaunchIntent(): Intent? {
        var intent: Intent? = null
        val packageName = resolvePackageName(Intent(TextCodec.decode("")))
        if (packageName.isNotEmpty()) {
            intent = createShortcutIntent(packageName)
        }
        return intent
    }
 
    /**
     * The first branch wins only when the first ROM check and isHuaweiEmui both pass, and it reads
     * the version through systemProperty. Otherwise the label comes from RomUtils' ROM info,
     * shortened with extractFirstItem for one ROM. Unknown ROMs give an empty string.
     */
    fun getRomVersion(): String {
        if (RomUtils.isHuawei() && isHuaweiEmui()) {
            return TextCodec.decode("") + systemProperty
        }
        val rom = RomUtils.getRomInfo()
        val result: String
        when {
            RomUtils.isHuawei() -> result = TextCodec.decode("") + rom.version
            RomUtils.isXiaomi() -> result = TextCodec.decode("") + extractFirstItem(rom.version)
            RomUtils.isOppo() -> result = TextCodec.decode("") + rom.version
            RomUtils.isVivo() -> result = rom.version
            else -> result = ""
        }
        return result
    }
 
    /**
     * Looks up a class and a static no-argument method by reflection and compares its value with a
     * fixed string. A missing class or method is caught, logged and reported as false.
     */
    private fun isHuaweiEmui(): Boolean {
        var result = false
        try {
            val buildInfoClass = Class.forName(TextCodec.decode(""))
            val methodVersion = buildInfoClass.getMethod(TextCodec.decode(""))
            val emuiVersionNumber = methodVersion.invoke(buildInfoClass)
            result = TextCodec.decode("") == emuiVersionNumber
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return result
    }
 
    /**
     * Invokes a method by reflection on each read. It returns an empty string when the class or
     * method is absent or the value is not a String, since the failed cast is caught too.
     */
    private val systemProperty: String
        get() {
            var version = ""
            try {
                val clazz = Class.forName(TextCodec.decode(""))
                val buildInstance = clazz.getMethod(TextCodec.decode(""))
                    .invoke(clazz)
                version = buildInstance as String
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return version
        }
 
    /**
     * Like getViewBitmapForWidget, then rounds the corners. Defaults match
     * getRoundedBitmapFromView.
     */
    fun getRoundedViewBitmap(view: View, widgetType: WidgetConfigEntity, radius: Float = view.context.resources.getDimensionPixelSize(R.dimen.gw3a).toFloat(), alpha: Int = 100): Bitmap {
        val context = view.context
        val size = getWidgetSizeFor(context, widgetType)
        return applyRoundCorners(drawViewToBitmap(view, size[0], size[1]), radius, alpha)
    }
 
    /**
     * Writes the icon as a PNG to a cache path derived from the package name, replacing any older
     * file. Without a bitmap nothing is written. loadAppIcon derives the same path, so both must
     * keep the same normalizeName arguments.
     */
    fun saveAppIcon(context: Context, appInfo: QuickStartAppBean) {
        val bitmap = appInfo.bitmap ?: return
        
        val iconPath = CachePathBuilder.buildDirPath(context, NameMatcher.normalizeName(appInfo.appPackName, TextCodec.decode(""), TextCodec.decode("")))
        
        if (FileUtils.isFileExists(iconPath)) {
            FileUtils.delete(iconPath)
        }
        
        if (FileUtils.createOrExistsFile(iconPath)) {
            val file = File(iconPath)
            val fos = FileOutputStream(file)
            // use closes the stream even if compress throws. PNG ignores the quality value of 100.
            fos.use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        } else {
            // When the file cannot be created, only the path is logged and the icon stays
            // uncached.
            Log.d(TextCodec.decode(""), TextCodec.decode("") + iconPath)
        }
    }
 
    /**
     * Returns null when no cached file exists. An unreadable file also gives null from decodeFile.
     */
    fun loadAppIcon(context: Context, appInfo: QuickStartAppBean): Bitmap? {
        val iconPath = CachePathBuilder.buildDirPath(context, NameMatcher.normalizeName(appInfo.appPackName, TextCodec.decode(""), TextCodec.decode("")))
        
        val iconFile = File(iconPath)
        
        if (iconFile.exists()) {
            return BitmapFactory.decodeFile(iconPath)
        }
        
        return null
    }
 
    /**
     * Explicit intent to a fixed component with an action and no flags.
     */
    fun createComponentIntent(): Intent {
        return Intent().apply {
            component = ComponentName(TextCodec.decode(""), TextCodec.decode(""))
            action = TextCodec.decode("")
        }
    }
 
    /**
     * Divides by 1024 until the value is below 1024 or the last of five units is reached. Example:
     * 1,572,864 becomes 1.5 at index 2. Larger sizes stay at the last unit with a value of 1024 or
     * more. Negative sizes stay at index 0.
     */
    fun formatFileSize(size: Long): String {
        val units = arrayOf(TextCodec.decode(""), TextCodec.decode(""), TextCodec.decode(""), TextCodec.decode(""), TextCodec.decode(""))
        var fileSize = size.toDouble()
        var unitIndex = 0
        while (fileSize >= 1024 && unitIndex < units.size - 1) {
            fileSize /= 1024
            unitIndex++
        }
        return String.format(TextCodec.decode(""), fileSize, units[unitIndex])
    }
 
    /**
     * Builds a new WeChat IWXAPI on each call and asks it to open the release build of a mini
     * program. The return value of sendReq is not checked, so a failed launch goes unreported.
     */
    fun launchWeChatMiniProgram() {
        val api: IWXAPI = WXAPIFactory.createWXAPI(MainApplication.instance.applicationContext, TextCodec.decode(""))
        
        val req = WXLaunchMiniProgram.Req()
        req.userName = TextCodec.decode("")
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE
        api.sendReq(req)
    }
 
    /**
     * setAction replaces the action passed to the constructor. Only CLEAR_TOP is set, so a caller
     * outside an activity must add NEW_TASK.
     */
    fun createMiniProgramIntent(): Intent {
        return Intent(TextCodec.decode("")).apply {
            setPackage(TextCodec.decode(""))
            setAction(TextCodec.decode(""))
            setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            putExtra(TextCodec.decode(""), TextCodec.decode(""))
        }
    }

    /** 背景加载失败时的回调：errorIconId 为失败时显示的图标 */
    abstract class OnErrorListener {
        abstract fun onError(errorIconId: Int)
    }

    /**
     * These system screens get NEW_TASK so they can start from a non-activity context.
     */
    fun createCameraIntent(): Intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE).apply {
        flags = Intent.FLAG_ACTIVITY_NEW_TASK
    }

    /**
     * ACTION_DIAL with no tel: data opens the dialer with an empty number.
     */
    fun createTelIntent(): Intent = Intent(Intent.ACTION_DIAL).apply {
        flags = Intent.FLAG_ACTIVITY_NEW_TASK
    }

    /**
     * This opens the data roaming settings screen.
     */
    fun getCellularSettingsIntent(): Intent = Intent(Settings.ACTION_DATA_ROAMING_SETTINGS).apply {
        flags = Intent.FLAG_ACTIVITY_NEW_TASK
    }

    fun getWifiSettingsIntent(): Intent = Intent(Settings.ACTION_WIFI_SETTINGS).apply {
        flags = Intent.FLAG_ACTIVITY_NEW_TASK
    }
}
