/*
 * Shows the note history of a whole project, fetched by a single POST keyed by project_id.
 * onCreate takes the project id from the arguments, and onActivityCreated sets the title and calls
 * initView. initView finds the list, its container and the empty view, starts progress and queues
 * the request. parseNotesHistoryData fills the list through ProjectNoteHistoryAdapter on success
 * and shows the empty view otherwise, and onErrorResponse also shows the empty view. Unlike the
 * task history screen, it reads no role flags and passes no click listener to its adapter.
 */
package com.solrodex.savara.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.solrodex.savara.R;
import com.solrodex.savara.SaiCommunityApplication;
import com.solrodex.savara.activity.MainActivity;
import com.solrodex.savara.adapter.ProjectNoteHistoryAdapter;
import com.solrodex.savara.model.NoteHistoryCondition;
import com.solrodex.savara.model.NoteHistoryDetails;
import com.solrodex.savara.model.NoteHistoryProcess;
import com.solrodex.savara.request.SaiCommunityRequest;
import com.solrodex.savara.utils.Constants;
import com.solrodex.savara.utils.GenericView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * A {@link Fragment} subclass.
 * <p/>
 */

public class ProjectNoteHistoryFragment extends Fragment implements Response.ErrorListener {

    private MainActivity activity;
    String projectId;
    /**
     * Notes from the last successful response, which are also handed to the adapter.
     */
    ArrayList<NoteHistoryDetails> notesList;
    ProjectNoteHistoryAdapter adapter;
    ListView listView;
    TextView lv_empty;
    /**
     * Visible only after a successful response.
     */
    private LinearLayout linear_prjct_notes;
    ProjectNoteHistoryFragment fragment;
    View view;

    /**
     * Success path: parse the reply, then stop progress.
     */
    Response.Listener<NoteHistoryProcess> noteHistoryProcessListener = new Response.Listener<NoteHistoryProcess>() {

        @Override
        public void onResponse(NoteHistoryProcess noteHistoryProcessObj) {

            parseNotesHistoryData(noteHistoryProcessObj);

            activity.stopProgress();

        }

    };

/*
 * Use this factory method to create a new instance of
 * this fragment using the provided parameters.
 *
 * @return A new instance of fragment ProjectNoteHistoryFragment.
 */

    public static ProjectNoteHistoryFragment newInstance(String projectId) {

        ProjectNoteHistoryFragment fragment = new ProjectNoteHistoryFragment();

        Bundle args = new Bundle();
        args.putString("projectId", projectId);
        fragment.setArguments(args);

        return fragment;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        activity = (MainActivity) getActivity();
        fragment = this;
        // Only the project id is read, which is the only value the factory puts.
        projectId = getArguments().getString("projectId");
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        // Uses the same layout as the task note history screen, so the view ids found in initView
        // are the ones that fragment uses.
        return inflater.inflate(R.layout.activity_note_history, container, false);

    }

    @Override

    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        activity.setFocus(fragment, "Project Note History");

        initView(getView());

    }

    private void initView(View view) {

        fragment.view = view;

        listView = GenericView.findViewById(view, R.id.lv_note_history);

        linear_prjct_notes = GenericView.findViewById(view, R.id.linear_prjct_notes);

        lv_empty = GenericView.findViewById(view, R.id.lv_empty);

        // Progress is stopped in the success listener, in parseNotesHistoryData or in
        // onErrorResponse.
        activity.showProgress();

        makeNotesHistoryHttpRequest();

    }

    private void makeNotesHistoryHttpRequest() {

        Map<String, String> params = new HashMap<>();

        // project_id is the only parameter sent, whatever the user's role.
        params.put("project_id", projectId);

        SaiCommunityRequest<NoteHistoryProcess> myReq = new SaiCommunityRequest<NoteHistoryProcess>(Request.Method.POST,

                Constants.PROJECT_NOTES, params,

                NoteHistoryProcess.class, noteHistoryProcessListener,

                this);

        SaiCommunityApplication.getInstance().getRequestQueue().add(myReq);

    }

    private void parseNotesHistoryData(NoteHistoryProcess noteHistoryProcessObj) {

        NoteHistoryCondition condition = noteHistoryProcessObj.getProjectnotes();

        // success_flag is compared as an int; any value other than 1 shows the empty view.
        if (condition.getSuccess_flag() == 1) {

            linear_prjct_notes.setVisibility(View.VISIBLE);

            lv_empty.setVisibility(View.GONE);

            notesList = condition.getNotes();

            // The adapter receives the notes and the project-name list, with no click callback.
            adapter = new ProjectNoteHistoryAdapter(activity, notesList, condition.getProject_name());

            listView.setAdapter(adapter);

            // The header shows the first entry of the project-name list and is added only when
            // that list has at least one item.
            if (condition != null && condition.getProject_name() != null && condition.getProject_name().size() > 0) {
                // Inflated with the list as parent but not attached, so the ListView's layout
                // params apply and addHeaderView does the attaching.
                View header = activity.getLayoutInflater().inflate(R.layout.listview_header, listView, false);

                TextView tvsProjectName = GenericView.findViewById(header, R.id.tvsProjectName);
                tvsProjectName.setText(condition.getProject_name().get(0).getProject_name());
                listView.addHeaderView(header);

            }


        } else {

            // An unsuccessful flag hides the list and shows the empty view, without a message.
            linear_prjct_notes.setVisibility(View.GONE);

            lv_empty.setVisibility(View.VISIBLE);

        }

        activity.stopProgress();

    }

    @Override
    public void onErrorResponse(VolleyError error) {

        // A request failure looks the same as an unsuccessful flag: the list is hidden and the
        // empty view shown, with no toast.
        linear_prjct_notes.setVisibility(View.GONE);

        lv_empty.setVisibility(View.VISIBLE);

        activity.stopProgress();

    }

}
