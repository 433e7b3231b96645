// Stand-in for DanmakuFlameMaster (master.flame.danmaku), written from its callers in this project.
package master.flame.danmaku.danmaku.parser.android;

import org.json.JSONArray;
import org.json.JSONException;

import master.flame.danmaku.danmaku.parser.IDataSource;

public class JSONSource implements IDataSource<JSONArray> {

    private JSONArray mJSONArray;

    public JSONSource(String json) throws JSONException {
        mJSONArray = new JSONArray(json);
    }

    public JSONSource(JSONArray array) {
        mJSONArray = array;
    }

    @Override
    public JSONArray data() {
        return mJSONArray;
    }

    @Override
    public void release() {
        mJSONArray = null;
    }
}
