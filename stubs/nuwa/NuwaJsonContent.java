// Stand-in for the vipc SDK's NuwaJsonContent (vendor "nuwa" card content, not served): keeps the
// JSON it was made from and gives it back.
package nuwa;

import org.json.JSONException;
import org.json.JSONObject;

public class NuwaJsonContent {
    private final JSONObject json;

    private NuwaJsonContent(JSONObject json) {
        this.json = json;
    }

    public static NuwaJsonContent fromJson(JSONObject json) {
        return new NuwaJsonContent(json);
    }

    public JSONObject toJson() throws JSONException {
        return new JSONObject(json.toString());
    }
}
