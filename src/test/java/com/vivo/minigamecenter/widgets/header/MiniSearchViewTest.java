/*
 * Checks that a search header built in a bare Robolectric activity passes typed text and button
 * clicks on to its key listener. open() builds the header and registers a listener that records
 * each callback as a string in the shared events list. Each test then drives the inner search box
 * and compares the whole recorded list at once.
 */
package com.vivo.minigamecenter.widgets.header;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.Button;
import android.widget.EditText;

import com.vivo.minigamecenter.widgets.search.VSearchView2;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MiniSearchViewTest {

    /**
     * Each callback appends "text:<content>" or "submit:<content>:<isEmptyQuery>:<isQuery>", so a
     * single list comparison checks both the order of the calls and their arguments.
     */
    private final List<String> events = new ArrayList<>();

    private MiniSearchView open() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MiniSearchView header = new MiniSearchView(activity);
        activity.setContentView(header);
        // The listener is registered only after the header is attached, so nothing fired during
        // construction or setContentView is recorded.
        header.setOnSearchKeyChangedListener(new MiniSearchView.OnSearchKeyListener() {
            @Override public void onTextChanged(CharSequence content) { events.add("text:" + content); }
            @Override public void onSearchSubmitted(String content, boolean isEmptyQuery, boolean isQuery) {
                events.add("submit:" + content + ":" + isEmptyQuery + ":" + isQuery);
            }
        });
        return header;
    }

    @Test
    public void typedTextReachesTheListenerAndTheButtonSubmitsIt() {
        MiniSearchView header = open();
        VSearchView2 box = header.findViewById(app.resources.R.id.search_view);
        Button button = box.getSearchButton();
        header.resetSearch();
        // Anything the reset fired is dropped, so the list holds only what the typing and the
        // click produce.
        events.clear();
        // With an empty box and no custom hint, the button starts disabled.
        assertFalse(button.isEnabled());
        header.setSearchText("tetris");
        assertTrue(button.isEnabled());
        button.performClick();
        // Typing gives one text event, and the click submits "tetris" with both flags false
        // because the box holds real text.
        assertEquals(List.of("text:tetris", "submit:tetris:false:false"), events);
    }

    @Test
    public void emptyBoxSubmitsACustomHintButNotTheDefaultOne() {
        MiniSearchView header = open();
        VSearchView2 box = header.findViewById(app.resources.R.id.search_view);
        EditText edit = box.getSearchEdit();
        box.getSearchButton().performClick();
        // With no text and the default hint, the click reports nothing.
        assertTrue(events.isEmpty());
        // The hint keeps its spaces in the edit field, but the submitted query is trimmed to
        // "racing" and flagged as an empty query.
        header.setSearchHint("  racing  ");
        assertTrue(box.getSearchButton().isEnabled());
        assertEquals("  racing  ", edit.getHint().toString());
        box.getSearchButton().performClick();
        assertEquals(List.of("submit:racing:true:false"), events);
    }
}
