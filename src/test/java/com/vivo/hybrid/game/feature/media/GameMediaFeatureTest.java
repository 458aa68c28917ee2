/*
 * Tests game.media and game.alliance.media by calling them through GameJsRegister.bridgeInvoke and
 * then reading the answers that the runtime queues in mPendingJsFunctions. Before each test,
 * startGame builds a host activity, sets up GameRuntime on it, registers MediaStoreRows as the
 * media store and starts Fresco. The picker tests follow one order: start the picker, open the
 * started screen with openScreen, tick cells, commit, then pass the picker's result to
 * GameRuntime.onActivityResult under the started request code. The static MediaStoreRows.sPaths is
 * shared by every test, so each test that opens a picker sets it first.
 */
package com.vivo.hybrid.game.feature.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.vivo.hybrid.game.GameRootView;
import com.vivo.hybrid.game.jsruntime.GameJsRegister;
import com.vivo.hybrid.game.jsruntime.GameRuntime;
import com.vivo.hybrid.game.jsruntime.ParamsObject;
import com.vivo.hybrid.game.runtime.R;
import com.vivo.hybrid.game.runtime.RuntimeApplicationDelegate;
import com.vivo.hybrid.game.runtime.hapjs.model.AppInfo;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** A game picks images: game.media through the system picker, game.alliance.media through the app's own picker. */
@RunWith(RobolectricTestRunner.class)
public class GameMediaFeatureTest {
    /**
     * Each test's gallery files are made in this folder, which JUnit deletes after the test.
     */
    @Rule
    public TemporaryFolder mGallery = new TemporaryFolder();
    /**
     * The host activity built in startGame; features start their screens from it, so its shadow
     * records every start the tests read.
     */
    private Activity mActivity;

    /** The device's media store, as a test stand-in: the images' file paths, newest first. */
    public static class MediaStoreRows extends ContentProvider {
        /**
         * The rows that query answers, in array order; a test sets this before opening a picker,
         * and the default empty array gives an empty cursor.
         */
        static String[] sPaths = new String[0];

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Projection, selection and sort order are ignored: the cursor always has the single
            // DATA column, one row per path, so "newest first" is simply the order the test lists.
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
            for (String path : sPaths) {
                cursor.addRow(new Object[] {path});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        /**
         * The provider only gives rows through query; inserts, deletes and updates change nothing
         * and answer null or 0.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void startGame() throws Exception {
        // The runtime is set up on this activity, which is why the tests find the features'
        // started screens on shadowOf(mActivity).
        mActivity = Robolectric.buildActivity(Activity.class).setup().get();
        RuntimeApplicationDelegate.getInstance().setContext(mActivity.getApplication());
        GameRuntime.getInstance().setup(mActivity, null, "com.example.game",
                AppInfo.parse(new JSONObject().put("package", "com.example.game")), null, "ua");
        // Registering under MediaStore.AUTHORITY sends the picker's media store queries to
        // MediaStoreRows instead of the device's store.
        Robolectric.buildContentProvider(MediaStoreRows.class).create(MediaStore.AUTHORITY);
        // The host JVM has no native memory for Fresco's default pools: the picker finds it started on Java memory.
        if (!Fresco.hasBeenInitialized()) {
            Fresco.initialize(mActivity.getApplication(), ImagePipelineConfig.newBuilder(mActivity.getApplication())
                    .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY).build());
        }
    }

    private File galleryImage(String name, String content) throws Exception {
        File file = mGallery.newFile(name);
        // The content is written as UTF-8 so a test can compare a copied file's bytes with the
        // same string.
        Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    /**
     * Idles the main looper so posted answers arrive, then scans every pending call; args[0] is
     * the callback id and args[1] its JSON. The last match wins, and the result is null if none
     * matches.
     */
    private JSONObject answer(String callbackId) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        JSONObject answer = null;
        for (Pair<String, ?> call : GameRuntime.getInstance().mPendingJsFunctions) {
            String[] args = ((ParamsObject) (Object) call.second).getDataString();
            if (callbackId.equals(args[0])) {
                answer = new JSONObject(args[1]);
            }
        }
        return answer;
    }

    private ShadowActivity.IntentForResult chooseImage(String params, String callbackId) throws Exception {
        GameJsRegister.bridgeInvoke("game.alliance.media", "chooseImage", params, callbackId, 0);
        // The picker's start may be posted to the main looper, so the looper is idled before the
        // shadow is read; the result is null if nothing was started for a result.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(mActivity).getNextStartedActivityForResult();
    }

    @SuppressWarnings("unchecked")
    private Activity openScreen(Intent intent) throws Exception {
        // Builds whichever activity class the intent names, with that intent so the screen sees
        // its extras, and runs it through setup (create, start, resume).
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Ticks the image in the picker's grid cell at position. */
    private static void tick(Activity picker, int position) {
        // The cell is asked of the adapter instead of taken from the grid's children, so no layout
        // pass is needed before clicking its check box.
        GridView grid = picker.findViewById(R.id.gv_image_picker);
        View cell = grid.getAdapter().getView(position, null, grid);
        cell.findViewById(R.id.iv_item_check).performClick();
    }

    @Test
    public void pickImageAnswersTheChosenImage() throws Exception {
        File image = galleryImage("cat.png", "png bytes");
        GameJsRegister.bridgeInvoke("game.media", "pickImage", "{}", "pick-1", 0);
        // pickImage wraps its ACTION_PICK intent in a chooser, so the real pick intent is read
        // from EXTRA_INTENT.
        ShadowActivity.IntentForResult started = shadowOf(mActivity).getNextStartedActivityForResult();
        Intent pick = started.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals("image/*", pick.getType());

        // Passing the started request code back is what routes the result to the pickImage call
        // waiting on it.
        GameRuntime.getInstance().onActivityResult(started.requestCode, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(image)));
        // The answer's uri is a game uri; getUnderlyingFile resolves it to the runtime's copy,
        // which must hold the original bytes.
        String uri = answer("pick-1").getJSONObject("content").getString("uri");
        File copy = GameRuntime.getInstance().getApplicationContext().getUnderlyingFile(uri);
        assertEquals("png bytes", new String(Files.readAllBytes(copy.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void chooseImageAnswersThePickersChoice() throws Exception {
        File older = galleryImage("older.jpg", "older");
        File newer = galleryImage("newer.jpg", "newer image");
        // With sourceType album there is no camera cell, so grid position 0 is the first row here,
        // newer.jpg.
        MediaStoreRows.sPaths = new String[] {newer.getPath(), older.getPath()};
        ShadowActivity.IntentForResult started = chooseImage("{\"sourceType\":[\"album\"]}", "choose-1");
        Activity picker = openScreen(started.intent);

        tick(picker, 0);
        picker.findViewById(R.id.tv_actionBar_commit).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        GameRuntime.getInstance().onActivityResult(started.requestCode, Activity.RESULT_OK,
                shadowOf(picker).getResultIntent());

        // tempFiles[0].size must equal the chosen file's length: 11 bytes for "newer image".
        JSONObject content = answer("choose-1").getJSONObject("content");
        JSONObject chosen = content.getJSONArray("tempFiles").getJSONObject(0);
        assertEquals(1, content.getJSONArray("tempFilePaths").length());
        assertEquals(newer.length(), chosen.getLong("size"));
        File copy = GameRuntime.getInstance().getApplicationContext().getUnderlyingFile(chosen.getString("path"));
        assertEquals("newer image", new String(Files.readAllBytes(copy.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void twoChosenImagesOfOneNameKeepTheirOwnContent() throws Exception {
        // Two files share the name IMG_0001.jpg in different folders; if their copies overwrote
        // each other, both paths would read the same content.
        File camera = new File(mGallery.newFolder("Camera"), "IMG_0001.jpg");
        File download = new File(mGallery.newFolder("Download"), "IMG_0001.jpg");
        Files.write(camera.toPath(), "camera".getBytes(StandardCharsets.UTF_8));
        Files.write(download.toPath(), "download".getBytes(StandardCharsets.UTF_8));
        MediaStoreRows.sPaths = new String[] {camera.getPath(), download.getPath()};
        ShadowActivity.IntentForResult started = chooseImage("{\"sourceType\":[\"album\"]}", "choose-4");
        Activity picker = openScreen(started.intent);
        tick(picker, 0);
        tick(picker, 1);
        picker.findViewById(R.id.tv_actionBar_commit).performClick();
        GameRuntime.getInstance().onActivityResult(started.requestCode, Activity.RESULT_OK,
                shadowOf(picker).getResultIntent());

        org.json.JSONArray paths = answer("choose-4").getJSONObject("content").getJSONArray("tempFilePaths");
        java.util.Set<String> contents = new java.util.HashSet<>();
        for (int i = 0; i < paths.length(); i++) {
            File copy = GameRuntime.getInstance().getApplicationContext().getUnderlyingFile(paths.getString(i));
            contents.add(new String(Files.readAllBytes(copy.toPath()), StandardCharsets.UTF_8));
        }
        // Comparing as sets ignores the order of tempFilePaths while still requiring both distinct
        // contents.
        assertEquals(new java.util.HashSet<>(java.util.Arrays.asList("camera", "download")), contents);
    }

    @Test
    public void thePickerKeepsToTheGamesCount() throws Exception {
        MediaStoreRows.sPaths = new String[] {galleryImage("a.jpg", "a").getPath(), galleryImage("b.jpg", "b").getPath()};
        // No sourceType is given, so the grid starts with a camera cell; with count 1 only one
        // image may be ticked.
        Activity picker = openScreen(chooseImage("{\"count\":1}", "choose-2").intent);
        GridView grid = picker.findViewById(R.id.gv_image_picker);
        assertEquals("the camera cell and two images", 3, grid.getAdapter().getCount());

        tick(picker, 1);
        // The first tick at position 1 takes the only allowed slot; this second tick is refused
        // with the max-count toast formatted with 1.
        tick(picker, 2);
        assertEquals(String.format(picker.getString(R.string.features_select_image_max), 1), ShadowToast.getTextOfLatestToast());
        picker.findViewById(R.id.tv_actionBar_commit).performClick();
        Intent result = shadowOf(picker).getResultIntent();
        // Committing hands back the ticked items under selectItems; only one was kept.
        assertEquals(1, ((java.util.List<?>) result.getSerializableExtra("selectItems")).size());
    }

    @Test
    public void aPhotoGoesToTheGamesCacheThroughTheFileProvider() throws Exception {
        GameJsRegister.bridgeInvoke("game.media", "takePhoto", "{}", "photo-1", 0);
        ShadowActivity.IntentForResult started = shadowOf(mActivity).getNextStartedActivityForResult();
        // takePhoto also wraps its capture intent in a chooser; its EXTRA_OUTPUT uri must come
        // from the app's ".file" provider.
        Intent capture = started.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals(mActivity.getPackageName() + ".file", output.getAuthority());

        // The result carries no data: the photo was meant to be written to the output uri, so the
        // answer's file must exist in the game's cache.
        GameRuntime.getInstance().onActivityResult(started.requestCode, Activity.RESULT_OK, null);
        String uri = answer("photo-1").getJSONObject("content").getString("uri");
        assertTrue(GameRuntime.getInstance().getApplicationContext().getUnderlyingFile(uri).exists());
    }

    @Test
    public void anImageIsChosenFromItsPreview() throws Exception {
        File image = galleryImage("dog.jpg", "dog");
        MediaStoreRows.sPaths = new String[] {image.getPath()};
        Activity picker = openScreen(chooseImage("{\"sourceType\":[\"album\"]}", "choose-3").intent);
        GridView grid = picker.findViewById(R.id.gv_image_picker);
        // Clicking the cell itself, not its check box, opens the preview screen for that image.
        grid.getAdapter().getView(0, null, grid).performClick();
        ShadowActivity.IntentForResult previewStart = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(image.getPath(), previewStart.intent.getStringExtra("image_path"));

        Activity preview = openScreen(previewStart.intent);
        preview.findViewById(R.id.ll_pre_select).performClick();
        preview.findViewById(R.id.tv_actionBar_commit).performClick();
        // receiveResult matches the preview's start intent and hands the preview's result to the
        // picker, which then sets its own result with the chosen item.
        shadowOf(picker).receiveResult(previewStart.intent, shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());
        java.util.List<?> chosen = (java.util.List<?>) shadowOf(picker).getResultIntent().getSerializableExtra("selectItems");
        assertEquals(1, chosen.size());
    }

    /** A game's image preview shows one point a page below the pictures, the current page's point marked. */
    @Test
    // the game view's class loads the engine library through the loader: instrumented, the load is a no-op
    @org.robolectric.annotation.Config(instrumentedPackages = "vendor.nativeloader.core")
    public void aPreviewShowsOnePointAPageAndMarksTheCurrentOne() throws Exception {
        // The root view is attached under the activity's content so the preview's views are added
        // into a live hierarchy.
        GameRootView root = new GameRootView(mActivity);
        ((ViewGroup) mActivity.findViewById(android.R.id.content)).addView(root);
        String first = Uri.fromFile(galleryImage("a.jpg", "a")).toString();
        String second = Uri.fromFile(galleryImage("b.jpg", "b")).toString();
        GameJsRegister.bridgeInvoke("game.media", "previewImage",
                new JSONObject().put("urls", new JSONArray().put(first).put(second)).put("current", second).toString(), "preview-1", 0);
        // previewImage answers code 0 at once, before any page is viewed.
        assertEquals(0, answer("preview-1").getInt("code"));

        // The test takes the page indicator to be the root's last child; two urls give two points,
        // and current names the second, so only point 1 is selected.
        LinearLayout indicator = (LinearLayout) root.getChildAt(root.getChildCount() - 1);
        assertEquals(2, indicator.getChildCount());
        assertFalse(indicator.getChildAt(0).isSelected());
        assertTrue(indicator.getChildAt(1).isSelected());
    }

    @Test
    public void anOffscreenGamePicksThroughItsOwnPage() throws Exception {
        // Offscreen mode makes pickImage start a page of its own instead of the system picker; the
        // finally block turns it off again because GameRuntime is shared by all tests.
        GameRuntime.getInstance().setOffscreenRenderMode(true);
        try {
            GameJsRegister.bridgeInvoke("game.media", "pickImage", "{}", "off-1", 0);
            Intent page = shadowOf(mActivity).getNextStartedActivity();
            // A second pick while the first still waits is answered at once with code 200.
            GameJsRegister.bridgeInvoke("game.media", "pickImage", "{}", "off-2", 0);
            assertEquals(200, answer("off-2").getInt("code"));

            Activity offscreen = openScreen(page);
            ShadowActivity.IntentForResult system = shadowOf(offscreen).getNextStartedActivityForResult();
            // Cancelling the system pick inside the page answers the first call with code 100 and
            // finishes the page.
            shadowOf(offscreen).receiveResult(system.intent, Activity.RESULT_CANCELED, null);
            assertEquals(100, answer("off-1").getInt("code"));
            assertTrue(offscreen.isFinishing());
        } finally {
            GameRuntime.getInstance().setOffscreenRenderMode(false);
        }
    }
}
