/*
 * Shows fourteen help images in a ViewPager with a dot indicator and flips to the next image every
 * three seconds. A Timer thread posts PageAdvanceTask to a Handler on the main thread, and that
 * task moves the pager using the static currentPage and pageCount. PageChangeListener writes each
 * selected page back into currentPage, so both classes share this static state instead of passing
 * it.
 */
package app.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.adapter.ViewPagerAdapter;

import co.dorvinex.humsftp.R;

import java.util.ArrayList;
import java.util.Timer;

import me.relex.circleindicator.CircleIndicator;
import me.relex.circleindicator.Config;

public class HelpFragment extends Fragment {

    public static ViewPager viewPager;
    public static int currentPage = 0;
    public static int pageCount = 0;
    /**
     * Array order is page order, and pageCount is taken from the array's length.
     */
    public static final Integer[] images = {
            R.drawable.img_1,
            R.drawable.img_2,
            R.drawable.img_3,
            R.drawable.img_4,
            R.drawable.img_5,
            R.drawable.img_6,
            R.drawable.img_7,
            R.drawable.img_8,
            R.drawable.img_9,
            R.drawable.img_10,
            R.drawable.img_11,
            R.drawable.img_12,
            R.drawable.img_13,
            R.drawable.img_14
    };
    public ArrayList<Integer> imageList = new ArrayList<Integer>();
    public Timer timer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_help, container, false);

        // The list field survives view recreation, so it is cleared first; otherwise the pages
        // would grow by fourteen on each new view.
        imageList.clear();
        for (int i = 0; i < images.length; i++) {
            imageList.add(images[i]);
        }

        viewPager = view.findViewById(R.id.pager);
        viewPager.setAdapter(new ViewPagerAdapter(getContext(), imageList));

        CircleIndicator indicator = view.findViewById(R.id.indicator);

        indicator.setViewPager(viewPager);

        final float density = getResources().getDisplayMetrics().density;

        // Each dot is 10 dp converted to pixels; at density 2.0 that is (int)(2 * 5 * 2.0) = 20
        // px.
        indicator.initialize(new Config.Builder().width((int) (2 * 5 * density)).height((int) (2 * 5 * density)).build());
        indicator.createIndicators(images.length, viewPager.getCurrentItem());

        pageCount = images.length;
        // A new pager starts on its first page.
        currentPage = 0;

        final Handler handler = new Handler();
        final Runnable timedTask = new PageAdvanceTask(this);

        // Create an animator for the view pager to swipe automatically
        timer = new Timer();
        // The first advance comes after 3000 ms and then every 3000 ms. The timer runs on its own
        // thread, so it only posts the page change to the handler.
        timer.schedule(new PageTimerTask(HelpFragment.this, handler, timedTask), 3000, 3000);

        // Manual swipes also update currentPage, so the next timed advance continues from the page
        // the user chose.
        indicator.setOnPageChangeListener(new PageChangeListener(this));

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The next view starts a timer of its own.
        timer.cancel();
    }
}
