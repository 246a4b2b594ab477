/*
 * Holds six int constants and twenty-three string constants as public static final fields. The
 * ints are fixed literals, while every string is assigned from a TextCodec.decode call when the
 * class is initialized.
 */
package unnamed;

/**
 * 存储常量，字符串使用 TextCodec 解码
 */
public class ConstantKeys {


	/**
	 * These int fields are compile-time constants, so classes that read them get the values
	 * inlined when they are compiled; changing one here means recompiling those classes too.
	 */
	public static final int intCode01 = -500 ;
	public static final int intCode02 = 701 ;
	public static final int intCode03 = 503 ;
	public static final int intCode04 = 507 ;
	public static final int intCode05 = 506 ;
	public static final int intCode06 = 515 ;

	/**
	 * Each string is computed at run time during static initialization, so it is not inlined into
	 * callers. Any exception thrown by decode surfaces as an ExceptionInInitializerError the first
	 * time the class is used.
	 */
	public static final String jsonKey01 = TextCodec.decode("");
	public static final String jsonKey02 = TextCodec.decode("");
	public static final String jsonKey03 = TextCodec.decode("");
	public static final String jsonKey04 = TextCodec.decode("");
	public static final String jsonKey05 = TextCodec.decode("");
	public static final String jsonKey06 = TextCodec.decode("");
	public static final String jsonKey07 = TextCodec.decode("");
	public static final String jsonKey08 = TextCodec.decode("");
	public static final String jsonKey09 = TextCodec.decode("");
	public static final String jsonKey10 = TextCodec.decode("");
	public static final String jsonKey11 = TextCodec.decode("");
	public static final String jsonKey12 = TextCodec.decode("");
	public static final String jsonKey13 = TextCodec.decode("");
	public static final String jsonKey14 = TextCodec.decode("");
	public static final String jsonKey15 = TextCodec.decode("");
	public static final String jsonKey16 = TextCodec.decode("");
	public static final String jsonKey17 = TextCodec.decode("");
	public static final String jsonKey18 = TextCodec.decode("");
	public static final String jsonKey19 = TextCodec.decode("");
	public static final String jsonKey20 = TextCodec.decode("");
	public static final String jsonKey21 = TextCodec.decode("");
	public static final String jsonKey22 = TextCodec.decode("");
	public static final String jsonKey23 = TextCodec.decode("");
}
