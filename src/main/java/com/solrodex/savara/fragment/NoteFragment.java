/*
 * Lets the user write a task note, or a reply to an existing note, and posts it to the server with
 * Volley. One of the newInstance factories stores the ids in the argument Bundle, onCreate reads
 * them back, and onActivityCreated sets the screen title and wires the submit button. The button
 * checks the text before makeNotesSubmitHttpRequest queues a POST whose endpoint and keys depend
 * on the user's role flags. The reply arrives either at notesProcessListener, which hands it to
 * parseAddNotesData, or at onErrorResponse, and each path stops the progress indicator that the
 * click started.
 */
package com.solrodex.savara.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.solrodex.savara.R;
import com.solrodex.savara.SaiCommunityApplication;
import com.solrodex.savara.activity.MainActivity;
import com.solrodex.savara.model.NoteCondition;
import com.solrodex.savara.model.NotesProcess;
import com.solrodex.savara.request.SaiCommunityRequest;
import com.solrodex.savara.utils.Constants;
import com.solrodex.savara.utils.GenericView;

import java.util.HashMap;
import java.util.Map;

/**
 * A {@link Fragment} subclass.
 **/

public class NoteFragment extends Fragment implements Response.ErrorListener {

    /**
     * Host activity captured in onCreate; progress, toasts, titles and navigation all go through
     * it, and the cast there throws if the host is not a MainActivity.
     */
    private MainActivity activity;
    /**
     * The ids come from the arguments, while project and note are filled only when the submit
     * button is clicked, just before the request is built.
     */
    String project, projectId, note, projectTaskId, projectNoteId;
    TextView tvNote;
    NoteFragment fragment;
    View view;
    /**
     * Both stay 0 when the factory used did not put them, because Bundle.getInt returns 0 for a
     * missing key.
     */
    int atd_id, apn_id;

    /**
     * Success path: parse the reply, then stop the progress that the click handler started.
     */
    Response.Listener<NotesProcess> notesProcessListener = new Response.Listener<NotesProcess>() {

        @Override
        public void onResponse(NotesProcess notesProcessObj) {

            parseAddNotesData(notesProcessObj);

            activity.stopProgress();

        }

    };

/*
 * Use this factory method to create a new instance of
 * this fragment using the provided parameters.
 *
 * @return A new instance of fragment NoteFragment.
 */

    public static NoteFragment newInstance(String projectId, String projectTaskId) {

        // The ids are kept in the arguments, so a fragment that the system recreates reads them
        // again in onCreate.
        NoteFragment fragment = new NoteFragment();

        Bundle args = new Bundle();
        args.putString("projectId", projectId);
        args.putString("projectTaskId", projectTaskId);
        fragment.setArguments(args);

        return fragment;

    }

    /**
     * Factory for agronomist or inspector replies; makeNotesSubmitHttpRequest sends atd_id on that
     * path instead of projectTaskId.
     */
    public static NoteFragment newInstance(String projectId, String projectTaskId,
                                           int atd_id, int apn_id) {

        NoteFragment fragment = new NoteFragment();

        Bundle args = new Bundle();
        args.putString("projectId", projectId);
        args.putString("projectTaskId", projectTaskId);
        args.putInt("atd_id", atd_id);
        args.putInt("apn_id", apn_id);
        fragment.setArguments(args);

        return fragment;

    }
    /**
     * Reply form: a non-null noteId switches the title to the reply text and is sent as
     * project_note_id.
     */
    public static NoteFragment newInstance(String projectId, String projectTaskId, String noteId) {

        NoteFragment fragment = new NoteFragment();

        Bundle args = new Bundle();
        args.putString("projectId", projectId);
        args.putString("projectTaskId", projectTaskId);
        args.putString("projectNoteId", noteId);
        fragment.setArguments(args);

        return fragment;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // getArguments() must be non-null here, which holds when a newInstance factory built the
        // fragment; keys a factory did not put come back as null for strings and 0 for ints.
        activity = (MainActivity) getActivity();
        fragment = this;
        projectId = getArguments().getString("projectId");
        projectTaskId = getArguments().getString("projectTaskId");
        projectNoteId = getArguments().getString("projectNoteId");
        atd_id = getArguments().getInt("atd_id");
        apn_id = getArguments().getInt("apn_id");
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        return inflater.inflate(R.layout.activity_notes, container, false);

    }

    @Override

    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);


        // Only the three-string factory sets projectNoteId, so its presence is what marks reply
        // mode.
        if(projectNoteId != null) {
            activity.setFocus(fragment, "Reply to Task Notes");
        } else {
            activity.setFocus(fragment, "Add Task Notes");
        }

        initView(getView());

    }

    private void initView(View view) {

        fragment.view = view;

        final TextView tvProjectName = GenericView.findViewById(view, R.id.tvProject);

        final TextView tvTask = GenericView.findViewById(view, R.id.tvTask);

        tvNote = GenericView.findViewById(view, R.id.tvNote);

        // The project name comes from the static Constants.ProjectSelected, not from the
        // arguments, and it is this text that is checked as mandatory on submit.
        tvProjectName.setText(Constants.ProjectSelected);
        tvTask.setText(activity.getTask_name());


        Button button = GenericView.findViewById(view, R.id.btnStart);

        button.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View view) {

                project = tvProjectName.getText().toString();

                note = tvNote.getText().toString();

                // Each field needs at least one non-whitespace character; a note of "   " trims to
                // length 0, so only the toast is shown and no request is sent.
                if (project.trim().length() == 0
                        || note.trim().length() == 0) {

                    Toast.makeText(activity, R.string.fields_are_mandatory,

                            Toast.LENGTH_SHORT).show();

                } else {

                    // Progress starts here and is stopped in the success or the error callback.
                    activity.showProgress();

                    makeNotesSubmitHttpRequest();

                }

            }

        });

    }
    private void makeNotesSubmitHttpRequest() {

        String URL;

        // project_id and comment are sent to both endpoints.
        Map<String, String> params = new HashMap<>();
        params.put("project_id", projectId);
        params.put("comment", note);

        // Role flags from the login preferences; a missing key reads as 0, which leads to the
        // regular-user path.
        SharedPreferences saiSharedPreferences = getContext().getSharedPreferences(SaiCommunityApplication.LOGIN_PREFERENCE, Context.MODE_PRIVATE);
        int is_agronomist = saiSharedPreferences.getInt("is_agronomist", 0);
        int is_inspector = saiSharedPreferences.getInt("is_inspector", 0);

        // Either flag equal to 1 selects the agronomist endpoint keyed by atd_id; for example
        // is_agronomist 0 with is_inspector 1 still posts atd_id to AG_SUBMIT_NOTES.
        if(is_agronomist == 1 || is_inspector == 1) {
            URL = Constants.AG_SUBMIT_NOTES;
            params.put("atd_id", String.valueOf(atd_id));
        } else {
            URL = Constants.SUBMIT_NOTES;
            params.put("project_task_id", projectTaskId);
            // A new note is sent with project_note_id "0", while a reply carries the id of the
            // note being answered.
            if(projectNoteId != null) {
                params.put("project_note_id", projectNoteId);
            } else {
                params.put("project_note_id", "0");
            }
        }
        // This fragment is the error listener, so request failures end in onErrorResponse.
        SaiCommunityRequest<NotesProcess> myReq = new SaiCommunityRequest<NotesProcess>(Request.Method.POST,

                URL, params,

                NotesProcess.class, notesProcessListener,

                this);

        // The request runs asynchronously on the app-wide queue, so this method returns before any
        // reply.
        SaiCommunityApplication.getInstance().getRequestQueue().add(myReq);

    }
    private void parseAddNotesData(NotesProcess notesProcessObj) {

        NoteCondition condition = notesProcessObj.getSubmitnotes();
        // success_flag is compared as a string, so only exactly "1" counts as success; any other
        // value takes the failure branch and shows the server's message.
        if (condition.getSuccess_flag().equals("1")) {
            // show success message
            tvNote.setText("");
            Toast.makeText(activity, condition.getMsg(),
                    Toast.LENGTH_SHORT).show();
            activity.stopProgress();
            // After a successful submit, control goes back through the activity's back handling,
            // so the user does not stay on the form.
            activity.onBackPressed();
        } else {
            // show failure message
            Toast.makeText(activity, condition.getMsg(),

                    Toast.LENGTH_SHORT).show();

            activity.stopProgress();

        }

    }

    @Override
    public void onErrorResponse(VolleyError error) {

        // The failure toast is fixed text, and the VolleyError is not inspected.
        Toast.makeText(activity, "Please try again", Toast.LENGTH_SHORT).show();

        activity.stopProgress();
    }
}
