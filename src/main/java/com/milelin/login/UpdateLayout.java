/*
 * Inflates and styles the update prompt: a header image, title, hidden progress bar, message and
 * confirm and cancel buttons. It turns button taps into two events for its owner. onCreateLayout
 * wraps each inflated child in a control object and sends all label clicks to onTextViewClick.
 * That method raises notifyConfirm with the confirm button's current text, or notifyCancel. A
 * one-shot layout listener on the icon sizes the header from the measured widths. Listener/tag
 * pairs are set and read under this object's monitor.
 */
package com.milelin.login;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.receiver.AndroidLayout;
import app.receiver.AndroidView;
import app.receiver.AndroidViewGroup;
import app.receiver.Dimens;
import app.receiver.FrameContainer;
import app.receiver.IconView;
import app.receiver.LabelView;
import app.receiver.LinearContainer;
import app.receiver.ProgressBarView;
import app.receiver.ProgressControl;

public class UpdateLayout extends AndroidLayout {
    protected FrameContainer frame;
    public LinearContainer contentBox;
    protected LinearContainer imageBox;
    protected IconView imageView;

    public LabelView titleView;

    protected ProgressControl progressView;


    public LabelView messageView;

    public LabelView confirmButton;
    public LabelView cancelButton;



    /**
     * Also decoded by adjustLayoutSize, so the bitmap size used there matches the drawable shown.
     */
    protected static final int iconRes = R.drawable.gx;

    protected static final int backgroundRes = R.drawable.yuanjiao_15_baise;
    protected static final int buttonRes = R.drawable.wm_gxan;


    private ClickListener clickListener;
    private int clickListenerTag;
    private CancelListener cancelListener;
    private int cancelListenerTag;

    /**
     * Returns null if inflation throws or if the root is not a LinearLayout. Otherwise each child
     * found by id is wrapped in its control class, initialized, styled and wired up before the
     * root is returned.
     */
    @Override
    protected LinearLayout onCreateLayout() {
        View fileView;


        try
        {
            fileView = LayoutInflater.from(this.m_context).inflate(R.layout.rg_n29405, null);
        }
        catch (Exception e)
        {
            return null;
        }

        if (fileView != null && fileView instanceof LinearLayout)
        {
            this.frame = new FrameContainer(this.m_context, (FrameLayout) fileView.findViewById(R.id.rg_n29409));
            this.frame.onInitControlContent(this.m_context, null);
            this.frame.setVisibility(View.VISIBLE);
            this.contentBox = new LinearContainer(this.m_context, (LinearLayout) fileView.findViewById(R.id.rg_n29410));
            this.contentBox.onInitControlContent(this.m_context, null);
            this.contentBox.setBackgroundResource(backgroundRes);
            this.titleView = new LabelView(this.m_context, (TextView) fileView.findViewById(R.id.rg_n29411));
            this.titleView.onInitControlContent(this.m_context, null);
            this.titleView.setTextColor(0xFF0F0F0F);
            this.titleView.setTextSize(20.0d);
            this.titleView.setBold(true);
            this.titleView.setOnClickListener(new AndroidView.OnClickListener(){

                @Override
                public int dispatch(AndroidView view, int tag) {
                    return UpdateLayout.this.onTextViewClick((LabelView)view, tag);
                }


            }, 0);

            this.progressView = new ProgressControl(this.m_context, (ProgressBarView) fileView.findViewById(R.id.rg_n29412));
            this.progressView.onInitControlContent(this.m_context, null);
            // Hidden here, and nothing in this class shows it again.
            this.progressView.setShown(false);
            this.messageView = new LabelView(this.m_context, (TextView) fileView.findViewById(R.id.rg_n29413));
            this.messageView.onInitControlContent(this.m_context, null);
            this.messageView.setTextColor(0xFF999999);

            this.messageView.setLineSpacing(6.0d);
            this.messageView.setTextSize(18.0d);
            this.messageView.setOnClickListener(new AndroidView.OnClickListener(){

                @Override
                public int dispatch(AndroidView view, int tag) {
                    return UpdateLayout.this.onTextViewClick((LabelView)view, tag);
                }


            }, 0);

            // This button's text is passed out as the event name, so whatever the dialog writes
            // here decides what the next tap does.
            this.confirmButton = new LabelView(this.m_context, (TextView) fileView.findViewById(R.id.rg_n29414));
            this.confirmButton.onInitControlContent(this.m_context, null);
            this.confirmButton.setClickable(true);
            this.confirmButton.setBackgroundResource(buttonRes);
            this.confirmButton.setTextColor(Color.WHITE);
            this.confirmButton.setTextSize(16.0d);
            this.confirmButton.setOnClickListener(new AndroidView.OnClickListener(){

                @Override
                public int dispatch(AndroidView view, int tag) {
                    return UpdateLayout.this.onTextViewClick((LabelView) view, tag);
                }


            }, 0);
            this.cancelButton = new LabelView(this.m_context, (TextView) fileView.findViewById(R.id.rg_n29415));
            this.cancelButton.onInitControlContent(this.m_context, null);
            this.cancelButton.setTextColor(0xFF666666);
            this.cancelButton.setTextSize(16.0d);
            this.cancelButton.setClickable(true);
            this.cancelButton.setOnClickListener(new AndroidView.OnClickListener(){

                @Override
                public int dispatch(AndroidView view, int tag) {
                    return UpdateLayout.this.onTextViewClick((LabelView) view, tag);
                }


            }, 0);

            //图片显示区域
            this.imageBox = new LinearContainer(this.m_context, (LinearLayout) fileView.findViewById(R.id.rg_n29416));
            this.imageBox.onInitControlContent(this.m_context, null);

            this.imageBox.setBackgroundResource(R.drawable.yuanjiao_15_jianbian);

            this.imageView = new IconView(this.m_context, (ImageView) fileView.findViewById(R.id.rg_n29417));
            this.imageView.onInitControlContent(this.m_context, null);
            this.imageView.setImageResource(iconRes);
            this.imageView.setScaleType(1);
            // Listening must be on for the layout listener to fire; adjustLayoutSize switches it
            // off again.
            this.imageView.setLayoutListening(true);
            this.imageView.setOnLayoutListener(new AndroidView.OnLayoutListener(){

                @Override
                public int dispatch(AndroidView view, int tag) {
                    return UpdateLayout.this.adjustLayoutSize((IconView)view, tag);
                }


            }, 0);

        } else {
            return null ;
        }


        return (LinearLayout)fileView;
    }

    /**
     * Title and message clicks also arrive here but fall through; only the two buttons produce
     * events.
     */
    protected int onTextViewClick(LabelView view, int tag){

        if (view == this.confirmButton){

            notifyConfirm(String.valueOf(view.GetTextView().getText()));
        }else if(view == this.cancelButton)
        {
            this.notifyCancel();
        }
        return 0;
    }

    /**
     * The listener and tag are copied under the lock and dispatched outside it; the result is 0
     * when no listener is set.
     */
    public int notifyConfirm(String eventName) {
        ClickListener eventListener;
        int eventListenerTag;
        synchronized(this) {
            eventListener = this.clickListener;
            eventListenerTag = this.clickListenerTag;
        }

        return eventListener == null ? 0 : eventListener.dispatch(this, eventListenerTag, eventName);
    }


    public int notifyCancel() {
        CancelListener eventListener;
        int eventListenerTag;
        synchronized(this) {
            eventListener = this.cancelListener;
            eventListenerTag = this.cancelListenerTag;
        }

        return eventListener == null ? 0 : eventListener.dispatch(this, eventListenerTag);
    }


    /**
     * Turning listening off first makes this run only once. The height keeps the icon's aspect
     * ratio against the frame width: a 900-pixel frame with a 600×300 icon gives 450. The image
     * box is 30dp shorter and is pushed down 30dp, and the title's top margin is new_height minus
     * 30dp.
     */
    protected int adjustLayoutSize(IconView view, int tag) {
        if(view == this.imageView)
        {
            view.setLayoutListening(false);
            int realImageWidth = DisplayUtil.loadBitmap(iconRes).getWidth();
            int realImageHeight = DisplayUtil.loadBitmap(iconRes).getHeight();
            int new_height = this.frame.GetView().getMeasuredWidth() * realImageHeight / realImageWidth;


            this.imageView.setSize(this.contentBox.GetView().getMeasuredWidth(), new_height);

            this.imageBox.setSize(this.contentBox.GetView().getMeasuredWidth(), new_height - ((int)Dimens.toDp(30.0)));

            this.imageBox.setMarginTop((int)Dimens.toDp(30.0));
            this.titleView.setMarginTop(new_height - ((int)Dimens.toDp(30.0)));

        }
        return 0;
    }



    /**
     * Makes the root visible and sets it to fill the parent in both width and height.
     */
    @Override
    public void onAddToParent(AndroidViewGroup parent, Object newParams, Object oldParams) {
        super.onAddToParent(parent, newParams, oldParams);

        this.getRootView().setVisibility(View.VISIBLE);

        this.getRootView().setSize(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
    }
    public void setClickListener(ClickListener listener, int tag) {
        synchronized(this) {
            this.clickListener = listener;
            this.clickListenerTag = tag;
        }
    }
    public void setCancelListener(CancelListener listener, int tag) {
        synchronized(this) {
            this.cancelListener = listener;
            this.cancelListenerTag = tag;
        }
    }

    public interface CancelListener
        {
            int dispatch(UpdateLayout view, int tag);
        }



    public interface ClickListener
        {
            int dispatch(UpdateLayout view, int tag, String eventName);
        }
}
