/*
 * Checks the adapter's load-more rule with ten items. Binding position 5 asks for nothing. Binding
 * 8 or 9 asks once, and binding again doesn't repeat. resetLoadMore re-arms one more request, and
 * after loadMoreEnd no binding asks again. The holder does nothing, since only the adapter's
 * paging is under test.
 */
package app.grid;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The paging rule that the Home list pages (game list, recently played, new games) rest on. */
@RunWith(RobolectricTestRunner.class)
public class SuperRecyclerAdapterTest {
    private static final int GAME = 30;

    static final class Holder extends BaseViewHolder<TypedItem> {
        Holder(View view) {
            super(view);
        }

        @Override
        public void initView(View view) {
        }

        @Override
        public void bindData(TypedItem item, int position) {
        }
    }

    @Test
    public void bindingNearTheEndAsksForTheNextPageOnceUntilTheListSaysMore() {
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        list.setLayoutManager(new LinearLayoutManager(list.getContext()));
        SuperRecyclerAdapter<TypedItem, BaseViewHolder<?>> adapter = new SuperRecyclerAdapter<>();
        // The cast fixes which holder type the lambda builds; the creator is keyed by view type
        // 30, the same value each item returns.
        adapter.addViewHolderCreator(GAME, (ViewHolderCreator<Holder>) parent -> new Holder(new View(parent.getContext())));
        int[] asked = {0};
        adapter.setLoadMoreListener(list, () -> asked[0]++);
        List<TypedItem> page = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            // Each item is a lambda returning the view type, which works because TypedItem has a
            // single abstract method.
            page.add(() -> GAME);
        }
        adapter.addAll(page);
        BaseViewHolder<?> holder = adapter.onCreateViewHolder(list, GAME);

        adapter.onBindViewHolder(holder, 5);
        assertEquals(0, asked[0]);
        adapter.onBindViewHolder(holder, 8);
        // Positions 8 and 9 both lie near the end of ten items, yet the count rises only to 1,
        // showing a request stays pending until reset.
        adapter.onBindViewHolder(holder, 9);
        assertEquals(1, asked[0]);

        adapter.resetLoadMore();
        adapter.onBindViewHolder(holder, 9);
        assertEquals(2, asked[0]);

        adapter.loadMoreEnd();
        adapter.onBindViewHolder(holder, 9);
        assertEquals(2, asked[0]);
    }
}
