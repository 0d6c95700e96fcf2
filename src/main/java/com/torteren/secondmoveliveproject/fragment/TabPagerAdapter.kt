/*
 * Feeds a pager a fixed list of fragments, one page each, and titles each page by the same index
 * in titles; when titles is empty, the base class supplies the title.
 */
package com.torteren.secondmoveliveproject.fragment

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class TabPagerAdapter(
    fm: FragmentManager,
    private val list: List<Fragment>,
    private val titles: ArrayList<String>
) :
    FragmentPagerAdapter(fm) {
    override fun getCount(): Int {
        return list.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        if (titles.isEmpty()) {
            return super.getPageTitle(position)
        }
        return titles[position]
    }

    override fun getItem(position: Int): Fragment {
        return list[position]
    }
}
