// Stand-in for the JS runtime's file loader: reads the game's files from its installed package.
package sdk.game.engine.core.js;

import android.content.Context;

import com.vivo.hybrid.game.runtime.hapjs.cache.Cache;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class FileLoader {
    private final File mRoot;

    public FileLoader(Context context, String appId) {
        mRoot = new File(Cache.getResourceRootDir(context), appId);
    }

    public boolean hasMainJs() {
        return new File(mRoot, "main.js").isFile();
    }

    /** Null when the file can't be read. */
    public String readText(String name) {
        try {
            return new String(Files.readAllBytes(new File(mRoot, name).toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }
}
