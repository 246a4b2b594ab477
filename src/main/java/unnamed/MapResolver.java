/*
 * Declares a contract that turns a map of string keys and values into one string, plus Keys, whose
 * string constants StringDecoder.decode builds when Keys initializes.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.util.Map;

public interface MapResolver {
    String resolve(@NonNull Map<String, String> keyMap);


    interface Keys {

        String selectAllSql = StringDecoder.decode("");

        String insertSql = StringDecoder.decode("");

        String deleteSql = StringDecoder.decode("");

        String countSql = StringDecoder.decode("");

        String deleteByIdSql = StringDecoder.decode("");
    }
}
