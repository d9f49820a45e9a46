/*
 * Turns groups of classes, each group carrying a class state, into one flat list with a sticky
 * header per group for a wrong-question book screen. The data flow starts in setData, which
 * flattens the groups into classItemsList and records each group's index range and state in
 * positionInfos. The row, header, header-id and section methods all look up a position in those
 * ranges. setData must run before the list asks for rows, or the lookups see empty lists. Tapping
 * a row puts the school id and class code in the host activity's bundle and opens the lesson list.
 */
package cn.drasato.woxue.student.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import cn.drasato.woxue.student.BaseActivity;
import cn.drasato.woxue.student.R;
import cn.drasato.woxue.student.activity.WrongBookLessonListActivity;
import cn.drasato.woxue.student.bean.StickPositionInfo;
import cn.drasato.woxue.student.bean.WrongBookClassItem;
import cn.drasato.woxue.student.bean.WrongBookClassList;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class WrongBookClassAdapter extends BaseAdapter implements SectionIndexer, StickyListHeadersAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<WrongBookClassList> dataList = new ArrayList<>();
    private List<WrongBookClassItem> classItemsList = new ArrayList<>();
    /**
     * One entry per group: the group's state as a string, plus a half-open range [firstIndex,
     * endIndex) of positions in classItemsList.
     */
    private List<StickPositionInfo> positionInfos = new ArrayList<>();

    public WrongBookClassAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        // Sums the class list sizes of every group, so it matches classItemsList.size() after
        // setData.
        int count = 0;
        for (int i = 0; i < dataList.size(); i++) {
            if (dataList.get(i).getClass() != null) {
                count += dataList.get(i).getClasses().size();
            }
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_wrongbookclass, null);
        // Position indexes the flattened list built by setData, not dataList.
        final WrongBookClassItem item = classItemsList.get(position);
        TextView my_class_name = (TextView) view.findViewById(R.id.my_class_name);
        TextView my_class_classCode = (TextView) view.findViewById(R.id.my_class_classCode);
        TextView wrongcnt = (TextView) view.findViewById(R.id.wrongcnt);

        my_class_name.setText(item.getClassName());
        my_class_classCode.setText(item.getClassCode() + "·" + item.getTeacherName());
        wrongcnt.setText(item.getErrorNoteBookCnt());

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The host context is cast to BaseActivity, so this adapter only works inside one;
                // another Context type throws ClassCastException on tap.
                NBSEventTraceEngine.onClickEventEnter(v, this);
                ((BaseActivity) context).sendBundle.putString("SchoolId", String.valueOf(item.getSchoolId()));//schoolID
                ((BaseActivity) context).sendBundle.putString("ClassCode", item.getClassCode());//classCode
                ((BaseActivity) context).pullInActivity(WrongBookLessonListActivity.class);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        return view;
    }

    /**
     * Rebuilds both derived lists from scratch, so a repeated call drops the earlier ranges
     * instead of adding to them.
     */
    public void setData(List<WrongBookClassList> data) {
        this.dataList = data;
        classItemsList = new ArrayList<>();
        positionInfos = new ArrayList<>();

        for (int i = 0; i < dataList.size(); i++) {
            // The group's first position is the flattened size before its classes are added; after
            // them the size gives the exclusive end.
            int firstIndex = classItemsList.size();
            for (int j = 0; j < dataList.get(i).getClasses().size(); j++) {
                classItemsList.add(dataList.get(i).getClasses().get(j));
            }
            // Example: groups with state 1 (2 classes) then state 3 (3 classes) give ("1",0,2) and
            // ("3",2,5). An empty group gets firstIndex equal to endIndex, a range no position
            // falls in.
            positionInfos.add(new StickPositionInfo(String.valueOf(dataList.get(i).getClassState()), firstIndex, classItemsList.size()));
        }
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        View view = inflater.inflate(R.layout.adapter_my_schedule_header, null);
        TextView title = (TextView) view.findViewById(R.id.class_header_time);
        for (int i = 0; i < positionInfos.size(); i++) {
            int firstIndex = positionInfos.get(i).getFirstIndex();
            int endIndex = positionInfos.get(i).getEndIndex();
            if (position >= firstIndex && position < endIndex) {
                // Flag 1 shows started, 2 shows ended and 3 shows not started. Any other flag
                // leaves the header title as the layout sets it.
                if (positionInfos.get(i).getFlag().equals("1")) {
                    title.setText("已开课");
                } else if (positionInfos.get(i).getFlag().equals("2")) {
                    title.setText("已结课");
                } else if (positionInfos.get(i).getFlag().equals("3")) {
                    title.setText("未开课");
                }

            }
        }
        return view;
    }

    @Override
    public long getHeaderId(int position) {
        // The header id is the group's state, so in the example position 3 gets id 3. A position
        // outside every range gets 0.
        int headerId = 0;
        for (int i = 0; i < positionInfos.size(); i++) {
            int firstIndex = positionInfos.get(i).getFirstIndex();
            int endIndex = positionInfos.get(i).getEndIndex();
            if (position >= firstIndex && position < endIndex) {
                // Integer.valueOf throws NumberFormatException if a state string is not numeric.
                headerId = Integer.valueOf(positionInfos.get(i).getFlag());
            }
        }
        return headerId;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        for (int i = 0; i < positionInfos.size(); i++) {
            // Sections are keyed by state value, not by group order, so sectionIndex 3 returns 2
            // in the example. With no match the result is 0.
            if (Integer.valueOf(positionInfos.get(i).getFlag()) == sectionIndex) {
                return positionInfos.get(i).getFirstIndex();
            }
        }
        return 0;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Mirrors getHeaderId: returns the state of the range containing the position, or 0.
        int sectionIndex = 0;
        for (int i = 0; i < positionInfos.size(); i++) {
            int firstIndex = positionInfos.get(i).getFirstIndex();
            int endIndex = positionInfos.get(i).getEndIndex();
            if (position >= firstIndex && position < endIndex) {
                sectionIndex = Integer.valueOf(positionInfos.get(i).getFlag());
            }
        }
        return sectionIndex;
    }

}
