// Stand-in for Bytedesk's BDUiApi (com.bytedesk.ui, not served by any registry). Bytedesk's chat is a
// hosted service with no account here, so set-up does nothing and a chat request opens no screen.
package com.bytedesk.ui.api;

import android.content.Context;

public class BDUiApi {
    public static void init(Context context) {
    }

    public static void startWorkGroupChatActivity(Context context, String workGroupWid, String title) {
    }
}
