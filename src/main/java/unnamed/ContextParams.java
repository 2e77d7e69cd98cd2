package unnamed;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

class ContextParams {

    /**
     * The values every request built by ParamsBuilder carries about the app.
     */
    static Map<String, String> collect(Context context) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("package", context.getPackageName());
        return params;
    }
}
