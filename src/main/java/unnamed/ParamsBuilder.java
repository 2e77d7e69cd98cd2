/*
 * Builds a parameter map. It starts from caller-supplied extras or an empty insertion-ordered map,
 * adds the values that ContextParams.collect returns for the stored context, and turns null values
 * into empty strings. Callers set extras through withExtras before calling build.
 */
package unnamed;

import android.content.Context;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

class ParamsBuilder {
    private Map extras;
    private Context context;

    private ParamsBuilder(Context context) {
        this.context = context;
    }

    ParamsBuilder(Context context, BuilderMarker marker) {
        this(context);
    }

    static ParamsBuilder withExtras(ParamsBuilder builder, Map extras) {
        return builder.setExtras(extras);
    }

    private ParamsBuilder setExtras(Map extras) {
        this.extras = extras;
        return this;
    }

    private Map buildParams() {
        int flag = ControlFlags.state;
        if (this.extras == null) {
            this.extras = new LinkedHashMap();
        }

        // Collected values overwrite extras that have the same key; the supplied map itself is
        // changed and returned, not copied.
        this.extras.putAll(ContextParams.collect(this.context));
        Iterator iterator = this.extras.keySet().iterator();

        while(iterator.hasNext()) {
            String key = (String)iterator.next();
            if(flag!=0){
                break;
            }
            // Replacing the value of an existing key is not a structural change, so the key-set
            // iterator stays valid.
            if (this.extras.get(key) == null) {
                this.extras.put(key, "");
            }
            if(flag!=0){
                break;
            }
        }


        return this.extras;
    }

    static Map build(ParamsBuilder builder) {
        return builder.buildParams();
    }
}
