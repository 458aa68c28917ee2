/*
 * A SettingsSnapshot whose values come from its own builder type, passed straight to the
 * SettingsSnapshot constructor.
 */
package collector;

import app.dns3.SettingsSnapshot;

public class DefaultCollector extends SettingsSnapshot {

    public DefaultCollector(DefaultCollectorBuilder builder) {
        super(builder);
    }

    public final static class DefaultCollectorBuilder extends SettingsSnapshot.SnapshotValues {

        public DefaultCollectorBuilder() {
        }

    }

}
