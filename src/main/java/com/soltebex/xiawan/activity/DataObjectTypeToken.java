/*
 * Subclassing Gson's TypeToken keeps the full type DataObject<UploadActivityMain> available at
 * runtime for parsing. The stored activity is never read here.
 */
package com.soltebex.xiawan.activity;

import com.google.gson.reflect.TypeToken;
import com.soltebex.xiawan.beans.UploadActivityMain;
import com.soltebex.xiawan.lib.http.DataObject;

final class DataObjectTypeToken extends TypeToken<DataObject<UploadActivityMain>> {
    private final GameCreateActivity activity;

    DataObjectTypeToken(GameCreateActivity activity) {
        this.activity = activity;
    }
}
