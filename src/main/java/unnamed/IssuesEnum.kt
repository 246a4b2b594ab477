package unnamed

/** The security questions offered for a text lock; key is the question shown. */
enum class IssuesEnum(val key: String) {
    issues_1("你的出生地是哪里？"),
    issues_2("你最喜欢的电影是什么？"),
    issues_3("你的小学叫什么名字？"),
    issues_4("你最好的朋友叫什么名字？"),
    issues_5("你母亲的名字是什么？"),
    issues_6("你的第一只宠物叫什么名字？")
}
