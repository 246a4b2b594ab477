package unnamed;

import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.Comparator;

// Orders the candidate loaders of a position: the highest price first, missing candidates last.
public class LoaderComparator implements Comparator<AdLoader> {
    @Override
    public int compare(AdLoader a, AdLoader b) {
        if (a == null || b == null) {
            return a == b ? 0 : (a == null ? 1 : -1);
        }
        return Double.compare(b.getEcpm(), a.getEcpm());
    }
}
