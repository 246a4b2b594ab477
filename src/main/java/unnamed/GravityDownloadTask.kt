package unnamed

import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.objects.ThemesListObject
import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import java.io.File

/**
 * Downloads a gravity wallpaper's layer pictures (the whole picture at the back, then each group's mask) into the
 * folder its 4D theme reads (rootPath/themeFile, see RendererFactory); reports the bean's id when all are there.
 */
class GravityDownloadTask(callback: DownloadCallback<Int>) : BatchDownloader(callback) {

    private var bean: GravityBean? = null

    override val taskId: Int get() = bean?.id ?: -1

    fun execute(bean: GravityBean) {
        this.bean = bean
        val theme = ThemesListObject(WallPaperModuleHelper.cacheRootPathAlt, GravityJsonBuilder(bean).toJson())
        val dir = File(theme.rootPath, theme.themeFile)
        dir.mkdirs()
        bean.previewImage?.takeIf { it.isNotEmpty() }?.let { addRequest(File(dir, "0").absolutePath, it, bean.id) }
        bean.imageGroup?.forEachIndexed { i, group ->
            group.maskUrl?.takeIf { it.isNotEmpty() }?.let { addRequest(File(dir, "${i + 1}").absolutePath, it, bean.id) }
        }
        startBatch()
    }
}
