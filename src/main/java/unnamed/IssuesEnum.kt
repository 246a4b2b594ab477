package unnamed

/** The security questions offered for a text lock; key is the question shown. */
enum class IssuesEnum(val key: String) {
    issues_1(TextCodec.decode("")),
    issues_2(TextCodec.decode("")),
    issues_3(TextCodec.decode("")),
    issues_4(TextCodec.decode("")),
    issues_5(TextCodec.decode("")),
    issues_6(TextCodec.decode(""))
}
