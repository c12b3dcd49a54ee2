// Stand-in for the UMeng SDK (not served): content of a share to QZone.
package com.umeng.socialize.media;

public class QZoneShareContent extends BaseShareContent {
}
