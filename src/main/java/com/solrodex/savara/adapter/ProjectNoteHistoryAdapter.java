package com.solrodex.savara.adapter;

import com.solrodex.savara.activity.MainActivity;
import com.solrodex.savara.model.NoteHistoryDetails;
import com.solrodex.savara.model.ProjectNames;

import java.util.ArrayList;

/**
 * All notes of a project, shown as the task notes are, without reply or comment actions.
 */
public class ProjectNoteHistoryAdapter extends NoteHistoryAdapter {

    public ProjectNoteHistoryAdapter(MainActivity activity, ArrayList<NoteHistoryDetails> notes,
                                     ArrayList<ProjectNames> projectNames) {
        super(activity, null, null, notes, projectNames, null);
    }
}
