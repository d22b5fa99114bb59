// Stand-in for MagicIndicator's IPagerIndicator (net.lucode.hackware.magicindicator): the mark that
// a CommonNavigator moves under its titles.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.view.ViewGroup;

/**
 * Unlike the library's interface, this gets the titles group in place of position data.
 */
public interface IPagerIndicator {
    /** The pager stands positionOffset of the way from title position to the next one in titles. */
    void onPageScrolled(ViewGroup titles, int position, float positionOffset);
}
