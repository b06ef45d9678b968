/*
 * Covers writing notes, replies and comments, and the task and project histories, against the
 * ApiStub server. writeNote types into the note field and presses send. rows flattens the history
 * list into one line per row: the header's project name, or a note's detail with its comment count
 * in brackets. Assertions check both the notes the stub stored and what the screens show,
 * including after recreation.
 */
package com.solrodex.savara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.solrodex.savara.activity.MainActivity;
import com.solrodex.savara.fragment.NoteFragment;
import com.solrodex.savara.fragment.ViewNotesFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.net.CookieHandler;
import java.net.CookieManager;

import stub.ApiStub;

public class NotesTest extends AppTest {

    /**
     * Fills the note field and presses btnStart, the send button on the note screen, then waits
     * for any request to be answered.
     */
    private void writeNote(MainActivity activity, String text) {
        ((EditText) activity.findViewById(R.id.tvNote)).setText(text);
        activity.findViewById(R.id.btnStart).performClick();
        settle();
    }

    /**
     * The rows of the note history on screen, the project's name header first.
     */
    private static String rows(MainActivity activity) {
        ListView list = activity.findViewById(R.id.lv_note_history);
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            // A row has either tvsProjectName, which makes it the header, or txtDetail, which
            // makes it a note; whichever id is found decides which text is read.
            TextView text = row.findViewById(row.findViewById(R.id.tvsProjectName) != null ? R.id.tvsProjectName : R.id.txtDetail);
            // Header rows have no txtComments, so they get no bracket part and print only the
            // name.
            rows.append(text.getText()).append(row.findViewById(R.id.txtComments) == null ? ""
                    : " (" + ((TextView) row.findViewById(R.id.txtComments)).getText() + ")").append('\n');
        }
        return rows.toString();
    }

    /**
     * Builds row i from the adapter, so its child views can be clicked even when the row is not on
     * screen.
     */
    private View historyRow(MainActivity activity, int i) {
        ListView list = activity.findViewById(R.id.lv_note_history);
        return list.getAdapter().getView(i, null, list);
    }

    @Test
    public void aNoteAddedShowsInTheTaskAndProjectHistories() {
        MainActivity activity = mainAs("asha", "asha123");
        tapRow(activity, R.id.lv_my_product, 0);
        chooseMenu(activity, "Add Note");
        assertEquals("Drip Irrigation", ((TextView) activity.findViewById(R.id.tvProject)).getText().toString());
        // Whitespace alone counts as empty: the mandatory-fields toast appears and the note screen
        // stays open.
        writeNote(activity, "  ");
        assertEquals(activity.getString(R.string.fields_are_mandatory), ShadowToast.getTextOfLatestToast());
        assertTrue(focused(activity) instanceof NoteFragment);

        writeNote(activity, "Pipes arrived");
        // The new note is stored under id 3, with the logged-in user's display name and the id of
        // the task that was opened.
        assertEquals("Asha Devi", stub.note("3").user_name);
        assertEquals("101", stub.note("3").project_task_id);
        chooseMenu(activity, "Notes History");
        // The task history lists only this task's notes, with the new one last.
        assertEquals("Drip Irrigation\nPlot three is waterlogged (1 comments)\nPipes arrived (0 comments)\n", rows(activity));

        activity.onBackPressed();
        activity.onBackPressed();
        settle();
        chooseMenu(activity, "Project Notes");
        // The project history also holds a note that the task history above does not list.
        assertEquals("Drip Irrigation\nPlot three is waterlogged (1 comments)\nGopal's soil is acidic (0 comments)\n"
                + "Pipes arrived (0 comments)\n", rows(activity));
        // Row 1 is the first note. Its Reply link is hidden in the project history, while the
        // reply test clicks the same link in the task history.
        assertEquals(View.GONE, historyRow(activity, 1).findViewById(R.id.txtReply).getVisibility());
    }

    @Test
    public void aNoteRefusedByTheServerKeepsTheScreenAndTheText() {
        MainActivity activity = mainAs("asha", "asha123");
        tapRow(activity, R.id.lv_my_product, 0);
        chooseMenu(activity, "Add Note");
        // Installing a fresh, empty cookie handler drops the session cookie, so the server treats
        // the next request as coming from a logged-out user.
        CookieHandler.setDefault(new CookieManager());
        writeNote(activity, "Pipes arrived");
        assertEquals("Your session has ended, please log in again", ShadowToast.getTextOfLatestToast());
        assertTrue(focused(activity) instanceof NoteFragment);
        // A refused note keeps the typed text in the field.
        assertEquals("Pipes arrived", ((EditText) activity.findViewById(R.id.tvNote)).getText().toString());
    }

    @Test
    public void aReplyAndACommentAreStoredOnTheirNote() {
        MainActivity activity = mainAs("asha", "asha123");
        tapRow(activity, R.id.lv_my_product, 0);
        chooseMenu(activity, "Notes History");
        // Row 1 is the first note under the header, and its Reply link opens the note screen in
        // reply mode.
        historyRow(activity, 1).findViewById(R.id.txtReply).performClick();
        settle();
        assertEquals("Reply to Task Notes", activity.getTitle().toString());
        writeNote(activity, "It dried today");
        // A reply is stored as a comment on note 1, after the comment it already had.
        assertEquals("It dried today", stub.note("1").previous_comments.get(1).comment);

        historyRow(activity, 1).findViewById(R.id.txtComments).performClick();
        settle();
        assertTrue(focused(activity) instanceof ViewNotesFragment);
        assertEquals("Plot three is waterlogged", ((TextView) activity.findViewById(R.id.txtTitleNotes)).getText().toString());
        ((EditText) activity.findViewById(R.id.edtComment)).setText("Sampling tomorrow");
        activity.findViewById(R.id.txtCmntPost).performClick();
        settle();
        // The comment posted from the thread screen becomes the third comment on note 1, with the
        // session user's name.
        ApiStub.Comment stored = stub.note("1").previous_comments.get(2);
        assertEquals("Sampling tomorrow", stored.comment);
        assertEquals("Asha Devi", stored.user_name);
        ListView thread = activity.findViewById(R.id.lv_view_notes);
        // The thread reloads to show all three comments, and the input is cleared after posting.
        assertEquals(3, thread.getAdapter().getCount());
        assertEquals("", ((EditText) activity.findViewById(R.id.edtComment)).getText().toString());
    }

    @Test
    public void anInspectorFindsTheNoteTheyAdded() {
        MainActivity activity = firstFarmerAs("meena", "meena123");
        chooseMenu(activity, "Add Note");
        writeNote(activity, "Plot is ready");
        // An inspector's note carries the farmer task id of the farmer that was opened, 303.
        assertEquals(303, stub.note("3").atd_id);
        chooseMenu(activity, "Notes History");
        // The inspector's history holds only the note just added, under the project header.
        assertEquals("Drip Irrigation\nPlot is ready (0 comments)\n", rows(activity));
        // The history screen also shows the farmer's name.
        assertEquals("Gopal", ((TextView) activity.findViewById(R.id.txtFarmerName)).getText().toString());
    }

    @Test
    public void theNoteScreensSurviveARecreation() {
        MainActivity activity = mainAs("asha", "asha123");
        tapRow(activity, R.id.lv_my_product, 0);
        activity = recreate();
        chooseMenu(activity, "Add Note");
        activity = recreate();
        writeNote(activity, "Pipes arrived");
        // After two recreations, the note still carries the project and task ids chosen before
        // them.
        assertEquals("1", stub.note("3").project_id);
        assertEquals("101", stub.note("3").project_task_id);

        chooseMenu(activity, "Notes History");
        historyRow(activity, 1).findViewById(R.id.txtComments).performClick();
        settle();
        activity = recreate();
        ((EditText) activity.findViewById(R.id.edtComment)).setText("Sampling tomorrow");
        activity.findViewById(R.id.txtCmntPost).performClick();
        settle();
        // This test made no reply, so the comment posted after recreating the thread screen is the
        // second one on note 1.
        assertEquals("Sampling tomorrow", stub.note("1").previous_comments.get(1).comment);
        assertEquals(2, ((ListView) activity.findViewById(R.id.lv_view_notes)).getAdapter().getCount());

        activity.onBackPressed();
        activity.onBackPressed();
        activity.onBackPressed();
        settle();
        chooseMenu(activity, "Project Notes");
        // The project history, reloaded after recreation, counts both comments on the first note.
        activity = recreate();
        assertEquals("Drip Irrigation\nPlot three is waterlogged (2 comments)\nGopal's soil is acidic (0 comments)\n"
                + "Pipes arrived (0 comments)\n", rows(activity));
    }
}
