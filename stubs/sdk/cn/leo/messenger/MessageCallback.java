// Stand-in for MagicMessenger's subscriber (see MagicMessenger).
package cn.leo.messenger;

import android.os.Bundle;

public interface MessageCallback {
    void onMsgCallBack(Bundle bundle);
}
