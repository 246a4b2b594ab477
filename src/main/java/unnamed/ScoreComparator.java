/*
 * Orders ScoreItem objects by their score field. Identical references compare as 0; all other
 * pairs go to compareValues.
 */
package unnamed;

import java.util.Comparator;

public class ScoreComparator extends BaseComparator implements Comparator {
    
    @Override
    public int compare(Object o1, Object o2) {
        // Any argument that is not a ScoreItem throws ClassCastException here.
        return compareScores((ScoreItem) o1, (ScoreItem) o2);
    }
    
    public int compareScores(ScoreItem score1, ScoreItem score2) {
        // The scores are read before the identity check, so a null item throws even when both
        // arguments are null.
        double value1 = score1.score;
        double value2 = score2.score;
        
        if (score1 == score2) {
            return 0;
        }
        return compareValues(value1, value2);
    }
}
