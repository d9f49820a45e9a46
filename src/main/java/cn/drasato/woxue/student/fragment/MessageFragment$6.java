package cn.drasato.woxue.student.fragment;

import android.widget.AbsListView;

import cn.drasato.woxue.student.util.NetWorkUtil;

class MessageFragment$6 implements AbsListView.OnScrollListener {
    final /* synthetic */ MessageFragment this$0;

    MessageFragment$6(MessageFragment this$0) {
        this.this$0 = this$0;
    }

    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Flags the bottom when the last item is visible; an empty list also counts, since -1
        // equals -1.
        if (view.getLastVisiblePosition() == view.getCount() - 1) {
            this.this$0.mIsBottom = true;
        } else {
            this.this$0.mIsBottom = false;
        }
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Each scroll state change while at the bottom triggers a load, so one fling can request
        // more than once.
        if (this.this$0.mIsBottom) {
            if (NetWorkUtil.checkNetworkState(this.this$0.context)) {
                this.this$0.addFooterView();
                this.this$0.getMessage(true, false);
            } else {
                this.this$0.netFooterView();
            }
        }
    }
}
