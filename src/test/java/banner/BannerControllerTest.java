/*
 * Exercises the Home banner controller and the looping pager adapter behind it. The controller
 * tests create the view with createView, set it as content and feed BannerDTO lists through
 * bindBanners. The root's first child is the ViewPager and its second child is the page indicator.
 * The last test drives BannerPagerAdapter directly on a CBLoopViewPager to check how looping
 * multiplies the page count and maps pages back onto the data.
 */
package banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import androidx.viewpager.widget.ViewPager;
import app.home.ui.BannerController;
import com.vivo.minigamecenter.core.data.dto.BannerDTO;
import com.vivo.minigamecenter.widget.convenientbanner.view.CBLoopViewPager;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BannerControllerTest {

    private static BannerDTO banner(String title) {
        // Only the title varies between banners. The test tells the pages apart by it, since it
        // shows up as the page's content description.
        return new BannerDTO(1, null, title, BannerDTO.BANNER_TYPE_H5, "http://127.0.0.1/", 0);
    }

    @Test
    public void bindsOnePagePerBannerAndMovesToTheAskedPage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BannerController controller = new BannerControllerImpl();
        View root = controller.createView(activity);
        activity.setContentView(root);
        controller.bindBanners(root, Arrays.asList(banner("A"), banner("B"), banner("C")));
        ViewPager pager = (ViewPager) ((ViewGroup) root).getChildAt(0);
        // Measuring and laying out at 600 by 300 makes the ViewPager create its child page views,
        // which the content-description check reads.
        root.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 600, 300);

        assertEquals(3, pager.getAdapter().getCount());
        // The first child page carries its banner's title, "A", as its content description.
        assertEquals("A", pager.getChildAt(0).getContentDescription());
        controller.setCurrentPage(root, 2);
        assertEquals(2, pager.getCurrentItem());
        // release takes the adapter off the pager.
        controller.release(root);
        assertNull(pager.getAdapter());
    }

    @Test
    public void theIndicatorShowsAgainWhenOneBannerGrowsBackToThree() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BannerController controller = new BannerControllerImpl();
        View root = controller.createView(activity);
        activity.setContentView(root);
        View indicator = ((ViewGroup) root).getChildAt(1);
        controller.bindBanners(root, Arrays.asList(banner("A"), banner("B"), banner("C")));
        // Going down to one banner hides the indicator. Growing back to three must show it again,
        // so the indicator's visibility follows each bind's count in both directions.
        controller.bindBanners(root, Arrays.asList(banner("A")));
        assertEquals(View.GONE, indicator.getVisibility());
        controller.bindBanners(root, Arrays.asList(banner("A"), banner("B"), banner("C")));
        assertEquals(View.VISIBLE, indicator.getVisibility());
    }

    @Test
    public void aLoopingAdapterRepeatsTheDataAndFoldsPagesBackOntoIt() {
        List<BannerDTO> data = new ArrayList<>(Arrays.asList(banner("A"), banner("B"), banner("C"), banner("D")));
        // The page factory returns null. This test never builds a page; it only checks counts and
        // positions.
        BannerPagerAdapter<BannerDTO> adapter = new BannerPagerAdapter<>(() -> null, data);
        CBLoopViewPager pager = new CBLoopViewPager(Robolectric.buildActivity(Activity.class).get());
        pager.setAdapter(adapter);

        // With looping on, 4 banners give 1200 pages, which is 300 copies of the list.
        assertEquals(1200, adapter.getCount());
        // Page 9 folds back to 9 mod 4 = 1, the second banner.
        assertEquals(1, adapter.getRealPosition(9));
        // First item 4 is the first banner of the second copy of the data.
        assertEquals(4, pager.getFristItem());
        assertEquals(3, pager.getLastItem());
        // With looping off, the count falls to the real 4 and the first item to 0.
        adapter.setCanLoop(false);
        assertEquals(4, adapter.getCount());
        assertEquals(0, pager.getFristItem());
    }
}
