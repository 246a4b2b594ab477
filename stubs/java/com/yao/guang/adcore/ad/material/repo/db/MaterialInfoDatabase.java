// Stand-in for com.yao.guang.adcore.ad.material.repo.db.MaterialInfoDatabase of the ad, privacy-consent, sign-in and payment SDK (com.yao.guang): only the members this app calls.
package com.yao.guang.adcore.ad.material.repo.db;

import androidx.room.RoomDatabase;
import unnamed.MaterialInfoDao;

public abstract class MaterialInfoDatabase extends RoomDatabase {
    public abstract MaterialInfoDao materialInfoDao();
}
