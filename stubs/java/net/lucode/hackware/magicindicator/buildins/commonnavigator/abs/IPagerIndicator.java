// Stand-in for the MagicIndicator tab/indicator library (net.lucode.hackware.magicindicator), written from this project's callers.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

/** Marker for an indicator drawn under the titles; CommonNavigator draws none. */
public interface IPagerIndicator {
}
