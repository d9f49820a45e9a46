/*
 * Binds homework message alerts into a RecyclerView list, with an optional footer row after them.
 * The alert list sets the row count and the name, text and date of each row, while a second list
 * of message entities, read at the same position, supplies the right-hand attachment hint and the
 * click targets. Each bind resets the recycled row's avatar, hint and click listeners before
 * filling them from the current alert and entity. Clicks route by message type code to a web view,
 * a homework detail screen, a teacher detail screen or the helper screen; the web view routes cast
 * the context to BaseActivity.
 */
package cn.drasato.woxue.student.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.drasato.woxue.student.BaseActivity;
import cn.drasato.woxue.student.R;
import cn.drasato.woxue.student.activity.HomeWorkDetailActivity;
import cn.drasato.woxue.student.activity.TeacherDetailActivity;
import cn.drasato.woxue.student.activity.WebViewActivity;
import cn.drasato.woxue.student.activity.WoXueHelperActivity;
import cn.drasato.woxue.student.bean.HomeworkDetailItem;
import cn.drasato.woxue.student.bean.MessageItemEntity;
import cn.drasato.woxue.student.bean.MessagePictureEntity;
import cn.drasato.woxue.student.bean.ZuoYeMsgAlertItem;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 作业消息开始界面适配器.
 */
public class ZuoYeMessageListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {



    /**
     * Used to build the avatar loader and the navigation Intents, and cast to BaseActivity for the
     * web view routes, so for message types 18, 20 and 22 it must be a BaseActivity.
     */
    private Context context;
    /**
     * Drives the row count. Row n binds alert n and, when the entity list is not empty, entity n.
     */
    List<ZuoYeMsgAlertItem> ZuoYeMsgAlertItemList=new ArrayList<ZuoYeMsgAlertItem>();
    /**
     * Must line up with the alert list position for position. If it is non-empty but shorter than
     * the alert list, binding a row past its end throws IndexOutOfBoundsException.
     */
    List<MessageItemEntity> messageItemEntityList=new ArrayList<MessageItemEntity>();

    private final int TYPE_HEANER=1;
    /**
     * getItemViewType returns only this value or TYPE_NORMAL.
     */
    private final int TYPE_FOOTER=3;
    private final int TYPE_NORMAL=2;

    private View headView;
    /**
     * When set, adds one row after all alerts, and that row's holder wraps this very view.
     */
    private View footView;

    /**
     * Keeps the caller's list object itself, so the later addAll and clear calls also change the
     * caller's list. A null list gives a count of 0.
     */
    public ZuoYeMessageListAdapter(List<ZuoYeMsgAlertItem> alerts,Context mContext)
    {
        this.context=mContext;
        this.ZuoYeMsgAlertItemList=alerts;
    }

    /**
     * Appends and redraws every row. Entities for these alerts should already have been added
     * through setMessageItemEntityList, because this refresh is what makes the new rows bind.
     */
    public void addZuoYeMsgAlertItemList(List<ZuoYeMsgAlertItem> alerts)
    {
        ZuoYeMsgAlertItemList.addAll(alerts);
        notifyDataSetChanged();
    }

    public List<ZuoYeMsgAlertItem> getZuoYeMsgAlertItemList() {
        return ZuoYeMsgAlertItemList;
    }

    /**
     * Empties both lists together so they stay aligned, then redraws, which leaves only the footer
     * row if one is set.
     */
    public void clearZuoYeMsgList()
    {
        ZuoYeMsgAlertItemList.clear();
        messageItemEntityList.clear();
        notifyDataSetChanged();
    }

    public List<MessageItemEntity> getMessageItemEntityList() {
        return messageItemEntityList;
    }

    /**
     * Appends rather than replaces and does not notify the RecyclerView, so it must run before the
     * alerts are added or the list is refreshed.
     */
    public void setMessageItemEntityList(List<MessageItemEntity> _messageItemEntityList) {
        this.messageItemEntityList.addAll(_messageItemEntityList);
    }

    /**
     * Adds one row for each of the head and foot views that is set. For example, 5 alerts and a
     * footer give 6, with the footer at position 5. A null alert list gives 0 even when a footer
     * is set.
     */
    @Override
    public int getItemCount() {

        int begin=0;

        if(headView==null&&footView==null)
        {
            return (ZuoYeMsgAlertItemList!=null?ZuoYeMsgAlertItemList.size():begin);
        }
        else if(footView!=null&&headView==null)
        {
            return (ZuoYeMsgAlertItemList!=null?ZuoYeMsgAlertItemList.size()+1:begin);
        }
        else if(footView==null&&headView!=null)
        {
            return (ZuoYeMsgAlertItemList!=null?ZuoYeMsgAlertItemList.size()+1:begin);
        }
        else
        {
            return (ZuoYeMsgAlertItemList!=null?ZuoYeMsgAlertItemList.size()+2:begin);
        }
    }

    /**
     * Only the last position becomes the footer, and only while footView is set. Every other
     * position, including position 0, binds as a normal alert row.
     */
    @Override
    public int getItemViewType(int position) {

        if((footView!=null)&&(position==getItemCount()-1))
        {
            return TYPE_FOOTER;
        }
        else
        {
            return TYPE_NORMAL;
        }
    }

    /**
     * The footer row is not inflated: its holder wraps footView, so the holder's widget fields
     * hold whatever findViewById finds inside the footer. Only normal rows read those fields.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        ViewHolderZuoYeMessage holder=null;
        View view;

        if(footView!=null&&viewType==TYPE_FOOTER)
        {
            holder=new ViewHolderZuoYeMessage(footView);
        }
        else
        {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_lv_zuoye_message, parent, false);
            holder = new ViewHolderZuoYeMessage(view);
        }

        return holder;
    }

    /**
     * The adapter position indexes the alert list directly, with no offset for a header.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        MessageItemEntity entity=null;

        if(getItemViewType(position)==TYPE_NORMAL)
        {
            // An empty list makes the row bind nothing, so its views keep whatever the recycled
            // holder last showed.
            if(ZuoYeMsgAlertItemList!=null&&ZuoYeMsgAlertItemList.size()>0)
            {
                ZuoYeMsgAlertItem zuoye=ZuoYeMsgAlertItemList.get(position);
                ViewHolderZuoYeMessage holder=(ViewHolderZuoYeMessage)viewHolder;

                holder.titleName.setText(zuoye.Name);
                // A non-empty title is wrapped in 【】 before the content. Title "Math" and content
                // "Page 3" show "【Math】Page 3"; an empty title shows just "Page 3".
                holder.contentZuoYeMsg.setText((TextUtils.isEmpty(zuoye.Title) ? "" : ("【" + zuoye.Title + "】")) + zuoye.Content);
                holder.dateFormatZuoYeMsg.setText(MessageItemEntity.getDateFormat(zuoye.SendTime));

                // With no entities loaded the entity stays null, so the row gets a blank hint and
                // no click listeners.
                if(messageItemEntityList!=null&&messageItemEntityList.size()>0)
                {
                    entity=messageItemEntityList.get(position);
                }

                Log.i("wx", ">>position:" + position + " , messageId:" + (entity != null ? entity.getMessageId() : null) + " == zuoye.messageId:" + zuoye.getMessageId());

                // The avatar and hint are set before the listeners, and both calls take the same
                // entity, so a row's picture and its click target always come from the same
                // position.
                displayAvatarAndAdjunct(holder, zuoye, entity);
                forwardOtherActivity(holder, zuoye, entity);
            }

        }else if(getItemViewType(position)==TYPE_FOOTER)
        {
            Log.i("wx","Foot view...");
        }

    }

    /**
     * Holds one row's widgets. For a normal row they come from item_lv_zuoye_message; for the
     * footer row the lookups run against the footer view.
     */
    public class ViewHolderZuoYeMessage extends RecyclerView.ViewHolder {

        public TextView titleName;
        public RelativeLayout rlContentZuoYeMsgArea;

        public TextView contentZuoYeMsg;
        public TextView dateFormatZuoYeMsg;

        public TextView tvImgRightTips;
        public ImageView ivImgRightTips;

        public ImageView logoAvatar;

        public ViewHolderZuoYeMessage(View itemView) {
            super(itemView);

            if(itemView==headView)
            {
            }

            if(itemView==footView)
            {
            }


            titleName=(TextView)itemView.findViewById(R.id.titleName);
            rlContentZuoYeMsgArea=(RelativeLayout)itemView.findViewById(R.id.rlContentZuoYeMsgArea);


            contentZuoYeMsg=(TextView)itemView.findViewById(R.id.contentZuoYeMsg);
            dateFormatZuoYeMsg=(TextView)itemView.findViewById(R.id.dateFormatZuoYeMsg);

            tvImgRightTips=(TextView)itemView.findViewById(R.id.tvImgRightTips);
            ivImgRightTips=(ImageView)itemView.findViewById(R.id.ivImgRightTips);

            logoAvatar=(ImageView)itemView.findViewById(R.id.logoAvatar);
        }
    }


    /**
     * 为条目中的各控件设置点击跳转.
     */
    private void forwardOtherActivity(ViewHolderZuoYeMessage holder,final ZuoYeMsgAlertItem zuoyeMsgAlertItem,final MessageItemEntity entity)
    {
        // A null entity attaches no listeners and clears those a recycled row still holds.
        if(entity==null)
        {
            Log.e("wx","MessageItemEntity is null,setOnClickListener cancel.");
            holder.rlContentZuoYeMsgArea.setOnClickListener(null);
            holder.contentZuoYeMsg.setOnClickListener(null);
            holder.ivImgRightTips.setOnClickListener(null);
            holder.tvImgRightTips.setOnClickListener(null);
            holder.logoAvatar.setOnClickListener(null);
            holder.titleName.setOnClickListener(null);
        }else {
            // Every listener is a new instance bound to this entity, so a recycled row never opens
            // the previous row's message.
            holder.rlContentZuoYeMsgArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    forwardHomeWorkDetailActivity(entity);
                }
            });

            holder.contentZuoYeMsg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    forwardHomeWorkDetailActivity(entity);
                }
            });

            holder.ivImgRightTips.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    forwardHomeWorkDetailActivity(entity);
                }
            });


            holder.tvImgRightTips.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    forwardHomeWorkDetailActivity(entity);
                }
            });


            // The avatar and the name lead elsewhere. A trimmed name equal to "我学小助手" opens the
            // helper screen; any other name opens the teacher detail for this entity.
            holder.logoAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (zuoyeMsgAlertItem.Name.trim().equals("我学小助手"))
                    {
                        forwardWoXueHelperActivity();
                    } else
                    {
                        forwardTeacherDetailActivity(entity);
                    }
                }
            });

            holder.titleName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (zuoyeMsgAlertItem.Name.trim().equals("我学小助手"))
                    {
                        forwardWoXueHelperActivity();
                    }
                    else
                    {
                        forwardTeacherDetailActivity(entity);
                    }
                }
            });
        }

    }

    /**
     *
     * 设置FootView
     */
    public void setFooterView1(View footV) {

        // The footer is stored first so that getItemCount already counts it. With 5 alerts the
        // count becomes 6, and the insert is reported at position 5.
        try {
            footView=footV;
            notifyItemInserted(getItemCount() - 1);
        } catch (Exception e) {
            // An exception from the notify is printed and dropped, and footView stays set.
            e.printStackTrace();
        }

    }

    public void removeFootView1()
    {
        // A full refresh is used here rather than notifyItemRemoved.
        footView=null;
        notifyDataSetChanged();
    }

    public View getFootView()
    {
        return footView;
    }

    /**
     * 显示头像及右侧的附件提示.
     */
    private void displayAvatarAndAdjunct(final ViewHolderZuoYeMessage holder,final ZuoYeMsgAlertItem zuoye,MessageItemEntity entity)
    {
        // A new BitmapUtils is created on every bind, so loaders are not shared between rows.
        BitmapUtils utils=new BitmapUtils(context);

        // The helper account gets the bundled app logo, and its avatar URL is never loaded.
        if(zuoye.Name.trim().equals("我学小助手"))
        {
            holder.logoAvatar.setImageResource(R.drawable.app_logo);                    //我学小助手以logo图的形式进行显示.
        }else
        {
            utils.display(holder.logoAvatar, zuoye.Avatar, null, new BitmapLoadCallBack<ImageView>() {
                @Override
                public void onLoadCompleted(ImageView iv, String s, Bitmap bitmap, BitmapDisplayConfig bitmapDisplayConfig, BitmapLoadFrom bitmapLoadFrom) {
                    Bitmap roundBitmap=null;

                    // The loaded bitmap is copied without its last column and row. A 100×100
                    // avatar is shown as 99×99 taken from corner (0,0); nothing is rounded despite
                    // the variable name.
                    roundBitmap= Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth() - 1, bitmap.getHeight() - 1);
                    iv.setImageBitmap(roundBitmap);
                }

                @Override
                public void onLoadFailed(ImageView imageView, String s, Drawable drawable) {
                    // A failed load shows the default head picture.
                    holder.logoAvatar.setImageResource(R.drawable.pic_messagehead);
                }
            });
        }

        // The hint starts as the layout has it, an empty text box with no thumbnail or icon, so a
        // recycled row keeps nothing of the previous row's.
        ImageLoader.getInstance().cancelDisplayTask(holder.ivImgRightTips);
        holder.ivImgRightTips.setImageDrawable(null);
        holder.ivImgRightTips.setBackgroundResource(0);
        holder.ivImgRightTips.setVisibility(View.GONE);
        holder.tvImgRightTips.setVisibility(View.VISIBLE);
        holder.tvImgRightTips.setText("");

        /** 显示文字 图片 视频 文件 */
        if(entity!=null)
        {
            HomeworkDetailItem homeWorkDetailItem=entity.getHomeworkDetailItem();

            if(homeWorkDetailItem!=null)
            {
                // Type 22 skips every image branch, so it always falls through to the content
                // text. Otherwise the checks run in order: first picture, then cloud-disk file,
                // then video, then text.
                if(homeWorkDetailItem.filePictures!=null&&homeWorkDetailItem.filePictures.size()>0&&entity.getMsgTypeCode()!=22)
                {
                    holder.ivImgRightTips.setVisibility(View.VISIBLE);
                    holder.tvImgRightTips.setVisibility(View.GONE);

                    // Only the first picture is shown, however many the item has.
                    MessagePictureEntity picture=homeWorkDetailItem.filePictures.get(0);

                    Log.i("wx", "图片。");

                    // Only values that start with "http" are downloaded. Any other value is
                    // treated as a type key for getResourcePicture.
                    if(picture.getThumb().startsWith("http"))
                    {
                        // The remote thumbnail is drawn as the image drawable, while local icons
                        // below are set as the background. The reset above clears both, so neither
                        // kind is left over from an earlier row.
                        ImageLoader.getInstance().displayImage(picture.getThumb(), holder.ivImgRightTips);
                    }else
                    {
                        //本地资源.
                        holder.ivImgRightTips.setBackgroundResource(getResourcePicture(picture.getThumb()));
                    }

                }else if(homeWorkDetailItem.zuoyePan!=null&&entity.getMsgTypeCode()!=22)
                {
                    holder.ivImgRightTips.setVisibility(View.VISIBLE);
                    holder.tvImgRightTips.setVisibility(View.GONE);

                    Log.i("wx", "云盘。");
                    // The cloud-disk icon follows the same rule as pictures: "http" values are
                    // downloaded and anything else is treated as a type key.
                    if(homeWorkDetailItem.zuoyePan.pic.startsWith("http"))
                    {
                        ImageLoader.getInstance().displayImage(homeWorkDetailItem.zuoyePan.pic, holder.ivImgRightTips);
                    }else
                    {
                        //本地资源.
                        holder.ivImgRightTips.setBackgroundResource(getResourcePicture(homeWorkDetailItem.zuoyePan.pic));
                    }

                }else if(homeWorkDetailItem.zuoyeVideo!=null&&entity.getMsgTypeCode()!=22)
                {
                    holder.ivImgRightTips.setVisibility(View.VISIBLE);
                    holder.tvImgRightTips.setVisibility(View.GONE);

                    // Video hints always use a bundled icon picked by type key and are never
                    // downloaded.
                    holder.ivImgRightTips.setBackgroundResource(getResourcePicture(homeWorkDetailItem.zuoyeVideo.pic));
                    Log.i("wx", "视频。");
                }else
                {
                    holder.ivImgRightTips.setVisibility(View.GONE);
                    holder.tvImgRightTips.setVisibility(View.VISIBLE);

                    Log.i("wx", "文字。");
                    // Text is the fallback when there is no picture, cloud file or video.
                    holder.tvImgRightTips.setText(homeWorkDetailItem.Content);
                }

                // Runs after the branches above and overrides any image they chose, so type 20
                // always shows the content text.
                if(entity.getMsgTypeCode()==20)
                {
                    holder.ivImgRightTips.setVisibility(View.GONE);
                    holder.tvImgRightTips.setVisibility(View.VISIBLE);

                    Log.i("wx", "文字。");
                    holder.tvImgRightTips.setText(homeWorkDetailItem.Content);
                }
            }
        }else
        {
            // Without an entity the hint stays as the reset left it, a blank text box.
            Log.e("wx","Data does not return 'entity.homeworkDetail'.");
        }

    }

    /**
     * 根据类型，返回对应的默认图片.
     */
    private int getResourcePicture(String pfType)
    {
        // Both an empty key and an unknown key give the link icon.
        int resource=R.drawable.ic_msg_link;

        // The emptiness check also covers null, which would otherwise throw NullPointerException
        // at the string switch.
        if(TextUtils.isEmpty(pfType))
            return resource;

        // Matching is exact and case-sensitive. "yun_pdf" gives ic_yun_pdf, but "YUN_PDF" falls to
        // the default link icon.
        switch (pfType)
        {
            case "yun_excel":
                resource=R.drawable.ic_yun_excel;
                break;
            case "yun_other":
                resource=R.drawable.ic_yun_other;
                break;
            case "yun_music":
                resource=R.drawable.ic_yun_music;
                break;
            case "yun_pdf":
                resource=R.drawable.ic_yun_pdf;
                break;
            case "yun_picture":
                resource=R.drawable.ic_yun_picture;
                break;
            case "yun_ppt":
                resource=R.drawable.ic_yun_ppt;
                break;
            case "yun_video":
                resource=R.drawable.ic_yun_viedo;
                break;
            case "yun_word":
                resource=R.drawable.ic_yun_word;
                break;
            case "yun_other_view":
                resource=R.drawable.ic_yun_other_view;
                break;
            case "yun_files":
                resource=R.drawable.ic_yun_files;
                break;
            case "yun_file":
                resource=R.drawable.ic_yun_file;
                break;
            //消息类型.
            case "msg_class":
                resource=R.drawable.ic_msg_class;
                break;
            case "msg_school":
                resource=R.drawable.ic_msg_school;
                break;
            case "msg_pay":
                resource=R.drawable.ic_msg_pay;
                break;
            case "msg_link":
                resource=R.drawable.ic_msg_link;
                break;
            case "msg_woxue":
                // The helper message type reuses the app logo, the same image shown for the helper
                // avatar.
                resource=R.drawable.app_logo;
                break;
            case "msg_xuban":
                resource=R.drawable.ic_msg_xuban;
                break;
            default:
                resource=R.drawable.ic_msg_link;
                break;
        }
        return resource;
    }

    /**
     * 根据消息类型进行跳转.
     */
    private void forwardHomeWorkDetailActivity(MessageItemEntity entity)
    {
        Intent intent=null;
        Bundle bundle=null;

        // Routes by type code. 18 and 20 open the web view only when isHomework is "1"; 21 opens
        // nothing; 22 always opens the web view; any other code opens the homework detail screen.
        // The web view branches replace sendBundle with a fresh Bundle, so keys from an earlier
        // click do not carry over.
        if(entity.getMsgTypeCode()== 18)
        {
            // With isHomework other than "1", a type 18 click does nothing.
            if(entity.getIsHomework().equals("1"))
            {
                ((BaseActivity)context).sendBundle = new Bundle();
                ((BaseActivity)context).sendBundle.putString("UrlString", entity.getHomeworkDetailItem().Tps.getLink());
                ((BaseActivity)context).sendBundle.putString("Type", "1");
                ((BaseActivity)context).sendBundle.putString("MessageId", entity.getMessageId());
                ((BaseActivity)context).pullInActivity(WebViewActivity.class);
            }

        }else if(entity.getMsgTypeCode()== 20)
        {
            // Same as type 18, plus an isTransTitleBar flag set to true. Type 22 below leaves out
            // MessageId and skips the isHomework check.
            if (entity.getIsHomework().equals("1")) {
                ((BaseActivity) context).sendBundle = new Bundle();
                ((BaseActivity) context).sendBundle.putString("UrlString", entity.getHomeworkDetailItem().Tps.getLink());
                ((BaseActivity) context).sendBundle.putString("Type", "1");
                ((BaseActivity) context).sendBundle.putString("MessageId", entity.getMessageId());
                ((BaseActivity)context).sendBundle.putBoolean("isTransTitleBar", true);
                ((BaseActivity)context).pullInActivity(WebViewActivity.class);
            }
        } else if(entity.getMsgTypeCode()== 21)
        {
            // 此类型不跳转.
        }else if(entity.getMsgTypeCode()== 22)
        {
            ((BaseActivity)context).sendBundle = new Bundle();
            ((BaseActivity)context).sendBundle.putString("UrlString", entity.getHomeworkDetailItem().Tps.getLink());
            ((BaseActivity)context).sendBundle.putString("Type", "1");
            ((BaseActivity)context).pullInActivity(WebViewActivity.class);
        }else
        {
            // The whole entity is passed as a Serializable under "Message", and a plain
            // startActivity is used instead of the BaseActivity route.
            intent=new Intent(context, HomeWorkDetailActivity.class);
            bundle=new Bundle();
            bundle.putSerializable("Message",entity);
            intent.putExtras(bundle);
            context.startActivity(intent);
        }
    }

    /***
     * 我学小助手Activity
     */
    private void forwardWoXueHelperActivity()
    {
        // No extras are passed, so the helper screen does not depend on which row was tapped.
        Intent intent=new Intent(context, WoXueHelperActivity.class);
        context.startActivity(intent);
    }

    /**
     * 根据messageItemEntity实体跳转至老师详情页面.
     */
    private void forwardTeacherDetailActivity(MessageItemEntity entity)
    {
        Intent intent=new Intent(context,TeacherDetailActivity.class);
        Bundle b=new Bundle();
        // The sender id from the entity identifies the teacher. The screen title comes from the
        // entity's title, not from the alert's name.
        b.putString("sendUserId", entity.getSendUserId()); //传递老师ID.
        b.putString("teacherName", entity.getTitle());
        // Joins grades and courses with one space. Grades "G3" and courses "Math" give "G3 Math".
        b.putString("teacherInfo",entity.getGrades()+" "+entity.getCourses());
        b.putString("teacherLogo", entity.getLogoUrl());
        intent.putExtras(b);
        context.startActivity(intent);
    }
}
