/*
 * Groups constants into nested interfaces: three sets of string keys whose values
 * StringDecoder.decode produces, and four integer ad type codes. Fields in an interface are
 * implicitly public, static and final. The string keys come from a method call, so they are not
 * compile-time constants: each nested interface sets them up when it is first initialized, and
 * they cannot serve as switch case labels.
 */
package unnamed;

public interface AdConstants2
{
    /**
     * Twenty-five keys, each set once from StringDecoder when LookupKeysA is initialized.
     */
    public interface LookupKeysA
    {
        public static final String keyA01 = StringDecoder.decode("");
        public static final String keyA02 = StringDecoder.decode("");
        public static final String keyA03 = StringDecoder.decode("");
        public static final String keyA04 = StringDecoder.decode("");
        public static final String keyA05 = StringDecoder.decode("");
        public static final String keyA06 = StringDecoder.decode("");
        public static final String keyA07 = StringDecoder.decode("");
        public static final String keyA08 = StringDecoder.decode("");
        public static final String keyA09 = StringDecoder.decode("");
        public static final String keyA10 = StringDecoder.decode("");
        public static final String keyA11 = StringDecoder.decode("");
        public static final String keyA12 = StringDecoder.decode("");
        public static final String keyA13 = StringDecoder.decode("");
        public static final String keyA14 = StringDecoder.decode("");
        public static final String keyA15 = StringDecoder.decode("");
        public static final String keyA16 = StringDecoder.decode("");
        public static final String keyA17 = StringDecoder.decode("");
        public static final String keyA18 = StringDecoder.decode("");
        public static final String keyA19 = StringDecoder.decode("");
        public static final String keyA20 = StringDecoder.decode("");
        public static final String keyA21 = StringDecoder.decode("");
        public static final String keyA22 = StringDecoder.decode("");
        public static final String keyA23 = StringDecoder.decode("");
        public static final String keyA24 = StringDecoder.decode("");
        public static final String keyA25 = StringDecoder.decode("");
    }
    
    /**
     * These are compile-time constants, so callers copy the values in when compiled; changing a
     * number here needs those callers to be recompiled.
     */
    public interface AdTypeCodes
    {
        public static final int TYPE_BANNER = 1;
        public static final int TYPE_INTERSTITIAL = 2;
        public static final int TYPE_SPLASH = 3;
        public static final int TYPE_REWARD = 4;
    }
    
    /**
     * Ten keys, resolved like those in LookupKeysA.
     */
    public interface LookupKeysB
    {
        public static final String keyB01 = StringDecoder.decode("");
        public static final String keyB02 = StringDecoder.decode("");
        public static final String keyB03 = StringDecoder.decode("");
        public static final String keyB04 = StringDecoder.decode("");
        public static final String keyB05 = StringDecoder.decode("");
        public static final String keyB06 = StringDecoder.decode("");
        public static final String keyB07 = StringDecoder.decode("");
        public static final String keyB08 = StringDecoder.decode("");
        public static final String keyB09 = StringDecoder.decode("");
        public static final String keyB10 = StringDecoder.decode("");
    }
    
    /**
     * Three keys, resolved when LookupKeysC is first initialized.
     */
    public interface LookupKeysC
    {
        public static final String keyC01 = StringDecoder.decode("");
        public static final String keyC02 = StringDecoder.decode("");
        public static final String keyC03 = StringDecoder.decode("");
    }
}
