// Stand-in for the UMeng SDK (not served): content of a share to a QQ friend.
package com.umeng.socialize.media;

public class QQShareContent extends BaseShareContent {
}
