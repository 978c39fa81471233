// Stand-in for the Umeng share SDK's ShareContent: what one share carries.
package com.umeng.socialize;

import com.umeng.socialize.media.UMImage;

public class ShareContent {
    public UMImage mMedia;
    public String mText;
    public String mTitle;
    public String mTargetUrl;
}
