// Stand-in for com.yao.guang.statistics.cache.repository.StatDatabase of the ad, privacy-consent, sign-in and payment SDK (com.yao.guang): only the members this app calls.
package com.yao.guang.statistics.cache.repository;

import androidx.room.RoomDatabase;
import unnamed.StatDao;

public abstract class StatDatabase extends RoomDatabase {
    public abstract StatDao statDao();
}
