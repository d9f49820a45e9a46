package cn.drasato.woxue.student.fragment;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class FinishedFragment$1 implements View.OnClickListener {
    final /* synthetic */ FinishedFragment this$0;
    final /* synthetic */ TextView val$textView;

    FinishedFragment$1(FinishedFragment this$0, TextView val$textView) {
        this.this$0 = this$0;
        this.val$textView = val$textView;
    }

    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // Rounds up the page count, so 25 items at 10 per page gives 3 pages while 20 items gives
        // 2. A pageSize of zero would throw here.
        if (this.this$0.totalCount % this.this$0.pageSize == 0) {
            this.this$0.totalPage = this.this$0.totalCount / this.this$0.pageSize;
        } else {
            this.this$0.totalPage = (this.this$0.totalCount / this.this$0.pageSize) + 1;
        }
        Log.i("woxue", "pageIndex:" + this.this$0.pageIndex + ",totalPage:" + this.this$0.totalPage);
        // Once the last page is loaded, only the label changes and no request is made; otherwise
        // the index advances before the next page is fetched.
        if (this.this$0.pageIndex >= this.this$0.totalPage) {
            this.val$textView.setText("没有更多了");
        } else {
            this.this$0.pageIndex = this.this$0.pageIndex + 1;
            this.this$0.initDataPageMode();
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
