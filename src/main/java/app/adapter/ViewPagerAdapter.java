/*
 * Feeds a ViewPager with help pages. Each page is an ImageView inflated from layout_help_page that
 * shows one drawable resource id from pageViews. Pages are created on demand in instantiateItem
 * and removed in destroyItem, and no pager state is saved or restored.
 */
package app.adapter;

import android.content.Context;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import co.dorvinex.humsftp.R;

import java.util.ArrayList;

public class ViewPagerAdapter extends PagerAdapter {

    public ArrayList<Integer> pageViews;
    public LayoutInflater mLayoutInflater;

    public ViewPagerAdapter(Context context, ArrayList<Integer> pageViews) {
        this.pageViews = pageViews;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return this.pageViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so comparing the view to the
        // key is enough.
        return view.equals(object);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView page = (ImageView) mLayoutInflater.inflate(R.layout.layout_help_page, container, false);
        page.setImageResource(pageViews.get(position));
        container.addView(page);
        return page;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {}

    @Override
    public Parcelable saveState() {
        // Returning null skips state saving, which matches the empty restoreState.
        return null;
    }
}
