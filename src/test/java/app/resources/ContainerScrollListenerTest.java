/*
 * Checks that ContainerScrollListener turns a RecyclerView's vertical scroll into a progress value
 * on its TabContainer, scaled by the height of the container's tab bar. The test lays out a 200 px
 * VTabLayout and a 1000 px list of 100 px rows by hand, so each scroll offset is exact. It records
 * every progress value the container receives and checks the last one after each scroll.
 */
package app.resources;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torviria.widget.tabs.VTabLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ContainerScrollListenerTest {

    @Test
    public void scrollingTheListReportsProgressOverTheTabBarHeight() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VTabLayout tabs = new VTabLayout(activity);
        // The tab bar is never attached, so it is measured and laid out explicitly; its 200 px
        // height is the scale that progress is measured against.
        tabs.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(200, MeasureSpec.EXACTLY));
        tabs.layout(0, 0, 1080, 200);
        List<Float> progress = new ArrayList<>();
        TabContainer container = new TabContainer() {
            @NonNull @Override public VTabLayout getTabLayout() { return tabs; }
            @Override public void onScrollProgress(float p) { progress.add(p); }
        };
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull @Override public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int type) {
                View v = new View(parent.getContext());
                v.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
                return new RecyclerView.ViewHolder(v) {};
            }
            @Override public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {}
            // Fifty rows of 100 px give 5000 px of content in a 1000 px list, so every scroll
            // below stays inside the scrollable range.
            @Override public int getItemCount() { return 50; }
        });
        activity.setContentView(list, new FrameLayout.LayoutParams(1080, 1000));
        list.addOnScrollListener(new ContainerScrollListener(container));
        // Measuring and laying out the list places its rows, so scrollBy has children to move and
        // reports the scroll to the listener.
        list.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(1000, MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1000);

        list.scrollBy(0, 100);
        // 100 px over a 200 px bar gives 0.5.
        assertEquals(0.5f, progress.get(progress.size() - 1), 0.01f);
        list.scrollBy(0, 300);
        // The offset is now 400 px, twice the bar height, and progress is capped at exactly 1
        // rather than 2.
        assertEquals(1f, progress.get(progress.size() - 1), 0.0f);
        list.scrollBy(0, -400);
        // Scrolling back the full 400 px returns the offset to 0, and progress to exactly 0.
        assertEquals(0f, progress.get(progress.size() - 1), 0.0f);
    }
}
