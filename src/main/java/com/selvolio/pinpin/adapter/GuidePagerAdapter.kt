/*
 * Fixed-size pager adapter that builds one guide fragment per page.
 */
package com.selvolio.pinpin.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.selvolio.pinpin.ui.fragment.GuideFragment

/**
 * The four guide pages; GuideFragment numbers them from 1.
 */
class GuidePagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
    /**
     * Positions 0..3 map to pages 1..4; for example position 0 gives newInstance(1).
     */
    override fun getItem(position: Int): Fragment = GuideFragment.newInstance(position + 1)

    override fun getCount() = 4
}
