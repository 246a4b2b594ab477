/*
 * Pairs each content source kind with the string sent in reports; companion accessors hand out the
 * matching constant.
 */
package unnamed

/** 上报时区分的内容来源类型 */
enum class LoaderType(val source: String) {
    DEFAULT("default"),
    DYNAMIC("dynamic"),
    STATIC("static"),
    SCENE_0("scene_0"),
    SCENE_1("scene_1"),
    SCENE_3("scene_3"),
    SCENE_7("scene_7"),
    SCENE_8("scene_8"),
    SCENE_OTHER("scene_other");

    /**
     * Only scene codes 0, 1, 3, 7 and 8 have their own constants; every other code shares
     * SCENE_OTHER.
     */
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
