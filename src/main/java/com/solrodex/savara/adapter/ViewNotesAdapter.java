package com.solrodex.savara.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.solrodex.savara.activity.MainActivity;
import com.solrodex.savara.model.PreviousComments;

import java.util.List;

/**
 * The comments of a note: who wrote each and when, over its text.
 */
public class ViewNotesAdapter extends BaseAdapter {

    private final List<PreviousComments> comments;

    public ViewNotesAdapter(MainActivity activity, List<PreviousComments> comments) {
        this.comments = comments;
    }

    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public PreviousComments getItem(int i) {
        return comments.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        PreviousComments comment = getItem(i);
        return TaskAdapter.row(parent, convertView, comment.getUser_name() + "  " + comment.getAdd_datetime(),
                comment.getComment());
    }
}
