package app.adapter;

import android.content.Context;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class ViewPagerAdapter extends b.v.a.a_2 {

    public ArrayList<Integer> pageViews;
    public LayoutInflater mLayoutInflater;

    public ViewPagerAdapter(Context context, ArrayList<Integer> pageViews) {
        this.pageViews = pageViews;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int a() {
        return this.pageViews.size();
    }

    @Override
    public boolean a(View view, Object object) {
        return view.equals(object);
    }

    @Override
    public void a(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public void a(Parcelable state, ClassLoader loader) {}

    @Override
    public Parcelable d() {
        return null;
    }
}
