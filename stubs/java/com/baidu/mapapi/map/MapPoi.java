// Stand-in for the Baidu map SDK (com.baidu.mapapi.map): a tapped map place; the stand-in map has none.
package com.baidu.mapapi.map;

public final class MapPoi {
}
