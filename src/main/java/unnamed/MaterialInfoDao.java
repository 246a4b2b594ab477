package unnamed;

import com.yao.guang.adcore.ad.material.repo.db.MaterialInfo;
import java.util.List;

// The ad material cache's Room DAO (MaterialDao is its generated implementation).
public interface MaterialInfoDao {
    int countByKey(String key);

    List<MaterialInfo> findByKey(String key);

    int countByName(String requestId);

    List<MaterialInfo> findByIndex(int start);

    void insertMaterial(MaterialInfo materialInfo);

    void insertMaterials(List<MaterialInfo> materialInfo);

    List<MaterialInfo> getAll();

    int deleteById(int id);
}
