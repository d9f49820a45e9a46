package cn.drasato.woxue.student.activity;

import static cn.drasato.woxue.student.ServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.drasato.woxue.student.R;
import cn.drasato.woxue.student.ServerRule;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

@RunWith(RobolectricTestRunner.class)
public class MyClassActivityTest {

    @Rule
    public final ServerRule server = new ServerRule("tk10001");

    @Test
    public void myClassRowListsClassesByStateAndAClassOpensItsMessages() throws Exception {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.tab_me).performClick();
        ViewGroup rows = (ViewGroup) ((ViewGroup) main.findViewById(R.id.main_me)).getChildAt(0);
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView label = (TextView) rows.getChildAt(i).findViewById(R.id.mWidgetRowLabel);
            if (label != null && label.getText().toString().equals("我的班级")) {
                rows.getChildAt(i).performClick();
            }
        }
        Intent next = shadowOf(main).getNextStartedActivity();
        MyClassActivity myClass = Robolectric.buildActivity(MyClassActivity.class, next).setup().get();
        StickyListHeadersListView list = (StickyListHeadersListView) myClass.findViewById(R.id.my_class_list);
        await(() -> list.getAdapter() != null);
        assertEquals(3, list.getAdapter().getCount());
        View header = list.getAdapter().getHeaderView(2, null, list);
        assertEquals("已结课", ((TextView) header.findViewById(R.id.class_header_time)).getText().toString());
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("初二数学春季班", ((TextView) first.findViewById(R.id.my_class_name)).getText().toString());

        first.performClick();
        Intent history = shadowOf(myClass).getNextStartedActivity();
        ClassTeacherMessageHistoryActivity messages =
                Robolectric.buildActivity(ClassTeacherMessageHistoryActivity.class, history).setup().get();
        ListView listView = (ListView) messages.findViewById(R.id.message_list);
        await(() -> listView.getAdapter() != null && listView.getAdapter().getCount() > 0);
        assertEquals(4, listView.getAdapter().getCount());
        assertEquals("初二数学春季班", ((TextView) messages.findViewById(R.id.common_text_tv)).getText().toString());
    }
}
