/*
 * Checks the student-code list on MyCodeActivity and binding codes through BindStudentCode. A
 * valid code adds a second row once the list screen resumes. A code belonging to another student
 * is refused with the server's message in a dialog, and the bind screen stays open.
 */
package cn.drasato.woxue.student.activity;

import static cn.drasato.woxue.student.ServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.drasato.woxue.student.R;
import cn.drasato.woxue.student.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MyCodeActivityTest {

    @Rule
    public final ServerRule server = new ServerRule("tk10001");

    /**
     * Treats a missing adapter as zero rows, so this can be polled before the first load has set
     * an adapter.
     */
    private static int rows(MyCodeActivity activity) {
        ListView list = (ListView) activity.findViewById(R.id.my_code_list);
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    /**
     * Waits for either outcome: the screen finishing on success, or a dialog appearing on refusal.
     */
    private static BindStudentCode bind(Intent intent, String code) throws Exception {
        BindStudentCode bind = Robolectric.buildActivity(BindStudentCode.class, intent).setup().get();
        ((EditText) bind.findViewById(R.id.bind_code)).setText(code);
        bind.findViewById(R.id.bind_submit).performClick();
        await(() -> bind.isFinishing() || ShadowDialog.getLatestDialog() != null);
        return bind;
    }

    @Test
    public void bindingAStudentCodeAddsItToTheList() throws Exception {
        ActivityController<MyCodeActivity> controller = Robolectric.buildActivity(MyCodeActivity.class).setup();
        MyCodeActivity activity = controller.get();
        await(() -> rows(activity) == 1);
        assertEquals("BJ2024001", ((TextView) ((ListView) activity.findViewById(R.id.my_code_list)).getAdapter()
                .getView(0, null, null).findViewById(R.id.student_code)).getText().toString());

        activity.findViewById(R.id.my_code_bind).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(BindStudentCode.class.getName(), next.getComponent().getClassName());
        bind(next, "BJ2022107");

        // Pausing and then resuming makes the list load again; that reload is where the new
        // binding shows up as a second row.
        controller.pause().resume();
        await(() -> rows(activity) == 2);
        assertEquals(2, rows(activity));
    }

    @Test
    public void anotherStudentsCodeIsRefusedWithTheServersReason() throws Exception {
        // An empty intent is enough to start BindStudentCode on its own.
        BindStudentCode bind = bind(new Intent(), "BJ2023055");
        assertEquals("学员号与学员姓名不符",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.text)).getText().toString());
        assertEquals(false, bind.isFinishing());
    }
}
