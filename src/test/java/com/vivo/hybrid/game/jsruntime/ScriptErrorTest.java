/*
 * Opens an installed game the way the platform does, then hands a script error to GameRuntime as
 * the JS engine would, and checks which dialog the runtime activity shows. runGame writes a
 * minimal manifest into the game's resource directory, takes the intent that AppLauncher.launch
 * starts and builds a RuntimeActivity from it with the debug extra set as asked. The plain run
 * expects a GameExceptionDialog. The debug run expects an alert whose message link opens
 * ExceptionActivity with the error's trace.
 */
package com.vivo.hybrid.game.jsruntime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;

import com.vivo.hybrid.game.debug.DebugManager;
import com.vivo.hybrid.game.runtime.hapjs.cache.Cache;
import com.vivo.hybrid.game.runtime.hapjs.runtime.ExceptionActivity;
import com.vivo.hybrid.game.runtime.hapjs.runtime.GameExceptionDialog;
import com.vivo.hybrid.game.runtime.hapjs.runtime.RuntimeActivity;
import com.vivo.hybrid.game.runtime.hapjs.statistics.Source;

import base.hybrid.core.remote.AppLauncher;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

/** A game's script error, as the JS engine reports it, shows the game view's error dialog. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "vendor.nativeloader.core")
public class ScriptErrorTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by runGame, which every test calls before closeGame tears the activity down.
     */
    private ActivityController<RuntimeActivity> game;

    @After
    public void closeGame() {
        game.pause().stop().destroy();
        // DebugManager is reached through getInstance and its flag stays set across tests, so it
        // is cleared here for the next one.
        DebugManager.getInstance().enabled.set(false);
    }

    /** The installed game com.example.game opened as the platform opens it (debug: as the debugger opens it), then a script error. */
    private void runGame(boolean debug) throws Exception {
        // The manifest in the resource root is what makes the game count as installed when the
        // launcher opens it.
        File dir = new File(Cache.getResourceRootDir(app), "com.example.game");
        dir.mkdirs();
        Files.write(new File(dir, "manifest.json").toPath(),
                "{\"package\":\"com.example.game\",\"name\":\"Example\"}".getBytes(StandardCharsets.UTF_8));
        AppLauncher.launch(app, "com.example.game", "", new Source(), null);
        // AppLauncher only starts an activity; the test takes that intent and builds the activity
        // from it itself.
        Intent launch = shadowOf(app).getNextStartedActivity();
        game = Robolectric.buildActivity(RuntimeActivity.class, launch.putExtra("GAME_ENABLE_DEBUG", debug)).setup();
        // 20 ms of looper time lets the game's startup work run before the error arrives.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        GameRuntime.javaScriptExceptionCallback("ReferenceError: score is not defined");
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void scriptErrorShowsTheGamesErrorDialog() throws Exception {
        runGame(false);
        assertTrue(ShadowDialog.getLatestDialog() instanceof GameExceptionDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aDebuggedGamesErrorLinksToItsErrorPage() throws Exception {
        runGame(true);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        Spanned message = (Spanned) shadowOf(dialog).getMessage();
        // Clicks the first link in the dialog's message; the view passed is the dialog's own decor
        // view.
        message.getSpans(0, message.length(), ClickableSpan.class)[0].onClick(dialog.getWindow().getDecorView());
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(ExceptionActivity.class.getName(), page.getComponent().getClassName());
        // The trace is also the assertion's message, so a failure shows what the page was given.
        assertTrue(page.getStringExtra("trace"), page.getStringExtra("trace").contains("score is not defined"));
    }
}
