package unnamed

/** 上报时区分的内容来源类型 */
enum class LoaderType(val source: String) {
    DEFAULT(TextCodec.decode("")),
    DYNAMIC(TextCodec.decode("")),
    STATIC(TextCodec.decode("")),
    SCENE_0(TextCodec.decode("")),
    SCENE_1(TextCodec.decode("")),
    SCENE_3(TextCodec.decode("")),
    SCENE_7(TextCodec.decode("")),
    SCENE_8(TextCodec.decode("")),
    SCENE_OTHER(TextCodec.decode(""));

    companion object {
        val dynamicLoader = DYNAMIC
        val staticLoader = STATIC
        fun defaultType() = DEFAULT
        fun forSceneCode0() = SCENE_0
        fun forSceneCode1() = SCENE_1
        fun forSceneCode3() = SCENE_3
        fun forSceneCode7() = SCENE_7
        fun forSceneCode8() = SCENE_8
        fun forOtherSceneCode() = SCENE_OTHER
    }
}
