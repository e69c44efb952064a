// Stand-in for the MagicIndicator tab/indicator library (net.lucode.hackware.magicindicator), written from this project's callers.
package net.lucode.hackware.magicindicator.abs;

/** A navigator is a View that MagicIndicator hosts and feeds the pager callbacks to. */
public interface IPagerNavigator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
}
