/*
 * Shows a full-screen, portrait-locked pager over a list of images from the arguments, starting at
 * a given index, with a "n of total" counter that follows the visible page. onCreateView reads
 * "images" and "position" from the arguments, builds the adapter over that list and jumps to the
 * start page without animation. The page-change listener keeps the counter in step as the user
 * swipes. The upload control filters the list down to images whose isSelected flag is set, returns
 * them as the host activity's OK result and finishes that activity. The close control routes
 * through the activity's back handling.
 */
package com.solrodex.savara.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.solrodex.savara.R;
import com.solrodex.savara.activity.MainActivity;
import com.solrodex.savara.multipickselector.models.Image;
import com.solrodex.savara.utils.TouchImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SlideshowDialogFragment extends DialogFragment {
    private String TAG = SlideshowDialogFragment.class.getSimpleName();
    private List<Image> images;
    private ViewPager viewPager;
    private MyViewPagerAdapter myViewPagerAdapter;
    private TextView lblCount;

    /**
     * Index of the page to open on, taken from the "position" argument; stays 0 until onCreateView
     * reads it.
     */
    private int selectedPosition=0;
    private MainActivity activity;
    /**
     * Sets no arguments itself, so the caller must attach a Bundle holding "images" and "position"
     * before the view is created, because onCreateView reads both from getArguments().
     */
    public static SlideshowDialogFragment newInstance() {
        SlideshowDialogFragment f = new SlideshowDialogFragment();
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The orientation lock is applied to the host activity, not only to this dialog, and
        // nothing in this class resets it.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        View v = inflater.inflate(R.layout.fragment_slideshow_dialog, container, false);
        viewPager = (ViewPager) v.findViewById(R.id.viewpager);
        lblCount = (TextView) v.findViewById(R.id.lbl_count);

        ImageView imgClose = (ImageView) v.findViewById(R.id.imgClose);
        TextView txtUpload = (TextView)v.findViewById(R.id.txtUpload);

        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        // The stored value must be an ArrayList of Image, or this cast throws ClassCastException.
        images = (ArrayList<Image>) getArguments().getSerializable("images");
        selectedPosition = getArguments().getInt("position");

        txtUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent myIntent = new Intent();
                // putParcelableArrayListExtra only compiles because Image is Parcelable;
                // getSelected supplies just the flagged images, in list order.
                myIntent.putParcelableArrayListExtra("",getSelected());
                // The result is set before finish() so that it is delivered to whichever activity
                // started this one for a result.
                getActivity().setResult(Activity.RESULT_OK,myIntent);
                getActivity().finish();
            }
        });
        myViewPagerAdapter = new MyViewPagerAdapter();
        viewPager.setAdapter(myViewPagerAdapter);
        viewPager.addOnPageChangeListener(viewPagerPageChangeListener);

        // Runs after the adapter is attached so that the pager has pages to jump to.
        setCurrentItem(selectedPosition);

        return v;
    }

    private void setCurrentItem(int position) {
        // Passing false jumps straight to the page with no smooth scroll.
        viewPager.setCurrentItem(position, false);
        displayMetaInfo(selectedPosition);
    }

    //	page change listener
    ViewPager.OnPageChangeListener viewPagerPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            // Fired only when the selected page changes, so the counter for the first page comes
            // from setCurrentItem instead.
            displayMetaInfo(position);
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    };

    private void displayMetaInfo(int position) {
        // Positions are 0-based, so index 2 in a list of 5 images shows "3 of 5".
        lblCount.setText((position + 1) + " of " + images.size());
    }

    //  adapter

    public class MyViewPagerAdapter extends PagerAdapter {

        /**
         * Fetched again from the activity on every instantiateItem call rather than once in the
         * constructor.
         */
        private LayoutInflater layoutInflater;

        public MyViewPagerAdapter() {

        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            layoutInflater = (LayoutInflater) getActivity().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            View view = layoutInflater.inflate(R.layout.image_fullscreen_preview, container, false);


            TouchImageView imageViewPreview = (TouchImageView) view.findViewById(R.id.image_preview);

            // Indexes the same list that getCount sizes, so position is always within range.
            Image image = images.get(position);

            // Loads straight from the image's file path, shows a half-size thumbnail first, fades
            // into the full image, and caches on disk under DiskCacheStrategy.ALL.
            Glide.with(getContext())
                    .load(new File(image.path))
                    .thumbnail(0.5f)
                    .crossFade()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(imageViewPreview);

            // The page must be added to the container here and returned, because isViewFromObject
            // matches pages to keys by identity.
            container.addView(view);

            return view;
        }

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            // Each key is the page view itself, so reference equality is the whole test.
            return view == obj;
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same view object that instantiateItem returned, which lets the pager
            // drop pages that are off screen.
            container.removeView((View) object);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applied in onCreate, before any dialog exists, so the dialog opens full screen without a
        // title bar.
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    private ArrayList<Image> getSelected(){
        ArrayList<Image> allSelectedImages = new ArrayList<>();


        // Scans every image in order and keeps only those with isSelected set; if none are
        // flagged, an empty list is returned.
        for (int i = 0, l = images.size(); i < l; i++) {
            if (images.get(i).isSelected) allSelectedImages.add(images.get(i));
        }

        return allSelectedImages;
    }
}
