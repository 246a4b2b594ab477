/*
 * Inflates a horizontal product list and a pay-way section run by PayTypeViewHelper, and keeps the
 * chosen product in selected. A product becomes selected by a tap or by the adapter's own pick
 * once the list loaded by setScene arrives, and either path also tells the pay-way helper. The
 * open button passes the selected product to the callback from setOpenVipCallback, and does
 * nothing until both exist.
 */
package unnamed

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.base.enum_class.PayType
import com.dalritro.pipi.wallpaper.vip.PayTypeViewHelper
import com.dalritro.pipi.wallpaper.vip.VipProductAdapter
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean

/** The VIP products of a page with the pay-way choice and the open button; loads the products when shown. */
class VipProductView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    enum class Scene {
        NORMAL,
        LAUNCH_VIP
    }

    private val adapter = VipProductAdapter()
    private val payTypeHelper: PayTypeViewHelper
    private var scene: Scene = Scene.NORMAL
    private var openVipCallback: ((VipProductBean) -> Unit)? = null
    private var selected: VipProductBean? = null

    val payType: PayType
        get() = payTypeHelper.payType

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_vip_product_view, this)
        findViewById<RecyclerView>(R.id.rcvVipProduct).apply {
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            adapter = this@VipProductView.adapter
        }
        payTypeHelper = PayTypeViewHelper(findViewById(R.id.rlPayRoot)).also { it.execute() }
        adapter.setOnItemClickListener { _, _, position ->
            adapter.selectedIndex = position
            // Every row is redrawn so that the previous highlight clears.
            adapter.notifyDataSetChanged()
            select(adapter.data[position])
        }
        findViewById<TextView>(R.id.tvOpenVip).setOnClickListener {
            selected?.let { openVipCallback?.invoke(it) }
        }
    }

    /**
     * Each call starts a new product load, so the list stays empty until a scene is set;
     * chooseProduct picks a product for the current pay type and reports it through select.
     */
    fun setScene(scene: Scene) {
        this.scene = scene
        PayManager.getProductList(onSuccess = { products ->
            adapter.chooseProduct(products, payType) { select(it) }
        })
    }

    fun setOpenVipCallback(callback: (VipProductBean) -> Unit) {
        openVipCallback = callback
    }

    private fun select(product: VipProductBean) {
        selected = product
        payTypeHelper.updateProduct(product)
    }

    /**
     * Drops the callback and the selection, so the open button does nothing until both are set
     * again; the loaded products stay in the list.
     */
    fun clearState() {
        openVipCallback = null
        selected = null
    }
}
