/*
 * Binds ticket beans into the two ticket widgets and checks the text each one shows. Amounts are
 * shown as whole units with the remainder dropped, not rounded. A null field falls back to zero or
 * to the no-limit text.
 */
package com.vivo.minigamecenter.page.mine.childpage.talnelix.widget;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;
import androidx.test.core.app.ApplicationProvider;
import com.vivo.minigamecenter.R;
import com.vivo.minigamecenter.page.mine.childpage.talnelix.bean.RoutineTicketBean;
import com.vivo.minigamecenter.page.mine.childpage.talnelix.bean.TicketBean;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TalneLixTicketTest {
    private static String text(TalneLixTicket view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void showsWholeAmountsAndTheTicketsCondition() {
        android.content.Context context = ApplicationProvider.getApplicationContext();
        TalneLixTicket ticket = new TalneLixTicket(context);
        // An amount of 1999 shows as 19 (1999 / 100 with the remainder dropped), a threshold of
        // 5000 fills the format as 50, and 7 days passes through unchanged.
        ticket.bindTicket(new TicketBean(1999, "t1", 2, 5000, 7));
        assertEquals("19", text(ticket, R.id.tv_amount));
        assertEquals(context.getString(R.string.mini_pay_no_worry_threshold_amount, "50"), text(ticket, R.id.tv_tip));
        assertEquals(context.getString(R.string.mini_pay_no_worry_period_day, "7"), text(ticket, R.id.tv_day));

        // Rebinding the same view replaces every field: a null amount gives 0, a null threshold
        // gives the no-limit text, and a null period gives 0 days.
        ticket.bindTicket(new TicketBean(null, "t2", 1, null, null));
        assertEquals("0", text(ticket, R.id.tv_amount));
        assertEquals(context.getString(R.string.mini_pay_no_worry_no_limit), text(ticket, R.id.tv_tip));
        assertEquals(context.getString(R.string.mini_pay_no_worry_period_day, "0"), text(ticket, R.id.tv_day));
    }

    @Test
    public void routineTicketsShowTheirTotalInWholeUnits() {
        android.content.Context context = ApplicationProvider.getApplicationContext();
        TalneLixOfflineGameSubContent content = new TalneLixOfflineGameSubContent(context);
        // The total of 2599 appears as 25 in the total-amount format, and the title is shown
        // exactly as given.
        content.bindTicket(new RoutineTicketBean(null, "tip", "Routine", 2599));
        assertEquals("Routine", ((TextView) content.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(context.getString(R.string.mini_pay_no_worry_total_amount, "25"),
                ((TextView) content.findViewById(R.id.tv_desc)).getText().toString());
    }
}
