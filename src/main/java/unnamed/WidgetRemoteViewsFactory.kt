package unnamed

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.RemoteViews
import android.widget.RemoteViewsService
import com.lemon.nmbz.R

class WidgetRemoteViewsFactory(context: Context, intent: Intent) :
    RemoteViewsService.RemoteViewsFactory {
    private val items: MutableList<WidgetItem> = ArrayList()
    private val context: Context
    private val appWidgetId: Int
    override fun onCreate() {
        for (i in 0 until ITEM_COUNT) {
            items.add(WidgetItem("$i!"))
        }

        // Block for 3 seconds.
        try {
            Thread.sleep(3000)
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }
    }

    override fun onDataSetChanged() {

    }

    override fun onDestroy() {
        items.clear()
    }

    override fun getCount(): Int {
        return ITEM_COUNT
    }

    override fun getViewAt(position: Int): RemoteViews {
        // position will always range from 0 to getCount() - 1.

        // We construct a remote views item based on our widget item xml file, and set the
        // text based on the position.
        val rv = RemoteViews(context.packageName, R.layout.test_widget_item)
        rv.setTextViewText(R.id.widget_item, items[position].text)

        // Next, we set a fill-intent which will be used to fill-in the pending intent template
        // which is set on the collection view.
        val extras = Bundle()
        extras.putInt(TextCodec.decode(""), position)
        val fillInIntent = Intent()
        fillInIntent.putExtras(extras)
        rv.setOnClickFillInIntent(R.id.widget_item, fillInIntent)

        // Return the remote views object.
        return rv
    }

    override fun getLoadingView(): RemoteViews? {
        // You can create a custom loading view (for instance when getViewAt() is slow.) If you
        // return null here, you will get the default loading view.
        return null
    }

    override fun getViewTypeCount(): Int {
        return 1
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun hasStableIds(): Boolean {
        return true
    }

    companion object {
        private const val ITEM_COUNT = 10
    }

    init {
        this.context = context
        appWidgetId = intent.getIntExtra(TextCodec.decode(""), 0)
    }
}
