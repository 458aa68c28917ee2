package com.vivo.hybrid.game.feature.storage.file;

import static org.junit.Assert.assertEquals;

import com.vivo.hybrid.game.runtime.hapjs.bridge.ApplicationContext;
import com.vivo.hybrid.game.runtime.hapjs.bridge.Response;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The game file API: a game writes and reads under its own internal:// roots and nowhere else. */
@RunWith(RobolectricTestRunner.class)
public class FileStorageTest {
    private final ApplicationContext context = new ApplicationContext(RuntimeEnvironment.getApplication(), "com.example.game");

    @Test
    public void textWrittenToFilesReadsBack() throws Exception {
        assertEquals(Response.CODE_SUCCESS, FileStorage.writeText(context, "internal://files/save/a.txt", "level 3", "UTF-8").getCode());
        Response read = FileStorage.readText(context, "internal://files/save/a.txt", "UTF-8", false);
        assertEquals("level 3", ((JSONObject) read.getContent()).getString("text"));
    }

    @Test
    public void writesOutsideTheGamesRootsAreRefused() {
        assertEquals(300, FileStorage.writeText(context, "internal://tmp/a.txt", "x", "UTF-8").getCode());
        assertEquals(300, FileStorage.writeText(context, "internal://files/../../other/a.txt", "x", "UTF-8").getCode());
        assertEquals(300, FileStorage.writeText(context, "/data/a.txt", "x", "UTF-8").getCode());
    }

    @Test
    public void missingFileReadsAsNotFound() throws Exception {
        assertEquals(301, FileStorage.readText(context, "internal://files/none.txt", "UTF-8", false).getCode());
    }
}
