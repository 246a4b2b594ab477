/*
 * setPresenter and onAttach hand it the presenter and the hosting activity; the other methods
 * mirror lifecycle callbacks.
 */
package unnamed

import androidx.appcompat.app.AppCompatActivity

/** 详情页视图：由 DetailActivity 按其生命周期驱动 */
interface DetailViewContract {
    fun setPresenter(presenter: PresenterBase)
    fun onAttach(activity: AppCompatActivity)
    fun onStart()
    fun onResume()
    fun onStop()
    fun onDestroy()
}
