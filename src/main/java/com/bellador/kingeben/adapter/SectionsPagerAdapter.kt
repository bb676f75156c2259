package com.bellador.kingeben.adapter

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.bellador.kingeben.R
import com.bellador.kingeben.ui.fragment.AudioFragment
import com.bellador.kingeben.ui.fragment.GeneralFragment
import com.bellador.kingeben.ui.fragment.HotOddsFragment

/**
 * Order matches getItem positions 0 and 1. getPageTitle indexes this array directly, so it must
 * hold at least getCount() entries.
 */
private val TAB_TITLES = arrayOf(
    R.string.tab_text_4,
    R.string.tab_text_2
)

/**
 * A [FragmentPagerAdapter] that returns a fragment corresponding to
 * one of the sections/tabs/pages.
 */
class SectionsPagerAdapter(private val context: Context, fm: FragmentManager) :
    FragmentPagerAdapter(fm) {

    override fun getItem(position: Int): Fragment {
        // getItem is called to instantiate the fragment for the given page.
        return when (position) {
            0 -> GeneralFragment.newInstance()
            1 -> AudioFragment.newInstance()
            2 -> HotOddsFragment.newInstance()
            else -> {
                // Any position outside 0..2 falls back to the general page instead of throwing.
                GeneralFragment.newInstance()
            }
        }

    }

    override fun getPageTitle(position: Int): CharSequence? {
        return context.resources.getString(TAB_TITLES[position])
    }


    // Must not exceed TAB_TITLES.size, or getPageTitle throws ArrayIndexOutOfBoundsException.
    override fun getCount(): Int {
        // Show 2 total pages.
        return 2
    }
}
