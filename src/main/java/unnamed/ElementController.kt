/*
 * Shows the element list in a horizontal RecyclerView through an ElementAdapter and reacts to
 * taps. Tapping an item that is not already selected marks it selected, passes its materialNo to
 * WallpaperCacheManager.updateDetail, pauses and resumes the GLSurfaceView, and sends an analytics
 * event. The adapter gets the list only inside setupRecyclerView, so the elements must be set
 * before that call.
 */
package unnamed

import unnamed.TextCodec.decode
import android.opengl.GLSurfaceView
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.magic.element.ElementAdapter
import com.dalritro.pipi.wallpaper.magic.element.ElementBean

class ElementController(
    private val rootView: View,
    private var elements: ArrayList<ElementBean>,
    private var glSurfaceView: GLSurfaceView
) {
    private val adapter = ElementAdapter()

    /**
     * Returns null instead of failing when the lookup throws, for example when the selected
     * position is outside the adapter's data.
     */
    fun getSelectedElement(): ElementBean? {
        return try {
            adapter.data[adapter.getSelectedPosition()]
        } catch (e: Exception) {
            null
        }
    }


    fun getRootView(): View {
        return rootView
    }

    /**
     * Only replaces the stored list; the adapter keeps whatever list setupRecyclerView last gave
     * it.
     */
    fun setElements(elements: ArrayList<ElementBean>) {
        this.elements = elements
    }

    fun getGlSurfaceView(): GLSurfaceView {
        return glSurfaceView
    }

    fun setGlSurfaceView(glSurfaceView: GLSurfaceView) {
        this.glSurfaceView = glSurfaceView
    }

    fun getElements(): ArrayList<ElementBean> {
        return elements
    }

    fun setupRecyclerView() {
        val recyclerView = rootView.findViewById<RecyclerView>(R.id.recyclerViewElements)
        recyclerView.layoutManager =
            LinearLayoutManager(rootView.context, LinearLayoutManager.HORIZONTAL, false)
        recyclerView.adapter = adapter
        adapter.setList(elements)

        // The lambda's adapter parameter shadows the field, so this.adapter is used for the
        // controller's own adapter.
        adapter.setOnItemClickListener { adapter, _, position ->
            if (this.adapter.getSelectedPosition() == position) {
                // Tapping the already selected item does nothing: no cache update, surface restart
                // or event.
                return@setOnItemClickListener
            }
            this.adapter.setSelectedPosition(position)
            val elementBean = (adapter.data[position] ?: throw NullPointerException(decode(""))) as ElementBean
            // Throws if the element has no materialNo.
            WallpaperCacheManager.updateDetail(elementBean.materialNo!!)

            // A pause followed at once by a resume stops and restarts the surface's render thread.
            glSurfaceView.onPause()
            glSurfaceView.onResume()
            AnalyticsTracker.track2(
                decode(""),
                AnalyticsTracker.buildParams(decode(""), decode(""), decode(""), decode(""))
            )
        }
    }
}
