/*
 * Renders the helper message list, inflating a fresh row for each position instead of reusing
 * convertView. Each row shows the message text, a date header only at the first message of each
 * send-time group, and an icon taken from the link picture or the message type. When the link is
 * shown, the row also gets a clickable area. A click stores values in the hosting BaseActivity's
 * sendBundle and opens a page through pullInActivity, chosen first by whether a link URL is set
 * and then by message type code.
 */
package cn.drasato.woxue.student.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.drasato.woxue.student.BaseActivity;
import cn.drasato.woxue.student.Constant;
import cn.drasato.woxue.student.R;
import cn.drasato.woxue.student.activity.PayCompleteActivity;
import cn.drasato.woxue.student.activity.RecommendLessonActivity;
import cn.drasato.woxue.student.activity.SignInSuccessfullyActivity;
import cn.drasato.woxue.student.activity.WebViewActivity;
import cn.drasato.woxue.student.bean.MessageItemEntity;
import cn.drasato.woxue.student.util.SharedPreferencesUtils;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 我学小助手Adapter
 */
public class WoXueHelperAdapter extends BaseAdapter {

    private Context context;

    private List<MessageItemEntity> dataList;

    private LayoutInflater inflater;

    public WoXueHelperAdapter(Context context, List<MessageItemEntity> dataList) {
        super();
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        return dataList.size();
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
    public View getView(final int position, View convertview, ViewGroup parent) {
        final MessageItemEntity entity = dataList.get(position);
        // A new row is inflated on every call, so each visibility below starts from the layout
        // defaults and needs no reset.
        View view = inflater.inflate(R.layout.item_woxuehelper, null);
        TextView content = (TextView) view.findViewById(R.id.content);
        TextView content1 = (TextView) view.findViewById(R.id.content1);
        // Both text views get the same text; when the link is shown, content is hidden further
        // down, leaving content1 visible. getContent must not be null.
        if (entity.getContent().equals("")) {
            content.setVisibility(View.GONE); // 没有文字时隐藏
            content1.setVisibility(View.GONE);
        } else {
            content.setText(entity.getContent());
            content1.setText(entity.getContent());
        }

        TextView dateFormat = (TextView) view.findViewById(R.id.dateFormat);
        TextView dateFormatMonth = (TextView) view.findViewById(R.id.dateFormatMonth);
        // A header shows only where the group differs from the previous message's, so messages
        // sorted by group get one header per run; INVISIBLE keeps the header's space so the rows
        // stay aligned.
        if (position > 0 && dataList.get(position - 1).getSendTimeGroup().equals(entity.getSendTimeGroup())) {
            dateFormat.setVisibility(View.INVISIBLE);
            dateFormatMonth.setVisibility(View.INVISIBLE);
        } else {
            // A group equal to the fixed literal goes whole into dateFormat; any other is split
            // after its second character, so "ABCDE" gives "AB" and "CDE", and a group shorter
            // than two characters throws.
            if (entity.getSendTimeGroup().trim().equals("今天")) {
                dateFormat.setText(entity.getSendTimeGroup());
                dateFormatMonth.setVisibility(View.INVISIBLE);
            } else {
                String dtStr = entity.getSendTimeGroup();
                dateFormat.setText(dtStr.substring(0, 2));
                dateFormatMonth.setText(dtStr.substring(2));
            }
        }

        ImageView pic = (ImageView) view.findViewById(R.id.pic);
        // A non-empty picture link is loaded only if it contains "http", else the layout's default
        // image stays. Without a link, under the fixed title literal type 2 and 4 get their icons
        // and any other type the school icon; under other titles only types 1 and 4 set one.
        if (entity.getLinkPic() != null && !entity.getLinkPic().equals("")) {
            String picStr = entity.getLinkPic().trim();
            if (picStr.contains("http")) {
                ImageLoader.getInstance().displayImage(picStr, pic);
            }
        } else {
            if (entity.getTitle().trim().equals("我学小助手")) {
                if (entity.getMsgTypeCode() == 2) {
                    pic.setImageResource(R.drawable.message_continueclass);
                } else if (entity.getMsgTypeCode() == 4) {
                    pic.setImageResource(R.drawable.message_paysuccess);
                } else {
                    pic.setImageResource(R.drawable.message_school);
                }
            } else {
                if (entity.getMsgTypeCode() == 1) {
                    pic.setImageResource(R.drawable.message_class);
                } else if (entity.getMsgTypeCode() == 4) {
                    pic.setImageResource(R.drawable.message_paysuccess);
                }
            }
        }

        TextView linkString = (TextView) view.findViewById(R.id.linkString);
        linkString.setText(entity.getLinkString());

        LinearLayout linkLayout = (LinearLayout) view.findViewById(R.id.linkLayout);
        // When the link is shown, content is hidden and the link area becomes clickable.
        if (entity.getIsShowLink()) {
            content.setVisibility(View.GONE);
            linkLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    // A non-blank link URL takes priority over the type code and opens a web page
                    // with Type "1"; context must be a BaseActivity, or these casts throw.
                    if (!entity.getLinkUrl().trim().equals("")) {
                        ((BaseActivity) context).sendBundle.putString("UrlString", entity.getLinkUrl());
                        ((BaseActivity) context).sendBundle.putString("Type", "1");
                        ((BaseActivity) context).pullInActivity(WebViewActivity.class);
                    } else {

                        // 判断是什么类型的消息
                        if (entity.getMsgTypeCode() == 1) {
                            // 多个班级时跳转到推荐课程，否则进入课程详情
                            if (entity.getClassCodeList().size() > 1) {

                                ((BaseActivity) context).sendBundle.putStringArrayList("classCodeList",
                                        (ArrayList<String>) entity.getClassCodeList());
                                // 消息推送过来的学校Id
                                ((BaseActivity) context).sendBundle.putString("schoolId",
                                        entity.getClassInSchoolId());
                                ((BaseActivity) context).sendBundle.putString("teacherId", entity.getTeacherId());
                                ((BaseActivity) context).pullInActivity(RecommendLessonActivity.class);

                            } else {
                                // Appends the query fields directly onto PHP_Course_Detail, so
                                // values T, S, C and K give base +
                                // "teacherCode=T&schoolId=S&classCode=C&accessToken=K".
                                String accessToken = SharedPreferencesUtils.getPrefString(context, "ACCESSTOKEN", "");
                                StringBuffer stringBuffer = new StringBuffer();
                                stringBuffer.append(Constant.PHP_Course_Detail);
                                // teacherCode is the message's teacher id. The link path expects
                                // at least one class code, since get(0) throws on an empty list.
                                stringBuffer.append("teacherCode=" + entity.getTeacherId());
                                stringBuffer.append("&schoolId=" + entity.getClassInSchoolId());
                                stringBuffer.append("&classCode=" + entity.getClassCodeList().get(0));
                                stringBuffer.append("&accessToken=" + accessToken);
                                ((BaseActivity) context).sendBundle.putString("UrlString", stringBuffer.toString());
                                ((BaseActivity) context).sendBundle.putString("Type", "1");
                                ((BaseActivity) context).pullInActivity(WebViewActivity.class);
                            }
                        } else if (entity.getMsgTypeCode() == 4) {
                            // 进入到成功页面,系统消息-支付成功消息
                            ((BaseActivity) context).sendBundle.putString("orderId", entity.getOrderId());
                            ((BaseActivity) context).pullInActivity(PayCompleteActivity.class);
                        } else if (entity.getMsgTypeCode() == 8) {

                            ((BaseActivity) context).sendBundle.putString("SignInSuccessfullyInfo", entity.getMessageJSON());
                            ((BaseActivity) context).pullInActivity(SignInSuccessfullyActivity.class);
                        }

                    }
                    // With a blank link URL, a type other than 1, 4 or 8 leaves the click with no
                    // navigation.
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        } else {
            // With the link area hidden, no click handler is set and content stays visible.
            linkLayout.setVisibility(View.GONE);
        }

        return view;
    }

    public void setData(List<MessageItemEntity> data) {
        // Replaces the list reference without notifying; the list view shows the new data only
        // after notifyDataSetChanged is called.
        dataList = data;
    }

}
