package gridrule;

import android.content.res.Configuration;
import responsive.grid.ResponsiveState;

/** A view or container that has a grid rule and applies configuration changes through it. */
public interface GridRuleProvider {
    GridRule getGridRule();

    boolean applyConfiguration(int type, Configuration configuration, ResponsiveState state, Object extra);
}
