/*
 * Shows a note's text as a title above its comment thread and lets the user post a new comment.
 * newInstance packs the project, task and note ids, the note text, apn_id and the comment list
 * into the arguments; onCreate unpacks them and onActivityCreated titles the host "Comments" and
 * builds the list. Posting ignores blank input; otherwise it shows progress, hides the keyboard
 * and sends a POST. The endpoint and fields depend on whether the login preferences mark the user
 * as an agronomist or inspector. When the reply's success flag is "1", the returned comment is
 * appended to the list, the list is rebuilt and scrolled to the end and the input is cleared;
 * otherwise the server's message is toasted.
 */
package com.solrodex.savara.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.solrodex.savara.R;
import com.solrodex.savara.SaiCommunityApplication;
import com.solrodex.savara.activity.MainActivity;
import com.solrodex.savara.adapter.ViewNotesAdapter;
import com.solrodex.savara.model.NoteCondition;
import com.solrodex.savara.model.NotesProcess;
import com.solrodex.savara.model.PreviousComments;
import com.solrodex.savara.request.SaiCommunityRequest;
import com.solrodex.savara.utils.Constants;
import com.solrodex.savara.utils.GenericView;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ViewNotesFragment extends Fragment implements Response.ErrorListener {

    private MainActivity activity;
    ViewNotesFragment fragment;
    private ViewNotesAdapter adapter;
    private ListView lv_view_notes;
    private EditText edtComment;
    /**
     * Text of the comment being posted, captured on click and read later by
     * makeNotesSubmitHttpRequest.
     */
    String note;
    private String projectId;
    private String projectTaskId;
    private String project_note_id;
    /**
     * The note text shown as this screen's title.
     */
    String comments;
    List<PreviousComments> commentsList;
    /**
     * Sent only on the agronomist/inspector path.
     */
    int apn_id;

    /**
     * commentsList is kept by reference, so comments added after a successful post also appear in
     * the caller's list, until the system recreates the fragment from its arguments.
     */
    public static ViewNotesFragment newInstance(String projectId, String project_task_id,String project_note_id,String comments,int apn_id,List<PreviousComments> commentsList) {
        ViewNotesFragment fragment = new ViewNotesFragment();
        Bundle args = new Bundle();
        args.putString("projectId", projectId);
        args.putString("projectTaskId", project_task_id);
        args.putString("project_note_id", project_note_id);
        args.putString("comments", comments);
        args.putInt("apn_id", apn_id);
        // The list's concrete class must be Serializable (an ArrayList, for example), or this cast
        // throws ClassCastException.
        args.putSerializable("commentsList", (Serializable) commentsList);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be a MainActivity, which also supplies showProgress, stopProgress and
        // getAtd_id.
        activity = (MainActivity) getActivity();
        fragment = this;
        projectId = getArguments().getString("projectId");
        projectTaskId = getArguments().getString("projectTaskId");
        project_note_id = getArguments().getString("project_note_id");
        comments = getArguments().getString("comments");
        apn_id = getArguments().getInt("apn_id");
        commentsList = (List<PreviousComments>) getArguments().getSerializable("commentsList");
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_view_notes,container,false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity.setFocus(fragment, "Comments");
        initView(getView());
    }

    private void initView(View v) {

        TextView txtTitleNotes = GenericView.findViewById(v, R.id.txtTitleNotes);
        lv_view_notes = GenericView.findViewById(v, R.id.lv_view_notes);
        TextView lv_empty = GenericView.findViewById(v, R.id.lv_empty);
        edtComment = GenericView.findViewById(v, R.id.edtComment);
        TextView txtCmtPst = GenericView.findViewById(v,R.id.txtCmntPost);

        txtCmtPst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Input that is empty or only whitespace is dropped with no message; non-blank
                // input is sent untrimmed.
                note=edtComment.getText().toString();
                if (note.trim().length() != 0) {
                    // Progress is shown before the request is queued; the response listener or
                    // onErrorResponse hides it.
                    activity.showProgress();
                    hideSoftKeyboard(activity);
                    makeNotesSubmitHttpRequest();
                }
            }
        });


        // Throws if the "comments" argument was null, since trim() is called on it directly.
        txtTitleNotes.setText(comments.trim());


        // The adapter wraps the same list object that parseAddNotesData later appends to.
        adapter = new ViewNotesAdapter(activity,commentsList);
        lv_view_notes.setAdapter(adapter);

    }

    Response.Listener<NotesProcess> notesProcessListener = new Response.Listener<NotesProcess>() {
        @Override
        public void onResponse(NotesProcess response) {

            // Progress is hidden after parsing on both the success and failure paths.
            parseAddNotesData(response);
            activity.stopProgress();
        }
    };

    @Override
    public void onErrorResponse(VolleyError error) {

            // Every failure gets the same generic toast; the error's details are not shown.
            Toast.makeText(activity, "Please try again", Toast.LENGTH_SHORT).show();

        activity.stopProgress();
    }

    private void makeNotesSubmitHttpRequest() {

        String url;

        Map<String, String> params = new HashMap<>();
        params.put("project_id", projectId);
        params.put("comment", note);

        // Both role flags default to 0 when the login preferences do not hold them.
        SharedPreferences prefs = getContext().getSharedPreferences(SaiCommunityApplication.LOGIN_PREFERENCE, Context.MODE_PRIVATE);

        int agronomist = prefs.getInt("is_agronomist",0);
        int inspector = prefs.getInt("is_inspector",0);

        // Either flag equal to 1 selects the agronomist endpoint; for example, is_agronomist 0
        // with is_inspector 1 still posts atd_id from the host and this screen's apn_id.
        if(agronomist==1 || inspector==1){
            url = Constants.AG_SUBMIT_NOTES;
            params.put("atd_id", String.valueOf(activity.getAtd_id()));
            params.put("apn_id", String.valueOf(apn_id));
        }
        else{
            // Every other user posts by project task, and "0" is sent as project_note_id when no
            // note id was passed in.
            url = Constants.SUBMIT_NOTES;
            params.put("project_task_id", projectTaskId);
            if(project_note_id!= null) {
                params.put("project_note_id", project_note_id);
            }
            else{
                params.put("project_note_id", "0");
            }
        }
        SaiCommunityRequest myReq = new SaiCommunityRequest<NotesProcess>(Request.Method.POST,
                url,
                params,
                NotesProcess.class,
                notesProcessListener,
                this);
        // Queued asynchronously; the reply arrives through notesProcessListener or through
        // onErrorResponse on this fragment.
        SaiCommunityApplication.getInstance().getRequestQueue().add(myReq);
    }

    public void hideSoftKeyboard(Activity activity) {
        // Hiding the keyboard needs the focused view's window token, so nothing happens when no
        // view has focus.
        if (activity.getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) activity
                    .getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(activity
                    .getCurrentFocus().getWindowToken(), 0);
        }
    }

    private void parseAddNotesData(NotesProcess response) {
        NoteCondition submitnotes = response.getSubmitnotes();

        // Only the exact string "1" counts as success.
        if(submitnotes.getSuccess_flag().equals("1")){

            // Builds a local entry from the comment the server echoed back, so the list shows what
            // was stored rather than the raw input.
            PreviousComments previousComments = new PreviousComments();
            previousComments.setComment(submitnotes.getPcomments().getComment());
            previousComments.setUser_name(submitnotes.getPcomments().getUserName());
            previousComments.setAdd_datetime(submitnotes.getPcomments().getAddDatetime());
            previousComments.setProject_note_id(submitnotes.getPcomments().getProjectNoteId());

            // Mutates the list passed in through the arguments, so the caller's list also gains
            // the new comment.
            commentsList.add(previousComments);
            // A new adapter is set instead of notifying the old one, and selecting the last index
            // scrolls to the newest comment; with 4 comments, row 3 is shown.
            adapter = new ViewNotesAdapter(activity,commentsList);
            lv_view_notes.setAdapter(adapter);
            // The input is cleared only on success, so after a failure the text stays for another
            // try.
            edtComment.setText("");
            lv_view_notes.setSelection(adapter.getCount() - 1);

        }
        else
        {
            Toast.makeText(activity,submitnotes.getMsg(), Toast.LENGTH_SHORT).show();
            activity.stopProgress();

        }

    }

}
