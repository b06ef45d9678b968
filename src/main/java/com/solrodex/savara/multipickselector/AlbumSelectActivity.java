package com.solrodex.savara.multipickselector;

import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.solrodex.savara.R;
import com.solrodex.savara.adapter.GalleryAdapter;
import com.solrodex.savara.fragment.SlideshowDialogFragment;
import com.solrodex.savara.multipickselector.models.Image;
import com.solrodex.savara.utils.GenericView;

import java.io.File;
import java.util.ArrayList;

/**
 * Lists the device's photos; a tap selects or unselects one, Done opens the slideshow of the
 * photos, whose Upload returns the selected ones to the caller.
 */
public class AlbumSelectActivity extends FragmentActivity {

    private static final int MENU_DONE = 1;
    private final ArrayList<Image> images = new ArrayList<>();
    private BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_select);
        setTitle("Select Photos");
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                images.add(new Image(cursor.getString(0)));
            }
            cursor.close();
        }
        GridView gridView = GenericView.findViewById(getWindow().getDecorView(), R.id.grid_view_album_select);
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public Image getItem(int i) {
                return images.get(i);
            }

            @Override
            public long getItemId(int i) {
                return i;
            }

            @Override
            public View getView(int i, View convertView, ViewGroup parent) {
                ImageView imageView = GalleryAdapter.cell(convertView, parent);
                // A selected photo is framed in the accent colour.
                imageView.setBackgroundColor(getItem(i).isSelected ? Color.rgb(0, 150, 136) : Color.TRANSPARENT);
                Glide.with(AlbumSelectActivity.this).load(new File(getItem(i).path)).into(imageView);
                return imageView;
            }
        };
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                images.get(position).isSelected = !images.get(position).isSelected;
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, MENU_DONE, Menu.NONE, "Done").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != MENU_DONE) {
            return super.onOptionsItemSelected(item);
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("images", images);
        bundle.putInt("position", 0);
        SlideshowDialogFragment slideshow = SlideshowDialogFragment.newInstance();
        slideshow.setArguments(bundle);
        // On the back stack, so the slideshow's Close goes back to the grid.
        slideshow.show(getSupportFragmentManager().beginTransaction().addToBackStack(null), "slideshow");
        return true;
    }
}
