/*
 * A vertical layout of a content TextView with a "全部"/"收起" link under it that expands or collapses
 * the text. setMaxLine caps the visible lines. After each setText or setHtmlText, the next measure
 * pass compares the content's line count with maxLine and shows the link only when the text is
 * longer. It then measures again so the new link visibility is included. The link's own label is
 * its state: "全部" means collapsed.
 */
package cn.drasato.woxue.student.view;

import android.content.Context;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.drasato.woxue.student.R;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * Description 显示最大行数的 textview
 */
public class MaxLineTextView extends LinearLayout {
    private Context context;
    private TextView contentTextView;
    private TextView expandTextView;

    public MaxLineTextView(Context context) {
        super(context);
        this.context = context;
        setOrientation(VERTICAL);
        initContent();
        initExpandView();
    }

    private void initContent() {
        contentTextView = new TextView(context);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentTextView.setLayoutParams(params);
        addView(contentTextView);
    }

    private void initExpandView() {
        expandTextView = new TextView(context);
        expandTextView.setText("全部");
        expandTextView.setGravity(Gravity.RIGHT);
        expandTextView.setTextColor(context.getResources().getColor(R.color.title_bg));
        expandTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if (expandTextView.getText().equals("全部")) {
                    expandTextView.setText("收起");
                    // 1000 lines serves as the expanded limit, so text beyond that stays cut even
                    // when expanded.
                    contentTextView.setMaxLines(1000);
                } else {
                    expandTextView.setText("全部");
                    contentTextView.setMaxLines(maxLine);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        addView(expandTextView);
    }

    public void setText(String text) {
        contentTextView.setText(text);
        // Resets the flag so the next onMeasure checks the new text's length again.
        isLoaded = false;
    }

    public void setHtmlText(String htmlStr) {
        contentTextView.setText(Html.fromHtml(htmlStr));
        isLoaded = false;
    }

    public void setTextSize(int textSize) {
        contentTextView.setTextSize(textSize);
    }

    public void setTextColor(int color) {
        contentTextView.setTextColor(color);
    }

    /**
     * Stays 0 until setMaxLine is called; with 0, any text of at least one line shows the link.
     */
    private int maxLine = 0;

    public void setMaxLine(int maxLine) {
        this.maxLine = maxLine;
        contentTextView.setMaxLines(maxLine);
    }

    private boolean isLoaded = false;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (isLoaded == false) {
            isLoaded = true;
            // With maxLine 3, for example, text that wraps to 5 lines shows the link, and text of
            // 2 lines hides it.
            if (contentTextView.getLineCount() <= maxLine) {
                expandTextView.setVisibility(GONE);
            } else {
                expandTextView.setVisibility(VISIBLE);
            }
            // Measures again with the same specs because the link's visibility changed this view's
            // height. isLoaded is already true, so the nested call does not repeat the check.
            measure(widthMeasureSpec, heightMeasureSpec);

        }


    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }


}
