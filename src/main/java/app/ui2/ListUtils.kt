package app.ui2

object ListUtils {
    /**
     * 检查集合是否为 null 或空
     * @param list 待检查的列表
     * @return 如果列表为 null 或 isEmpty() 返回 true，否则返回 false
     */
    fun isNullOrEmpty(list: List<*>?): Boolean {
        // True for both null and an empty list.
        return list.isNullOrEmpty()
    }
}
