/*
 * Holds a process-wide nullable title and count, both replaced together by setTitleAndCount, which
 * returns the object for chaining.
 */
package app.state

object TitleCount {
    var title: String? = null
        private set
    var count: Int? = null
        private set
    @JvmStatic
    fun setTitleAndCount(t: String?, c: Int?): TitleCount {
        title = t
        count = c
        return this
    }
}
