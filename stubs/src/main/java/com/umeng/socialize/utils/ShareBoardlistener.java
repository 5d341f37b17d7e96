// Stand-in for the UMeng share SDK 6.x (com.umeng.socialize) utils.ShareBoardlistener: the share board's choice.
package com.umeng.socialize.utils;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.shareboard.SnsPlatform;

public interface ShareBoardlistener {
    void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media);
}
