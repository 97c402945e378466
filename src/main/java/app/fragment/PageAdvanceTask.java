package app.fragment;

public class PageAdvanceTask implements Runnable {

    public PageAdvanceTask(HelpFragment helpFragment) {
    }

    @Override
    public void run() {
        if(HelpFragment.currentPage == HelpFragment.pageCount - 1){
            HelpFragment.currentPage = -1;
        }
        // Increments currentPage, then shows it. The reset above wraps back to page 0 after the
        // last page.
        HelpFragment.viewPager.setCurrentItem(++HelpFragment.currentPage, true);
    }
}
