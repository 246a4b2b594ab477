// Stand-in for the statistics cache DAO of the com.yao.guang SDK (package lost with unnamed/); StatDaoImpl implements it.
package unnamed;

import com.yao.guang.statistics.cache.repository.Stat;
import java.util.List;

public interface StatDao {
    void insert(Stat stat);

    void insertAll(List<Stat> list);

    void deleteAll();

    void clear();

    void deleteByTags(List<String> ids);

    void deleteByKeys(List<String> keys);

    int count();

    void deleteByIds(List<String> sessionId);

    List<Stat> getAll();
}
