/*
 * Builds a paged emoticon picker: a vertical layout holding a ViewPager with one grid page per row
 * of the icons table, with a strip of page-indicator dots beneath it. Taps on a grid cell go to
 * the ClickInterface passed to init, either with the drawable id and its bracketed text token or
 * as a delete request. The static icons and values tables are index-aligned, so icons[i][j] pairs
 * with values[i][j]. The static helpers reuse these tables to turn tokens in a string into img
 * tags and to test whether a string is a token. Nothing is built until init is called.
 */
package cn.drasato.woxue.student.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.drasato.woxue.student.R;
import cn.drasato.woxue.student.http.LogUtil;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.List;

public class EmotionView extends LinearLayout {
    private Context context;
    private ClickInterface afterInterface;
    private EmotionViewPagerAdapter adapter;
    private ViewPager pager;
    private LinearLayout bottomLayout;

    /**
     * Drawable ids for each page. Row 0 holds 20 icons; row 1 holds 16 icons followed by five
     * zeros, and a zero entry renders as an empty cell with no click handler. The number of rows
     * sets the number of pages and indicator dots.
     */
    private static int icons[][] = {
            {R.drawable.brow_nh, R.drawable.brow_zj, R.drawable.brow_gx, R.drawable.brow_sx, R.drawable.brow_tkl, R.drawable.brow_tml, R.drawable.brow_zt, R.drawable.brow_fd, R.drawable.brow_gz, R.drawable.emotion_rlgz, R.drawable.brow_fn, R.drawable.brow_zdsk, R.drawable.brow_wl, R.drawable.brow_lh, R.drawable.brow_bs, R.drawable.brow_yw, R.drawable.brow_dx, R.drawable.brow_xh, R.drawable.brow_lw,R.drawable.emotion_bz},
            {R.drawable.emotion_fd, R.drawable.emotion_gg, R.drawable.emotion_hx,  R.drawable.emotion_jk, R.drawable.emotion_jy, R.drawable.emotion_kb, R.drawable.emotion_kl, R.drawable.emotion_ll, R.drawable.emotion_qd, R.drawable.emotion_qh,  R.drawable.emotion_qq, R.drawable.emotion_rb, R.drawable.emotion_se, R.drawable.emotion_tx, R.drawable.emotion_xu, R.drawable.emotion_yun, 0,0,0,0,0}};
    /**
     * Text tokens matched by index to icons. Row 1 has only 16 entries, so its zero-padded icon
     * slots have no token.
     */
    private static String values[][] = {
            {"【你好】", "【再见】", "【高兴】", "【伤心】", "【太快了】", "【太慢了】", "【赞同】", "【反对】", "【鼓掌】", "【热烈鼓掌】", "【愤怒】", "【值得思考】", "【无聊】", "【流汗】", "【鄙视】", "【疑问】", "【凋谢】", "【鲜花】", "【礼物】","【闭嘴】"},
            {"【奋斗】", "【尴尬】", "【害羞】","【惊恐】", "【惊讶】", "【抠鼻】", "【可怜】", "【流泪】", "【敲打】", "【强悍】", "【亲亲】", "【弱爆】", "【色】", "【偷笑】", "【嘘】", "【晕】"}};

    public EmotionView (Context context)
    {
        super(context);
        this.context = context;
    }

    public EmotionView (Context context, AttributeSet attrs)
    {
        super(context,attrs);
        this.context = context;
    }

    public EmotionView (Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    /**
     * Must run once before the view is shown or tapped. It stores the listener and builds the
     * pager and dots; without it the view stays empty and taps would have no listener.
     */
    public void init(Context context, ClickInterface listener)
    {
        this.context = context;
        afterInterface = listener;
        initPager();
    }

    private void initPager()
    {
        setOrientation(LinearLayout.VERTICAL);
        pager = new ViewPager(context);
        adapter = new EmotionViewPagerAdapter();
        // The pager gets a fixed height of 39*4 = 156 dp converted to pixels (312 px at density
        // 2.0), with a 10 dp margin above and 20 dp below.
        LinearLayout.LayoutParams par = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, dip2px(39*4));
        par.setMargins(0, dip2px(10), 0, dip2px(20));
        pager.setLayoutParams(par);
        pager.setAdapter(adapter);
        addView(pager);

        bottomLayout = new LinearLayout(context);
        bottomLayout.setOrientation(LinearLayout.HORIZONTAL);
        bottomLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        bottomLayout.setGravity(Gravity.CENTER);
        addView(bottomLayout);

        // The dots are drawn once here so the first page is marked before any swipe.
        bottomInit();

        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                NBSEventTraceEngine.onPageSelectedEnter(position, this);
                NBSEventTraceEngine.onPageSelectedExit();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // State 2 is ViewPager's settling state, reached after the user releases a swipe.
                // The dots are rebuilt then so the checked dot follows the current item.
                if(state==2)
                {
                    bottomInit();
                }
            }
        });
    }

    /**
     * Clears the strip and creates one indicator image per page, 18 by 10 dp with 8 dp of right
     * padding. Only the image at the pager's current item gets the checked drawable.
     */
    private void bottomInit()
    {
        bottomLayout.removeAllViews();
        for (int i=0;i<icons.length;i++)
        {
            ImageView nIV = new ImageView(context);
            ViewGroup.LayoutParams par = new ViewGroup.LayoutParams(dip2px(18), dip2px(10));
            nIV.setPadding(0,0,dip2px(8),0);
            nIV.setLayoutParams(par);
            if(pager.getCurrentItem()==i) {
                nIV.setImageResource(R.drawable.ic_messagepicturechecked);
            }
            else {
                nIV.setImageResource(R.drawable.ic_messagepictureunchecked);
            }
            bottomLayout.addView(nIV);
        }
    }

    /**
     * Converts dp to pixels using the screen density, adding 0.5 before truncating so the result
     * rounds to nearest. For example, 10 dp at density 1.75 gives 17.5 + 0.5, stored as 18.
     */
    private int dip2px(float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Supplies one GridView per icon row. All pages are inflated and bound up front and kept in
     * itemList, so instantiateItem only attaches an existing page and isViewFromObject can compare
     * by identity.
     */
    private class EmotionViewPagerAdapter extends PagerAdapter
    {

        private LayoutInflater inflater;
        private List<GridView> itemList;

        public EmotionViewPagerAdapter()
        {
            itemList = new ArrayList<GridView>();
            inflater = LayoutInflater.from(context);
            for (int i=0; i<icons.length;i++) {
                GridView gridView = (GridView) inflater.inflate(R.layout.item_emotionview, null);
                EmotionViewGridAdapter gridAdapter = new EmotionViewGridAdapter(i);
                gridView.setAdapter(gridAdapter);
                itemList.add(gridView);
            }
        }

        /**
         * Pages are left in the container here; they stay in itemList for the adapter's lifetime.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position)
        {
            container.addView(itemList.get(position));
            return itemList.get(position);
        }

        @Override
        public int getCount() {
            return icons.length;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }
    }

    /**
     * Feeds the cells of one page; parentPosition selects which icon row is shown.
     */
    private class EmotionViewGridAdapter extends BaseAdapter
    {
        private LayoutInflater gridInflater;
        private int parentPosition;

        public EmotionViewGridAdapter(int parentPos)
        {
            parentPosition = parentPos;
            gridInflater = LayoutInflater.from(context);        
        }
        @Override
        public int getCount() {
            // The extra cell past the row leaves room for the delete key, so row 0 yields 21 cells
            // and row 1 yields 22.
            return icons[parentPosition].length+1;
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
            LinearLayout itemView = (LinearLayout)gridInflater.inflate(R.layout.item_emotiongrid,null);
            ImageView img = (ImageView)itemView.findViewById(R.id.emotionImg);
            LogUtil.d("HTTP", "position="+String.valueOf(position));
            // Cell 20 is the delete key on every page, whatever the row length; on row 0 it is
            // exactly the extra cell.
            if(position==20)
            {
                img.setImageResource(R.drawable.ic_deleteemotion);
                img.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        afterInterface.deleteClick();
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
            }
            else if(position < icons[parentPosition].length && icons[parentPosition][position]!=0) {
                img.setImageResource(icons[parentPosition][position]);
                img.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        afterInterface.afterClick(icons[parentPosition][position], values[parentPosition][position]);
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
            }
            return itemView;
        }
    }

    /**
     * Receiver for picker taps: afterClick gets the drawable id and its bracketed token, and
     * deleteClick fires for the delete cell.
     */
    public interface ClickInterface
    {
        public void afterClick(int resource, String str);
        public void deleteClick();
    }

    /**
     * Replaces every occurrence of each token with an img tag whose src is the integer drawable id
     * of the matching icon; for example, 【你好】 becomes an img tag carrying the value of
     * R.drawable.brow_nh. Text without tokens comes back unchanged, and a null str throws.
     */
    public static String getEmotionHtml(String str)
    {
        String returnHtml = str;
        for(int i=0; i<values.length; i++)
        {
            for(int j=0; j<values[i].length; j++)
            {
                returnHtml = returnHtml.replace(values[i][j],"<img src='" + icons[i][j] + "' />");
            }
        }
        LogUtil.d("HTTP","returnHtml="+returnHtml);
        return returnHtml;
    }

    /**
     * Returns true only when the whole string exactly matches one token. The break leaves only the
     * inner loop, so later rows are still scanned, but the result cannot flip back to false. A
     * null value throws.
     */
    public static boolean isEmotionValue(String value)
    {
        boolean isEmotion = false;
        for(int i = 0; i<values.length; i++)
        {
            for(int j = 0; j<values[i].length; j++)
            {
                if(value.equals(values[i][j]))
                {
                    isEmotion = true;
                    break;
                }
            }
        }
        return isEmotion;
    }
}
