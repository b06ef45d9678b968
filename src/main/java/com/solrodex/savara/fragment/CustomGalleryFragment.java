/*
 * Shows a grid screen labelled "Gallery" inside MainActivity and holds handlers for a
 * notes-submission response. The factory sets the project id and a self-reference directly on the
 * new instance instead of in an arguments Bundle, so those fields hold values only when the
 * fragment is built through newInstance. Lifecycle order matters: onCreate captures the host
 * activity, and onActivityCreated then uses it to register focus before the grid is wired up. Both
 * response paths show a short toast and stop the activity's progress indicator.
 */
package com.solrodex.savara.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.solrodex.savara.R;
import com.solrodex.savara.activity.MainActivity;
import com.solrodex.savara.model.NoteCondition;
import com.solrodex.savara.model.NotesProcess;
import com.solrodex.savara.utils.GenericView;

public class CustomGalleryFragment extends Fragment implements Response.ErrorListener {
    private MainActivity activity;
    CustomGalleryFragment fragment;
    GridView gridView;
    String projectId;
    /**
     * Success listener: parses the reply, then stops progress; parseAddNotesData also stops it, so
     * the indicator is stopped on both of its branches.
     */
    Response.Listener<NotesProcess> notesProcessListener = new Response.Listener<NotesProcess>() {
        @Override
        public void onResponse(NotesProcess response) {
            parseAddNotesData(response);
            activity.stopProgress();
        }
    };

    public static CustomGalleryFragment newInstance(String projectId) {
        CustomGalleryFragment f = new CustomGalleryFragment();
        f.fragment = f;
        f.projectId = projectId;
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (MainActivity) getActivity();
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_album_select, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Relies on the activity captured in onCreate and on the self-reference that newInstance
        // stored in fragment.
        activity.setFocus(fragment, "Gallery");
        initView(getView());
    }

    private void initView(View view) {
        gridView = GenericView.findViewById(view, R.id.grid_view_album_select);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

            }
        });
    }

    private void parseAddNotesData(NotesProcess resp) {
        NoteCondition condition = resp.getSubmitnotes();
        // success_flag is compared as a string, so only exactly "1" counts as success; that branch
        // also calls onBackPressed to leave the screen, while any other value only shows the
        // server's message.
        if (condition.getSuccess_flag().equals("1")) {
            Toast.makeText(activity, condition.getMsg(), Toast.LENGTH_SHORT).show();
            activity.stopProgress();
            activity.onBackPressed();
        } else {
            Toast.makeText(activity, condition.getMsg(), Toast.LENGTH_SHORT).show();
            activity.stopProgress();
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Any network or parse failure shows a fixed retry message instead of server text, then
        // stops the indicator.
        Toast.makeText(activity, "Please try again", Toast.LENGTH_SHORT).show();
        activity.stopProgress();
    }

}
