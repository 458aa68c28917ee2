/*
 * Builds an UpdateAppItem from the "data" object of a version-check answer. The static parseItem
 * does the field mapping and is shared with the list parser. Missing text fields become null, and
 * missing int fields become 0 or -1.
 */
package lib.shared.game.engine.card;

import com.vivo.hybrid.game.runtime.model.UpdateAppItem;

import lib.platform.runtime.base.net.ResponseParser;

import org.json.JSONObject;

/** The server's answer to one game's version check: its "data" item, named by UpdateAppItem's keys. */
public class UpdateAppItemType extends ResponseParser<UpdateAppItem> {
    @Override
    public UpdateAppItem parse(JSONObject response) {
        // With no "data" object in the answer, the result is null rather than an empty item.
        return parseItem(response.optJSONObject("data"));
    }

    /**
     * Package-private so the list parser can map each array element; a null element yields a null
     * list entry.
     */
    static UpdateAppItem parseItem(JSONObject json) {
        if (json == null) {
            return null;
        }
        UpdateAppItem item = new UpdateAppItem();
        // The null fallback keeps a missing key distinct from an empty string.
        item.packageName = json.optString(UpdateAppItem.PACKAGE_NAME, null);
        item.newPackageName = json.optString(UpdateAppItem.NEW_PACKAGE_NAME, null);
        item.pkgForFloatButton = json.optString(UpdateAppItem.PKG_FOR_FLOAT_BUTTON, null);
        // Unlike the two settings below, an absent float button reads 0.
        item.floatButton = json.optInt(UpdateAppItem.FLOAT_BUTTON);
        // -1 marks a value the server left out, distinct from a sent 0.
        item.screenAdapter = json.optInt(UpdateAppItem.SCREEN_ADAPTER, -1);
        item.shouldOptimizeTouch = json.optInt(UpdateAppItem.SHOULD_OPTIMIZE_TOUCH, -1);
        return item;
    }
}
