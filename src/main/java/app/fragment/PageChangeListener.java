/*
 * Copies each newly selected pager page into HelpFragment.currentPage, whether a swipe or the
 * timer caused it, so the next timed advance starts from the shown page.
 */
package app.fragment;

import androidx.viewpager.widget.ViewPager;

public class PageChangeListener implements ViewPager.OnPageChangeListener{

    public PageChangeListener(HelpFragment helpFragment) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        HelpFragment.currentPage = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
