package unnamed;

import org.json.JSONObject;

// The statistics SDK's filter of common request parameters (its package was lost with the rest of unnamed/);
// Kotlin code reads the name AdSession as AdSlot2 (AdSlotNames.kt).
public interface AdSession {
    boolean filter(String id, JSONObject json);
}
