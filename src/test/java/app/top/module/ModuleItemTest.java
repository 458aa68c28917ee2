package app.top.module;

import static org.junit.Assert.assertEquals;

import com.vivo.minigamecenter.top.bean.TopModuleBean;
import org.junit.Test;

/** A Home module is drawn by the holder its template names; a template without one gets the blank type the feed skips. */
public class ModuleItemTest {
    private static int typeOf(int template) {
        TopModuleBean module = new TopModuleBean();
        module.setTemplate(template);
        return new ModuleItem(module, new ReportInfo("1", "推荐", "0")).getItemViewType();
    }

    @Test
    public void templateChoosesTheHolder() {
        assertEquals(180, typeOf(18));
        assertEquals(240, typeOf(24));
        assertEquals(100, typeOf(21));
        assertEquals(100, typeOf(1));
    }
}
