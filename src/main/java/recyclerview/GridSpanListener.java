package recyclerview;

/** Listener that VRecyclerView.setGridSpanListener takes (the view keeps none). */
public interface GridSpanListener {
}
