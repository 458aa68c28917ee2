/*
 * Answers the single synchronous action, getFileSystemManager, with a JSON descriptor that points
 * to another feature and does no file work itself. The descriptor holds the class path of
 * GameAllianceFileStorageFeature as produced by GameMultiInstanceFeature.getClassPath, the fixed
 * type 2 and the feature name game.alliance.file.
 */
package com.vivo.hybrid.game.feature.storage.file.alliance;

import com.vivo.hybrid.game.bridge.Extension;
import com.vivo.hybrid.game.bridge.annotation.ActionAnnotation;
import com.vivo.hybrid.game.bridge.annotation.FeatureAnnotation;
import com.vivo.hybrid.game.feature.GameMultiInstanceFeature;
import com.vivo.hybrid.game.runtime.hapjs.bridge.AbstractHybridFeature;
import com.vivo.hybrid.game.runtime.hapjs.bridge.Request;
import com.vivo.hybrid.game.runtime.hapjs.bridge.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用来提供获取FileSystemManager的方法：
 */
@FeatureAnnotation(name = GameAllianceFileFactoryFeature.FEATURE_NAME,
        scope = FeatureAnnotation.Scope.LOCAL, actions = {
        @ActionAnnotation(name = GameAllianceFileFactoryFeature.ACTION_FILE, mode = Extension.Mode.SYNC)
})
public class GameAllianceFileFactoryFeature extends AbstractHybridFeature {
    public static final String FEATURE_NAME = "game.alliance.fileFactory";
    public static final String ACTION_FILE = "getFileSystemManager";
    // 返回JSON结果中字段；
    public static final String RESULT_CLASS_NAME = "result_class_name";
    public static final String RESULT_TYPE = "result_type";
    public static final String RESULT_FEATURE_NAME = "result_feature_name";

    // invokeInner方法，这个方法用于实际执行操作的方法。
    @Override
    public Response invokeInner(Request request) throws JSONException {
        String action = request.getAction();
        // Only getFileSystemManager builds a result; any other action string falls through to the
        // null return, so no response object is produced.
        if (ACTION_FILE.equals(action)) {
            JSONObject result = new JSONObject();
            // Each of the three fields goes under one of the RESULT_* keys above, and none depends
            // on the request parameters, so every call returns the same descriptor.
            result.put(RESULT_CLASS_NAME,
                    GameMultiInstanceFeature.getClassPath(GameAllianceFileStorageFeature.class));
            result.put(RESULT_TYPE,
                    2);
            result.put(RESULT_FEATURE_NAME,
                    "game.alliance.file");
            return new Response(result);
        }
        return null;
    }

    // getName方法，当前Feature的名称；
    @Override
    public String getName() {
        return FEATURE_NAME;
    }

}
