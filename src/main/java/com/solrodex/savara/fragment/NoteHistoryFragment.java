/*
 * Shows the note history of one project task and lets the user open a reply form for a note. After
 * the view is created, initView fills the title texts, starts progress and queues a POST whose
 * endpoint and key depend on whether the logged-in user is an agronomist or inspector. The reply
 * reaches parseNotesHistoryData through noteHistoryProcessListener, which either fills the list
 * through NoteHistoryAdapter or shows the empty view, and onErrorResponse also shows the empty
 * view. The adapter calls back with state -1 for a reply, and the fragment then opens NoteFragment
 * with the ids that fit the user's role.
 */
package com.solrodex.savara.fragment;

import android.content.Context;
import android.content.SharedPreferences;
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
import com.solrodex.savara.adapter.NoteHistoryAdapter;
import com.solrodex.savara.listener.ActionListener;
import com.solrodex.savara.model.NoteHistoryCondition;
import com.solrodex.savara.model.NoteHistoryDetails;
import com.solrodex.savara.model.PreviousComments;
import com.solrodex.savara.model.TaskNoteHistoryProcess;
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

public class NoteHistoryFragment extends Fragment implements Response.ErrorListener {

    private MainActivity activity;
    String projectId, projectTaskId;
    TextView txtTitle, txtFarmerName;
    /**
     * Notes from the last successful response, which are also handed to the adapter built from
     * them.
     */
    ArrayList<NoteHistoryDetails> notesList;
    NoteHistoryAdapter adapter;
    ListView listView;
    TextView lv_empty;
    /**
     * Container of the list; it is shown only after a successful response, and on failure it is
     * hidden while lv_empty is shown.
     */
    private LinearLayout linear_prjct_notes;
    NoteHistoryFragment fragment;
    /**
     * 0 unless the three-argument factory supplied it; on the agronomist path it keys the request
     * and is passed on to reply forms.
     */
    int atd_id;
    View view;
    /**
     * 1 for an agronomist or inspector and 0 otherwise; it is set in onCreateView and again in
     * initView, then read by the request builder and the reply callback.
     */
    private int is_agronomist;
    /**
     * Success path: parse the reply, then stop progress.
     */
    Response.Listener<TaskNoteHistoryProcess> noteHistoryProcessListener = new Response.Listener<TaskNoteHistoryProcess>() {

        @Override
        public void onResponse(TaskNoteHistoryProcess noteHistoryProcessObj) {

            parseNotesHistoryData(noteHistoryProcessObj);

            activity.stopProgress();

        }

    };

/*
 * Use this factory method to create a new instance of
 * this fragment using the provided parameters.
 *
 * @return A new instance of fragment NoteHistoryFragment.
 */

    public static NoteHistoryFragment newInstance(String projectId, String projectTaskId) {

        NoteHistoryFragment fragment = new NoteHistoryFragment();

        Bundle args = new Bundle();
        args.putString("projectId", projectId);
        args.putString("projectTaskId", projectTaskId);
        fragment.setArguments(args);

        return fragment;

    }

    /**
     * Factory for the agronomist path, where atd_id selects the task in place of projectTaskId.
     */
    public static NoteHistoryFragment newInstance(String projectId, String projectTaskId, int atd_id) {

        NoteHistoryFragment fragment = new NoteHistoryFragment();

        Bundle args = new Bundle();
        args.putString("projectId", projectId);
        args.putString("projectTaskId", projectTaskId);
        args.putInt("atd_id", atd_id);
        fragment.setArguments(args);

        return fragment;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        activity = (MainActivity) getActivity();
        fragment = this;
        projectId = getArguments().getString("projectId");
        projectTaskId = getArguments().getString("projectTaskId");
        // A missing atd_id reads as 0.
        atd_id = getArguments().getInt("atd_id");
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        SharedPreferences saiSharedPreferences = getContext().getSharedPreferences(SaiCommunityApplication.LOGIN_PREFERENCE, Context.MODE_PRIVATE);
        // An inspector counts as an agronomist here, as in NoteFragment, which sends both to the
        // agronomist endpoint.
        is_agronomist = (saiSharedPreferences.getInt("is_agronomist", 0) == 1 || saiSharedPreferences.getInt("is_inspector", 0) == 1) ? 1 : 0;

        return inflater.inflate(R.layout.activity_note_history, container, false);

    }

    @Override

    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        activity.setFocus(fragment, "Task Notes History");

        initView(getView());

    }

    private void initView(View view) {
        fragment.view = view;
        listView = GenericView.findViewById(view, R.id.lv_note_history);
        lv_empty = GenericView.findViewById(view, R.id.lv_empty);

        txtTitle = GenericView.findViewById(view, R.id.txtTitle);
        txtFarmerName = GenericView.findViewById(view, R.id.txtFarmerName);

        SharedPreferences saiSharedPreferences = getContext().getSharedPreferences(SaiCommunityApplication.LOGIN_PREFERENCE, Context.MODE_PRIVATE);
        is_agronomist = (saiSharedPreferences.getInt("is_agronomist", 0) == 1 || saiSharedPreferences.getInt("is_inspector", 0) == 1) ? 1 : 0;

        // Agronomists and inspectors see the farmer task name as the title, with the farmer name
        // shown below it. Other users see the selected project name, and the farmer name is hidden.
        txtTitle.setText((is_agronomist == 1) ? activity.getFarmer_name_task() : SaiCommunityApplication.SELECT_PROJECT_NAME);
        txtFarmerName.setText(activity.getFarmer_name());
        txtFarmerName.setVisibility((is_agronomist == 1) ? View.VISIBLE : View.GONE);

        linear_prjct_notes = GenericView.findViewById(view, R.id.linear_prjct_notes);
        // Progress is stopped again in the success listener, in parseNotesHistoryData or in
        // onErrorResponse.
        activity.showProgress();

        makeNotesHistoryHttpRequest();

    }

    private void makeNotesHistoryHttpRequest() {
        String URL;
        Map<String, String> params = new HashMap<>();
        params.put("project_id", projectId);

        // The agronomist path keys the history by atd_id on AG_TASK_NOTES, and other users key it
        // by project_task_id on TASK_NOTES; project_id is sent on both.
        if (is_agronomist == 1) {
            params.put("atd_id", String.valueOf(atd_id));
            URL = Constants.AG_TASK_NOTES;
        } else {
            params.put("project_task_id", projectTaskId);
            URL = Constants.TASK_NOTES;
        }

        SaiCommunityRequest<TaskNoteHistoryProcess> myReq = new SaiCommunityRequest<TaskNoteHistoryProcess>(Request.Method.POST,

                URL, params,

                TaskNoteHistoryProcess.class, noteHistoryProcessListener,

                this);

        SaiCommunityApplication.getInstance().getRequestQueue().add(myReq);

    }

    private void parseNotesHistoryData(TaskNoteHistoryProcess noteHistoryProcessObj) {

        NoteHistoryCondition condition = noteHistoryProcessObj.getTasknotes();

        // Here success_flag is compared as an int, unlike the string check in NoteFragment; any
        // value other than 1 shows the empty view.
        if (condition.getSuccess_flag() == 1) {

            linear_prjct_notes.setVisibility(View.VISIBLE);

            lv_empty.setVisibility(View.GONE);

            notesList = condition.getNotes();

            // The adapter receives the ids, the notes and the project-name list and reports clicks
            // through ActionListener, of which only state -1 is handled here.
            adapter = new NoteHistoryAdapter(activity, projectId, projectTaskId, notesList, condition.getProject_name(), new ActionListener() {
                @Override
                public void onClick(Object data, int state) {
                    if (state == -1) {
                        NoteHistoryDetails notesHistoryObj = (NoteHistoryDetails) data;
                        // reply to the latest previous comment, if any
                        int apn_id = 0;
                        if (!notesHistoryObj.getPrevious_comments().isEmpty()) {
                            // The last entry of previous_comments is taken as the latest; for
                            // example, with three previous comments lastIndex is 2 and that
                            // entry's apn_id is used, while with none apn_id stays 0.
                            int lastIndex = notesHistoryObj.getPrevious_comments().size()-1;
                            PreviousComments previousCommentObj = notesHistoryObj.getPrevious_comments().get(lastIndex);
                            apn_id = previousCommentObj.getApn_id();
                        }
                        // Agronomists and inspectors reply by atd_id and apn_id. Other users reply
                        // by the note's project_note_id.
                        if (is_agronomist == 1) {
                            activity.showFragment(NoteFragment.newInstance(projectId, projectTaskId, atd_id, apn_id));
                        } else {
                            activity.showFragment(NoteFragment.newInstance(projectId, projectTaskId, notesHistoryObj.getProject_note_id()));
                        }
                    }
                }
            });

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
