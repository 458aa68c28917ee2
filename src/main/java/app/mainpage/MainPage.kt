/*
 * Fixes the five main tabs and their order: a tab's position is its index in pages, mapped with
 * getPage and indexOfPage.
 */
package app.mainpage

sealed class MainPage {
    companion object {
        val pages = listOf(
            HomePage,
            ClassifyPage,
            HighQualityPage,
            WelfarePage,
            MinePage
        )

        /**
         * A null or out-of-range position gives null instead of throwing.
         */
        fun getPage(position: Int?): MainPage? = position?.let { pages.getOrNull(it) }

        val count: Int get() = pages.size

        fun indexOfPage(page: MainPage) = pages.indexOf(page)
    }

    object HomePage : MainPage()
    object ClassifyPage : MainPage()
    object HighQualityPage : MainPage()
    object WelfarePage : MainPage()
    object MinePage : MainPage()
}
