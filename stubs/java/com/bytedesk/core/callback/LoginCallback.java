// Stand-in for Bytedesk's LoginCallback (com.bytedesk.core, not served by any registry): the answer to a
// customer-service sign-in, shaped as the app implements it.
package com.bytedesk.core.callback;

import org.json.JSONObject;

public interface LoginCallback {
    void onSuccess(JSONObject json);

    void onError(JSONObject json);
}
