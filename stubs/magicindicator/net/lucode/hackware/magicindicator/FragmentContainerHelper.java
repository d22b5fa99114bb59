// Stand-in for MagicIndicator's FragmentContainerHelper (net.lucode.hackware.magicindicator):
// moves attached indicators by hand where no ViewPager drives them.
package net.lucode.hackware.magicindicator;

import java.util.ArrayList;
import java.util.List;

public class FragmentContainerHelper {
    private final List<MagicIndicator> mMagicIndicators = new ArrayList<>();

    public void attachMagicIndicator(MagicIndicator magicIndicator) {
        mMagicIndicators.add(magicIndicator);
    }

    public void handlePageSelected(int selectedIndex) {
        for (MagicIndicator magicIndicator : mMagicIndicators) {
            // This stub jumps straight to the page; the library's helper animates the indicator
            // across to it.
            magicIndicator.onPageSelected(selectedIndex);
        }
    }
}
