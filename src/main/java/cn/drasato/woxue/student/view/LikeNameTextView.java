/*
 * Keeps the set of students who liked an item, keyed by student id, and renders it into the given
 * TextView as a like icon followed by their comma-joined names. The text is built as HTML whose
 * img source is a drawable resource id, which imageGetter turns back into a Drawable. Each update
 * shows or hides the TextView and likeTop together, hiding both when no names remain.
 */
package cn.drasato.woxue.student.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import cn.drasato.woxue.student.R;

/**
 * 显示点赞列表
 */
public class LikeNameTextView {

    private Context context;
    private TextView tv;
    private ImageView likeTop;
    private HashMap<String, String> names;
    private Html.ImageGetter imageGetter = new Html.ImageGetter() {
        @Override
        public Drawable getDrawable(String source) {

            // The source is the decimal resource id written by getImgHtml; any other string makes
            // parseInt throw NumberFormatException.
            int id = Integer.parseInt(source);
            Drawable d = context.getApplicationContext().getResources().getDrawable(id);
            d.setState(new int[]{id});
            // Html.fromHtml sizes the inline image from these bounds, set here to the drawable's
            // intrinsic size.
            d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            return d;
        }
    };

    public LikeNameTextView(Context context, TextView tv, ImageView likeTop) {
        names = new HashMap<String, String>();
        this.context = context;
        this.tv = tv;
        this.likeTop = likeTop;
    }

    public TextView getTextView() {
        return tv;
    }

    // src 为图片资源 id，由 imageGetter 解析
    private String getImgHtml() {
        return "<img src=\"" + R.drawable.icon_like + "\">";
    }

    /**
     * Toggles membership: an unknown id is added, and a known id is removed whatever name is
     * passed, so two calls with the same id undo each other.
     */
    public void putName(String studentid, String name) {
        if (!names.containsKey(studentid)) {
            names.put(studentid, name);
        } else {
            names.remove(studentid);
        }


        CharSequence addImg = Html.fromHtml(getImgHtml() + getNames(), imageGetter, null);

        tv.setText(addImg);

        if (names.values().size() > 0) {
            tv.setVisibility(View.VISIBLE);
            likeTop.setVisibility(View.VISIBLE);
        } else {
            tv.setVisibility(View.GONE);
            likeTop.setVisibility(View.GONE);
        }
    }

    public void putNames(HashMap<String, String> names) {
        // The map is held by reference, so later putName calls add to and remove from the caller's
        // map too; a null map makes getNames throw.
        this.names = names;

        CharSequence addImg = Html.fromHtml(getImgHtml() + getNames(), imageGetter, null);

        tv.setText(addImg);

        if (this.names.values().size() > 0) {
            tv.setVisibility(View.VISIBLE);
            likeTop.setVisibility(View.VISIBLE);
        } else {
            tv.setVisibility(View.GONE);
            likeTop.setVisibility(View.GONE);
        }
    }

    /**
     * Names are joined with commas in HashMap order, which is not the order they were added; an
     * empty map gives an empty string. Each name is escaped, so it shows as written and not as
     * markup.
     */
    private String getNames() {
        String result = "";
        @SuppressWarnings("rawtypes")
        Iterator iter = names.entrySet().iterator();
        while (iter.hasNext()) {
            if (!result.equals("")) {
                result += ",";
            }
            @SuppressWarnings("unchecked")
            Map.Entry<String, String> entry = (Map.Entry<String, String>) iter.next();
            result += TextUtils.htmlEncode(entry.getValue());
        }

        return result;
    }

}
