package com.dalritro.pipi.wallpaper.base

import com.dalritro.pipi.wallpaper.base.bean.BaseBean

/**
 * Places the ads of a paged list: every COVER_AD_INTERVAL-th item carries an ad slot (two kinds, in turn), and a
 * list that has ad rows gets a fixed banner row once and a banner row after every N21_INTERVAL items.
 * Counts across pages until reset() (first page).
 */
class ListDataHelper {

    enum class ListAdType { NONE, COVER_AD_1, COVER_AD_2, BANNER_FIXED_AD, BANNER_N21_AD }

    private var count = 0
    private var coverAds = 0
    private var fixedBannerPlaced = false

    fun reset() {
        count = 0
        coverAds = 0
        fixedBannerPlaced = false
    }

    /** The list as it is, with the items that carry an ad slot handed to [bind] with their ad type. */
    fun <T> buildList(list: List<T>, bind: (T, ListAdType) -> Unit): ArrayList<T> {
        for (item in list) {
            count++
            if (count % COVER_AD_INTERVAL == 0) {
                coverAds++
                bind(item, if (coverAds % 2 == 1) ListAdType.COVER_AD_1 else ListAdType.COVER_AD_2)
            }
        }
        return ArrayList(list)
    }

    /** Like [buildList], with banner rows made by [create] put in: the fixed one once, then one after every N21_INTERVAL items. */
    fun <T> convertList(list: List<T>, bind: (T, ListAdType) -> Unit = { _, _ -> }, create: (ListAdType) -> T): ArrayList<T> {
        val start = count
        buildList(list, bind)
        val result = ArrayList<T>()
        list.forEachIndexed { i, item ->
            result.add(item)
            val position = start + i + 1
            if (!fixedBannerPlaced && position == FIXED_BANNER_POSITION) {
                fixedBannerPlaced = true
                result.add(create(ListAdType.BANNER_FIXED_AD))
            } else if (position % N21_INTERVAL == 0) {
                result.add(create(ListAdType.BANNER_N21_AD))
            }
        }
        return result
    }

    /** Marks [item] as carrying an ad slot of [type]. */
    fun bindAd(item: BaseBean, type: ListAdType) {
        item.coverAdType = type
    }

    companion object {
        private const val COVER_AD_INTERVAL = 6
        private const val FIXED_BANNER_POSITION = 4
        private const val N21_INTERVAL = 21
    }
}
