package unnamed;

import com.yao.guang.statistics.cache.repository.Stat;
import java.util.List;

// The statistics cache's Room DAO (StatDaoImpl is its generated implementation).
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
