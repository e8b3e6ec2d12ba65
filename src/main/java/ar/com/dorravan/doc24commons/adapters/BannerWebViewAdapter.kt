/*
 * Pages a ViewPager2 through a list of content strings. Each entry gets one WebViewFragment, built
 * from that string and the toolbar height, so the page count equals the list size.
 */
package ar.com.dorravan.doc24commons.adapters

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import ar.com.dorravan.doc24commons.fragments.WebViewFragment

class BannerWebViewAdapter(
    activity: FragmentActivity,
    private val contents: List<String>,
    private val toolBarHeight: Int
) : FragmentStateAdapter(activity) {

    override fun getItemCount(): Int = contents.size

    override fun createFragment(position: Int): Fragment {
        return WebViewFragment.newInstance(contents[position], toolBarHeight)
    }
}
