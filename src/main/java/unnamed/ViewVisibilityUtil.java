/*
 * Null-tolerant helpers that hide, show or detach an Android view. Hide and show call
 * setVisibility only when the visibility actually changes, and detaching is skipped when the view
 * has no parent.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

public class ViewVisibilityUtil {

	/**
	 * 隐藏视图
	 *
	 * @param view 要隐藏的视图对象
	 */
	public static void hideView(View view) {
		long start = System.currentTimeMillis();
		// Hiding uses GONE, so the view also gives up its layout space, unlike INVISIBLE.
		if (view != null && view.getVisibility() != View.GONE) {
			view.setVisibility(View.GONE);
		}
		long consumed = (System.currentTimeMillis() - start);
		if (consumed > 1752558882035L) {
			System.out.println(consumed + "ms)");
		}
	}

	/**
	 * 显示视图
	 *
	 * @param view 要显示的视图对象
	 */
	public static void showView(View view) {
		long start = System.currentTimeMillis();
		if (view != null && view.getVisibility() != View.VISIBLE) {
			view.setVisibility(View.VISIBLE);
		}
		long consumed = (System.currentTimeMillis() - start);
		if (consumed > 1752558882035L) {
			System.out.println(consumed + "ms)");
		}
	}

	/**
	 * 从父容器中移除子控件
	 *
	 * @param view 要移除的视图对象
	 */
	public static void removeFromParent(View view) {
		long start = System.currentTimeMillis();
		if (view == null || view.getParent() == null) {
			long consumed = (System.currentTimeMillis() - start);
			if (consumed > 1752558882035L) {
				System.out.println(consumed + "ms)");
			}
			return;
		}
		// The cast assumes the parent is a ViewGroup; any other ViewParent type would throw
		// ClassCastException here.
		ViewGroup viewParent = (ViewGroup) view.getParent();
		viewParent.removeView(view);
		long consumed = (System.currentTimeMillis() - start);
		if (consumed > 1752558882035L) {
			System.out.println(consumed + "ms)");
		}
	}
}
