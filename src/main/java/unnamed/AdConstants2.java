package unnamed;

public interface AdConstants2
{
    public interface LookupKeysA
    {
        public static final String keyA01 = StringDecoder.decoder("");
        public static final String keyA02 = StringDecoder.decoder("");
        public static final String keyA03 = StringDecoder.decoder("");
        public static final String keyA04 = StringDecoder.decoder("");
        public static final String keyA05 = StringDecoder.decoder("");
        public static final String keyA06 = StringDecoder.decoder("");
        public static final String keyA07 = StringDecoder.decoder("");
        public static final String keyA08 = StringDecoder.decoder("");
        public static final String keyA09 = StringDecoder.decoder("");
        public static final String keyA10 = StringDecoder.decoder("");
        public static final String keyA11 = StringDecoder.decoder("");
        public static final String keyA12 = StringDecoder.decoder("");
        public static final String keyA13 = StringDecoder.decoder("");
        public static final String keyA14 = StringDecoder.decoder("");
        public static final String keyA15 = StringDecoder.decoder("");
        public static final String keyA16 = StringDecoder.decoder("");
        public static final String keyA17 = StringDecoder.decoder("");
        public static final String keyA18 = StringDecoder.decoder("");
        public static final String keyA19 = StringDecoder.decoder("");
        public static final String keyA20 = StringDecoder.decoder("");
        public static final String keyA21 = StringDecoder.decoder("");
        public static final String keyA22 = StringDecoder.decoder("");
        public static final String keyA23 = StringDecoder.decoder("");
        public static final String keyA24 = StringDecoder.decoder("");
        public static final String keyA25 = StringDecoder.decoder("");
    }
    
    public interface AdTypeCodes
    {
        public static final int TYPE_BANNER = 1;
        public static final int TYPE_INTERSTITIAL = 2;
        public static final int TYPE_SPLASH = 3;
        public static final int TYPE_REWARD = 4;
    }
    
    public interface LookupKeysB
    {
        public static final String keyB01 = StringDecoder.decoder("");
        public static final String keyB02 = StringDecoder.decoder("");
        public static final String keyB03 = StringDecoder.decoder("");
        public static final String keyB04 = StringDecoder.decoder("");
        public static final String keyB05 = StringDecoder.decoder("");
        public static final String keyB06 = StringDecoder.decoder("");
        public static final String keyB07 = StringDecoder.decoder("");
        public static final String keyB08 = StringDecoder.decoder("");
        public static final String keyB09 = StringDecoder.decoder("");
        public static final String keyB10 = StringDecoder.decoder("");
    }
    
    public interface LookupKeysC
    {
        public static final String keyC01 = StringDecoder.decoder("");
        public static final String keyC02 = StringDecoder.decoder("");
        public static final String keyC03 = StringDecoder.decoder("");
    }
}
