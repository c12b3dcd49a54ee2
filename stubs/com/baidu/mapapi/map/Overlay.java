// Stand-in for the Baidu map SDK (not served): something drawn on the map (what BaiduMap.addOverlay returns).
package com.baidu.mapapi.map;

public abstract class Overlay {
}
