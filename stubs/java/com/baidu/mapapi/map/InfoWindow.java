// Stand-in for the Baidu map SDK (com.baidu.mapapi.map): a pop-up over the map; only used as a field type.
package com.baidu.mapapi.map;

public class InfoWindow {
}
