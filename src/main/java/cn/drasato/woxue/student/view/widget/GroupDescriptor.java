package cn.drasato.woxue.student.view.widget;

import java.util.ArrayList;

/**
 * The rows of one GroupView and the group's title.
 */
public class GroupDescriptor {

    public String title;
    /**
     * The list is kept by reference, so later changes to it are seen through this descriptor.
     */
    public ArrayList<BaseRowDescriptor> descriptors;

    public GroupDescriptor(String title, ArrayList<BaseRowDescriptor> descriptors) {
        this.title = title;
        this.descriptors = descriptors;
    }
}
