package lib.shared.game.engine.card;

import com.vivo.hybrid.game.runtime.model.UpdateAppItem;

import lib.platform.runtime.base.net.ResponseParser;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/** The server's answer to the version check of several games: its "data" list of items. */
public class UpdateAppItemListType extends ResponseParser<ArrayList<UpdateAppItem>> {
    @Override
    public ArrayList<UpdateAppItem> parse(JSONObject response) {
        ArrayList<UpdateAppItem> items = new ArrayList<>();
        JSONArray data = response.optJSONArray("data");
        for (int i = 0; data != null && i < data.length(); i++) {
            items.add(UpdateAppItemType.parseItem(data.optJSONObject(i)));
        }
        return items;
    }
}
