package com.solrodex.savara.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solrodex.savara.R;
import com.solrodex.savara.activity.MainActivity;
import com.solrodex.savara.fragment.ViewNotesFragment;
import com.solrodex.savara.listener.ActionListener;
import com.solrodex.savara.model.NoteHistoryDetails;
import com.solrodex.savara.model.ProjectNames;
import com.solrodex.savara.utils.GenericView;

import java.util.ArrayList;

/**
 * The notes of a task: user, date, text and the count of comments. Reply calls the listener with
 * state -1; the count opens the note's comments. Without a listener the rows only show.
 */
public class NoteHistoryAdapter extends BaseAdapter {

    private final MainActivity activity;
    private final String projectId, projectTaskId;
    private final ArrayList<NoteHistoryDetails> notes;
    private final ActionListener listener;

    public NoteHistoryAdapter(MainActivity activity, String projectId, String projectTaskId,
                              ArrayList<NoteHistoryDetails> notes, ArrayList<ProjectNames> projectNames,
                              ActionListener listener) {
        this.activity = activity;
        this.projectId = projectId;
        this.projectTaskId = projectTaskId;
        this.notes = notes;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return notes == null ? 0 : notes.size();
    }

    @Override
    public NoteHistoryDetails getItem(int i) {
        return notes.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        final NoteHistoryDetails note = getItem(i);
        View view = convertView != null ? convertView : View.inflate(parent.getContext(), R.layout.item_note, null);
        ((TextView) GenericView.findViewById(view, R.id.txtName)).setText(note.getUser_name() + "  " + note.getAdd_datetime());
        ((TextView) GenericView.findViewById(view, R.id.txtDetail)).setText(note.getComment());
        TextView txtComments = GenericView.findViewById(view, R.id.txtComments);
        TextView txtReply = GenericView.findViewById(view, R.id.txtReply);
        int count = note.getPrevious_comments() == null ? 0 : note.getPrevious_comments().size();
        txtComments.setText(count + " comments");
        txtReply.setVisibility(listener == null ? View.GONE : View.VISIBLE);
        if (listener != null) {
            txtReply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClick(note, -1);
                }
            });
            txtComments.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.showFragment(ViewNotesFragment.newInstance(projectId, projectTaskId,
                            note.getProject_note_id(), note.getComment(), note.getApn_id(), note.getPrevious_comments()));
                }
            });
        }
        return view;
    }
}
