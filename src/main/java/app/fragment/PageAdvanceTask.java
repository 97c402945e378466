package app.fragment;

public class PageAdvanceTask implements Runnable {

    public PageAdvanceTask(HelpFragment helpFragment) {
    }

    @Override
    public void run() {
        if(HelpFragment.currentPage == HelpFragment.pageCount){
            HelpFragment.currentPage = 0;
        }
        // Shows currentPage, then increments it. The reset above wraps back to page 0 after the
        // last page.
        HelpFragment.viewPager.setCurrentItem(HelpFragment.currentPage++, true);
    }
}
