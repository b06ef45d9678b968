package com.solrodex.savara.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.solrodex.savara.R;
import com.solrodex.savara.model.AllImages;
import com.solrodex.savara.utils.CustomGallery;

import java.util.ArrayList;

/**
 * A grid of photos: the server's image URLs when an image list is set, else the device's files
 * added with addAll.
 */
public class GalleryAdapter extends BaseAdapter {

    private final ImageLoader imageLoader;
    private final ArrayList<CustomGallery> data = new ArrayList<>();
    private ArrayList<AllImages> imageList;
    /**
     * The fragments show photos in single-pick mode; the mode is kept for whoever picks several.
     */
    private boolean isActionMultiplePick;

    public GalleryAdapter(Context context, ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    public void setMultiplePick(boolean isMultiplePick) {
        this.isActionMultiplePick = isMultiplePick;
    }

    public void setImageList(ArrayList<AllImages> imageList) {
        this.imageList = imageList;
        notifyDataSetChanged();
    }

    public void setImageListWithoutUpdate(ArrayList<AllImages> imageList) {
        this.imageList = imageList;
    }

    public void addAll(ArrayList<CustomGallery> files) {
        data.clear();
        data.addAll(files);
        notifyDataSetChanged();
    }

    public void clear() {
        data.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return imageList != null ? imageList.size() : data.size();
    }

    @Override
    public String getItem(int i) {
        return imageList != null ? imageList.get(i).getImage() : "file://" + data.get(i).sdcardPath;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        ImageView imageView = cell(convertView, parent);
        imageLoader.displayImage(getItem(i), imageView);
        return imageView;
    }

    /**
     * A cell of gallery_item, made with the grid as its parent so that it keeps the layout's 110dp.
     */
    public static ImageView cell(View convertView, ViewGroup parent) {
        return (ImageView) (convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(R.layout.gallery_item, parent, false));
    }
}
