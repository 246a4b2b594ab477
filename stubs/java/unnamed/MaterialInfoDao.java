// Stand-in for the ad material DAO of the com.yao.guang SDK (package lost with unnamed/); MaterialDao implements it.
package unnamed;

import com.yao.guang.adcore.ad.material.repo.db.MaterialInfo;
import java.util.List;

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
