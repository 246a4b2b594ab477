/*
 * Keeps one static list of on-screen rectangles for the items of a RecyclerView or ListView,
 * indexed by adapter position. cacheViewParams rebuilds the list from the currently attached
 * children and fills positions outside the visible range with zero-sized entries. getViewParams
 * reads an entry back, and clearCache empties the list. Entries persist until the next rebuild or
 * clear.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.magical.ViewParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 缩略图位置和尺寸的缓存类
 */
public class ViewParamsCache {
    /**
     * 缓存缩略图在界面上的位置和尺寸
     */
    private static final List<ViewParams> viewParamsList = new ArrayList<>();

    /**
     * 清空缓存
     */
    public static void clearCache() {
        if (viewParamsList.size() > 0) {
            viewParamsList.clear();
        }
    }

    /**
     * 获取ViewParams
     */
    public static ViewParams getViewParams(int position) {
        // Returns null for any position past the end of the list, including before anything has
        // been cached.
        if (viewParamsList.size() > position) {
            return viewParamsList.get(position);
        }
        return null;
    }

    /**
     * 缓存缩略图在界面上的位置和尺寸
     *
     * @param parent RecyclerView 或者 ListView
     * @param magicalOffset 纵向坐标需要去除的偏移量
     */
    public static void cacheViewParams(ViewGroup parent, int magicalOffset) {
        List<View> childViews = new ArrayList<>();
        // flag records the RecyclerView case. Any parent that is neither RecyclerView nor ListView
        // is rejected before any work is done.
        boolean flag = parent instanceof RecyclerView;
        //获取最后一个显示的position和总数
        int totalCount;
        int firstVisiblePosition;
        int lastVisiblePosition;
        int count = 0;
        if (flag) {
            count = ((RecyclerView) parent).getChildCount();
        } else if (parent instanceof ListView) {
            count = ((ListView) parent).getChildCount();
        } else {
            throw new IllegalArgumentException(parent.getClass().getCanonicalName() + " Must be " + RecyclerView.class + " or " + ListView.class);
        }
        for (int i = 0; i < count; i++) {
            View childAt = parent.getChildAt(i);
            if (childAt != null) {
                childViews.add(childAt);
            }
        }
        if (flag) {
            RecyclerView recyclerView = (RecyclerView) parent;
            // The cast requires a GridLayoutManager; any other layout manager type throws
            // ClassCastException. If there is no layout manager, or a ListView has no adapter, the
            // method returns and leaves the previous cache untouched.
            GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
            if (layoutManager == null) {
                return;
            }
            totalCount = layoutManager.getItemCount();
            firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
            lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
        } else {
            ListView listView = (ListView) parent;
            ListAdapter adapter = listView.getAdapter();
            if (adapter == null) {
                return;
            }
            totalCount = adapter.getCount();
            firstVisiblePosition = listView.getFirstVisiblePosition();
            lastVisiblePosition = listView.getLastVisiblePosition();
        }
        // Clamps a last position beyond the item count to the last index. A value equal to
        // totalCount is left unchanged.
        if (lastVisiblePosition > totalCount) {
            lastVisiblePosition = totalCount - 1;
        }
        // 根据第一个显示和最后一个显示的位置以及总个数,在First前面和Last后面补空的View,保证所有位置都有值
        padWithNulls(childViews, totalCount, firstVisiblePosition, lastVisiblePosition);

        //缓存缩略图在界面上的位置和尺寸
        viewParamsList.clear();
        // After padding, the index in this list equals the adapter position, which is what
        // getViewParams relies on.
        for (int index = 0; index < childViews.size();index++) {
            View childAt = childViews.get(index);
            ViewParams data = new ViewParams();
            // Padding slots store a zero rectangle.
            if (childAt == null) {
                data.setLeft(0);
                data.setTop(0);
                data.setWidth(0);
                data.setHeight(0);
            } else {
                int[] location = new int[2];
                childAt.getLocationOnScreen(location);
                data.setLeft(location[0]);
                // For example, a child at screen y 300 with magicalOffset 80 is stored with top
                // 220.
                data.setTop(location[1] - magicalOffset);  // 获取每个Item的坐标 去除偏移量
                data.setWidth(childAt.getWidth());
                data.setHeight(childAt.getHeight());
            }
            viewParamsList.add(data);
        }
    }

    /**
     * 在可见范围的前后补空
     */
    private static void padWithNulls(List<View> views, int totalCount, int startIndex, int endIndex) {
        // Example: with totalCount 10, startIndex 3, endIndex 6 and four children, 3 nulls go in
        // front so the children land at indexes 3 to 6. Then 10 - 1 - 6 = 3 nulls go after, giving
        // ten entries. The indexes line up only when the child count equals endIndex - startIndex
        // + 1.
        if (startIndex > 0) {
            //在First前面补空的View
            for (int j = startIndex; j >= 1; j--) {
                views.add(0, null);
            }
        }

        if (endIndex < totalCount) {
            //在Last后面补空的View
            int rightSize = totalCount - 1 - endIndex;
            for (int k = rightSize; k >= 1; k--) {
                views.add(null);
            }
        }
    }
}
