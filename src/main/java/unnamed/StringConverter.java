package unnamed;

public class StringConverter {
    public static String convertString(String input) {
        return StringTable2.resolve(input);
    }
}
