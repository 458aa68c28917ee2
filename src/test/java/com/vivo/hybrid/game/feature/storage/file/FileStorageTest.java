/*
 * Calls FileStorage's static methods directly with a context for com.example.game and checks the
 * Response codes. A rejected write path gives 300, and reading a missing file gives 301.
 */
package com.vivo.hybrid.game.feature.storage.file;

import static org.junit.Assert.assertEquals;

import com.vivo.hybrid.game.runtime.hapjs.bridge.ApplicationContext;
import com.vivo.hybrid.game.runtime.hapjs.bridge.Response;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The game file API's rules: writes outside a game's own internal:// roots are refused, a missing file reads as not found. */
@RunWith(RobolectricTestRunner.class)
public class FileStorageTest {
    private final ApplicationContext context = new ApplicationContext(RuntimeEnvironment.getApplication(), "com.example.game");

    @Test
    public void writesOutsideTheGamesRootsAreRefused() {
        assertEquals(300, FileStorage.writeText(context, "internal://tmp/a.txt", "x", "UTF-8").getCode());
        assertEquals(300, FileStorage.writeText(context, "internal://files/../../other/a.txt", "x", "UTF-8").getCode());
        assertEquals(300, FileStorage.writeText(context, "/data/a.txt", "x", "UTF-8").getCode());
    }

    @Test
    public void missingFileReadsAsNotFound() throws Exception {
        // The file was never written, so reading it gives code 301.
        assertEquals(301, FileStorage.readText(context, "internal://files/none.txt", "UTF-8", false).getCode());
    }
}
