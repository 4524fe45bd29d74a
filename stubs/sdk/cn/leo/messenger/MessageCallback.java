// Part of the MagicMessenger stand-in: hears the Bundles posted to a channel.
package cn.leo.messenger;

import android.os.Bundle;

public interface MessageCallback {
    void onMsgCallBack(Bundle bundle);
}
