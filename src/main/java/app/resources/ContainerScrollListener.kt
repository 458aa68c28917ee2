/*
 * Passes every scroll of the RecyclerView to a RecyclerViewCalculator, together with the
 * container's tab layout and the container itself. The dx and dy values are not used.
 */
package app.resources

import androidx.recyclerview.widget.RecyclerView
import blur.RecyclerViewCalculator

class ContainerScrollListener(private val container: TabContainer) : RecyclerView.OnScrollListener() {

    private val scrollHelper = RecyclerViewCalculator()

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        scrollHelper.calculate(
            recyclerView,
            container.getTabLayout(),
            null,
            container
        )
    }
}
