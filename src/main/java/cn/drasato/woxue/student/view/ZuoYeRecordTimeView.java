/*
 * A circular progress view that counts recording seconds up to a three-minute cap, then counts
 * playback seconds up to the recorded length, and writes each count as mm:ss to an attached
 * TextView. A java.util.Timer ticks every second on its own thread and posts codes to the handler,
 * so counting, redraws and callbacks run on the handler's thread. Code 1, posted one second after
 * construction, captures the measured size and turns drawing on; code 2 advances recording; code 7
 * advances playback. stopRecordTimer stores the recorded length as the playback total, so
 * recording must stop before playback starts. setRecordTimeView must be called before the start
 * methods, which write to the TextView without a null check.
 */
package cn.drasato.woxue.student.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import cn.drasato.woxue.student.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 作业录音时间显示圆形进度条
 */
public class ZuoYeRecordTimeView extends View {

    private float mExampleDimension = 0;
    private Drawable mExampleDrawable;

    private Paint bgcPaint;
    private Paint cPaint;
    private RectF rectF;

    /**
     * The arc rectangle is inset by half this width so the stroke stays inside the view: with 270,
     * it spans 5 to 265.
     */
    private int mCircleLineStrokeWidth = 10;
    /**
     * These defaults are used only until message 1 replaces them with the measured size.
     */
    private int cWidth = 270, cHeight = 270;
    private int recordMinute = 3;//录音多少分钟,总计多少秒
    /**
     * 3 * 60 = 180 seconds. This is evaluated once at field initialisation, so later changes to
     * recordMinute do not move the cap.
     */
    private int mMaxProgress = recordMinute * 60;
    private int mProgress = 0;//录制计数器
    /**
     * Set from mProgress when recording stops, and used as the end point of playback.
     */
    private int mPlayTotalProgress = 0;//播放总计时长
    private int mPlayCurrentProgress = 0;//播放当前计数器

    /**
     * Stays false until message 1, so before then onDraw paints only the white background.
     */
    private boolean isDraw = false;
    private Context context;
    private IZuoYeRecordNotif iZuoYeRecordNotif;//录音,播放结束通知
    private TextView tvRecordTime;

    /**
     * 计时器
     */
    private Timer timer;

    /**
     * 计时任务
     */
    private TimerTask timerTask;


    public ZuoYeRecordTimeView(Context context) {
        super(context);
        this.context = context;
        init(null, 0, context);
        loadViews(context);
    }


    public ZuoYeRecordTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(attrs, 0, context);
        loadViews(context);

    }


    public ZuoYeRecordTimeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init(attrs, defStyle, context);
        loadViews(context);
    }


    public interface IZuoYeRecordNotif {
        /**
         * 录音,播放结束通知
         * n:1-录音结束,2-播放结束
         *
         * @param n
         */
        void recordFinish(int n);
    }

    /**
     * 设置监听
     *
     * @param _iZuoYeRecordNotif
     */
    public void setiZuoYeRecordNotif(IZuoYeRecordNotif _iZuoYeRecordNotif) {
        this.iZuoYeRecordNotif = _iZuoYeRecordNotif;
    }

    private void init(AttributeSet attrs, int defStyle, Context context) {
        Log.i("woxue", "init.................................");

        bgcPaint = new Paint();
        bgcPaint.setAntiAlias(true);// 抗锯齿
        bgcPaint.setColor(getResources().getColor(R.color.backgroundcolor));
        bgcPaint.setStyle(Paint.Style.STROKE);// 空心
        bgcPaint.setStrokeWidth(mCircleLineStrokeWidth);// 画笔宽度


        cPaint = new Paint();
        cPaint.setAntiAlias(true);// 抗锯齿
        cPaint.setColor(getResources().getColor(R.color.seekbar));
        cPaint.setStyle(Paint.Style.STROKE);// 空心
        cPaint.setStrokeWidth(mCircleLineStrokeWidth);// 画笔宽度


        rectF = new RectF();
        // getWidth and getHeight are still 0 during construction, so the size is read one second
        // later in the handler.
        handler.sendEmptyMessageDelayed(1, 1000);
    }

    /**
     * 加载组件
     *
     * @param context
     */
    private void loadViews(Context context) {
        Log.i("woxue", "loadViews.................................");
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Log.i("woxue", "onAttachedToWindow.................................");
    }

    /**
     * Finalize inflating a view from XML.  This is called as the last phase
     * of inflation, after all child views have been added.
     *
     * <p>Even if the subclass overrides onFinishInflate, they should always be
     * sure to call the super method, so that we get called.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        Log.i("woxue", "onFinishInflate.................................");
    }

    /**
     * Implement this to do your drawing.
     *
     * @param canvas the canvas on which the background will be drawn
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Log.i("woxue", "onDraw.................................");
        Log.i("woxue", System.currentTimeMillis() + " Wdraw ARC w:" + cWidth + ", h:" + cHeight);
        canvas.drawColor(Color.WHITE);  // 白色背景

        rectF.left = mCircleLineStrokeWidth / 2;
        rectF.top = mCircleLineStrokeWidth / 2;
        rectF.right = cWidth - mCircleLineStrokeWidth / 2;
        rectF.bottom = cHeight - mCircleLineStrokeWidth / 2;
        if (isDraw) {
            canvas.drawArc(rectF, -90, 360, false, bgcPaint);//底部圆
            // Only the recording count moves the arc: 45 of 180 seconds gives 90 degrees, swept
            // clockwise from the top. Playback counts change only the text.
            float progressValue = (float) mProgress / (float) mMaxProgress * 360;
            canvas.drawArc(rectF, -90, progressValue, false, cPaint);//时间百分比表示
        }

        // Once the cap is reached, a full ring in the progress colour is drawn even when isDraw is
        // false.
        if (mProgress >= mMaxProgress) {

            Log.i("woxue", "mProgress==mMaxProgress is true->" + (mProgress >= mMaxProgress));
            canvas.drawArc(rectF, -90, 360, false, cPaint);//时间百分比表示
        }
    }


    public float getExampleDimension() {
        return mExampleDimension;
    }

    public void setExampleDimension(float exampleDimension) {
        this.mExampleDimension = exampleDimension;
    }

    public Drawable getExampleDrawable() {
        return mExampleDrawable;
    }

    public void setExampleDrawable(Drawable exampleDrawable) {
        mExampleDrawable = exampleDrawable;
    }

    /**
     * 添加时间
     */
    private void keepTime() {
        mProgress++;
        Log.i("woxue", "record mProgress:" + mProgress);
        if (tvRecordTime != null) {
            tvRecordTime.setText(setTimeTextDisplay(mProgress));
        }
        invalidate();
    }

    /**
     * 累计播放时间
     */
    private void keepTimePlay() {
        mPlayCurrentProgress++;
        Log.i("woxue", "play mPlayCurrentProgress:" + mPlayCurrentProgress);
        if (tvRecordTime != null) {
            tvRecordTime.setText(setTimeTextDisplay(mPlayCurrentProgress));
        }
        invalidate();
    }


    /**
     * 开始录音计时器
     */
    public void startRecordTimer() {
        // The first tick comes 100 ms after scheduling and takes 0 to 1, so the text reads 00:01
        // almost at once.
        mProgress=0;//重新录制，计数器从零开始
        tvRecordTime.setText("00:00");
        //set a new Timer
        timer = new Timer();
        //initialize the TimerTask's job
        initializeTimerTask(2);
        //schedule the timer, after the first 100ms the TimerTask will run every 1000ms
        timer.schedule(timerTask, 100, 1000);
    }

    /**
     * 开始播放计时器
     */
    public void startPlayTimer() {
        // A positive count means playback was paused with pausePlayTimer, which keeps the count,
        // so the timer resumes from there.
        if(mPlayCurrentProgress<=0) {
            tvRecordTime.setText("00:00");
        }
        //set a new Timer
        timer = new Timer();
        //initialize the TimerTask's job
        initializeTimerTask(7);
        //schedule the timer, after the first 100ms the TimerTask will run every 1000ms
        timer.schedule(timerTask, 100, 1000);
    }

    //停止录音计时器
    public void stopRecordTimer() {
        // The recorded length is saved on every stop, both manual and at the cap.
        mPlayTotalProgress = mProgress;
        if (timer != null) {
            timer.cancel();
            timer = null;
            Log.i("woxue", "停止计时器了.");
        }
    }

    //暂停播放计时器
    public void pausePlayTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }


    /**
     * 初始化任务
     */
    public void initializeTimerTask(final int status) {
        // run executes on the Timer thread; posting the code lets the handler touch the view on
        // its own thread.
        timerTask = new TimerTask() {
            public void run() {
                //使用handler来运行定时任务
                Message msg = handler.obtainMessage();
                msg.what = status;
                handler.sendMessage(msg);
            }
        };
    }


    /**
     * A Handler built with no Looper binds to the thread that constructs this view.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    cWidth = getWidth();
                    cHeight = getHeight();
                    if (!isDraw) {
                        // Always leaves isDraw true.
                        isDraw = (isDraw) ? false : true;
                    }
                    invalidate();
                    break;
                case 2://录制时间累加处理
                    // The 180th tick shows 03:00. The next tick sees 180 >= 180, stops the timer
                    // and reports 1, so the stop comes one tick after the display reaches the cap.
                    if (mProgress >= mMaxProgress) {
                        invalidate();
                        //关闭并清空计时器资源
                        stopRecordTimer();
                        mPlayTotalProgress = mMaxProgress;
                        Log.i("woxue", "录音" + recordMinute + "分钟完成");
                        if (iZuoYeRecordNotif != null) {
                            iZuoYeRecordNotif.recordFinish(1);//录音完成处理
                        }
                    } else {
                        Log.i("woxue", ZuoYeRecordTimeView.this.getClass().getSimpleName() + "录音中......");
                        keepTime();//持续计时
                    }
                    break;
                case 7://播放时间累加处理
                    // With a total of 5, ticks raise the count from 1 to 5. The sixth tick stops
                    // the timer, resets the count to 0, reports 2 and shows 00:05. A total of 0
                    // finishes on the first tick.
                    if (mPlayCurrentProgress >= mPlayTotalProgress) {

                        invalidate();
                        //关闭并清空计时器资源
                        pausePlayTimer();
                        mPlayCurrentProgress = 0;
                        Log.i("woxue", "播放" + mPlayTotalProgress + "秒完成");
                        if (iZuoYeRecordNotif != null) {
                            iZuoYeRecordNotif.recordFinish(2);//播放完成处理
                        }
                        tvRecordTime.setText(setTimeTextDisplay(mPlayTotalProgress));
                    } else {
                        Log.i("woxue", "播放中......");
                        keepTimePlay();
                    }
                    break;
            }

        }

        ;
    };


    /**
     * 设置录音进度计时器的TextView
     *
     * @param tvr
     */
    public void setRecordTimeView(TextView tvr) {
        tvRecordTime = tvr;
    }


    /**
     * @param _mProgress 录音计时进度（秒）
     *                   设置显示需要的分钟格式
     */
    public String setTimeTextDisplay(int _mProgress) {
        try {

            // Example: 125 gives minute 2 and second 5, which becomes "02:05". Values of 10
            // minutes or more are shown without padding, so 600 gives "10:00".
            int minute = 0;
            int second = _mProgress;
            if (second >= 60) {
                minute = second / 60;
                second = second - (minute * 60);
            }
            return (minute < 10 ? "0" + minute : minute) + ":" + (second < 10 ? "0" + second : second);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "00:00";
    }

    /**
     * 录音取消,设置圆形动画归零
     */
    public void setRecordCircle(int _status) {

        // Only status 1 has an effect. It zeroes the arc but leaves the timer and the text
        // untouched.
        if (_status == 1) {
            mProgress = 0;
            invalidate();
        }
    }

    public int getmPlayTotalProgress() {
        return mPlayTotalProgress;
    }


    public void clearRecordTime() {
        // Resets only the label; the counters keep their values.
        tvRecordTime.setText("00:00");
    }


    /**
     * 清除录制进度
     */
    public void clearProgress() {
        // Neither invalidates nor cancels a running timer, so the arc catches up on the next
        // redraw.
        mPlayTotalProgress = 0;
        mPlayCurrentProgress = 0;
        mProgress = 0;
    }


    public int getmProgress() {
        return mProgress;
    }
}
