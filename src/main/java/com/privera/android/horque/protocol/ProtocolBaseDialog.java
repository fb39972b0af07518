/*
 * A full-screen, title-less dialog that shows a title, a content area and a bottom bar with
 * confirm and cancel buttons. The constructor only stores the title and content text. onCreate
 * inflates the layout, sizes the content and bottom areas, wires the buttons and then calls
 * addContentView, which subclasses can override to fill contentLayout differently. Button clicks
 * dismiss the dialog and then report to the BaseDialogClickListener. Only cancel() notifies the
 * ICloseDlgListener.
 */
package com.privera.android.horque.protocol;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.privera.android.horque.R;

public class ProtocolBaseDialog extends Dialog {

    private static final String TAG = "ProtocolBaseDialog";
    //用户协议内容的左右间距
    private final static int centerLayoutLeftMargin = 20;
    private final static int centerLayoutRightMargin = 20;
    /**
     * All four margins are in dp and are converted to pixels in onCreate, so 20 dp at density 2.0
     * becomes 40 px.
     */
    private final static int centerLayoutBottomMargin = 1;
    private final static int centerLayoutTopMargin = 2;
    private LayoutInflater inflater;
    protected Context mContext;
    private TextView titleTv;
    protected LinearLayout contentLayout;
    protected Button confirmButton;
    protected Button cancelButton;
    private String titleContent;
    protected String content;
    private ICloseDlgListener iCloseDlgListener = null;
    protected BaseDialogClickListener onclickListener;
    /**
     * A negative value means no alpha is applied to the content text. The default of -1 leaves the
     * text's alpha unchanged.
     */
    private float contentAlpha = -1.0f;

    /**
     * @param title   标题
     * @param content 弹出内容
     */
    public ProtocolBaseDialog(Context context, String title, String content) {
        super(context, R.style.mydialog);
        this.mContext = context;
        this.titleContent = title;
        this.content = content;
    }

    /**
     * Dialog.dismiss does not go through cancel(), so the close listener fires on back-press or
     * outside-touch cancels but not on button clicks.
     */
    @Override
    public void cancel() {
        super.cancel();
        if (iCloseDlgListener != null)
            iCloseDlgListener.onCloseDlg();
    }

    /**
     * Reads the boolean "RULESLINKENABLE" from the application's manifest meta-data. If the key is
     * absent, getBoolean gives false. If the lookup throws, for example because there is no
     * meta-data bundle, the default of true is kept.
     */
    private boolean GetRulesLinkEnable(Context context) {
        boolean ret = true;
        try {
            ApplicationInfo appInfo = context
                    .getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            ret = appInfo.metaData.getBoolean("RULESLINKENABLE");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置dialog的标题为空（去掉自带Dialog的标题）
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        inflater = LayoutInflater.from(mContext);
        // 主布局
        LinearLayout view = (LinearLayout) inflater.inflate(R.layout.main_dialog_protocol, null);
        //设置布局
        setContentView(view);
        titleTv = findViewById(R.id.main_uniform_dialog_title);
        titleTv.setText(titleContent);
        contentLayout = findViewById(R.id.main_center_layout);
        // Without the center layout, nothing after this point runs, so the bottom bar, the button
        // listeners and the content are never added.
        if (contentLayout == null) {
            return;
        }
        //1根据baseView的大小设置比例
        TableLayout.LayoutParams params = new TableLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The weight of 50 against the bottom bar's weight of 1 gives nearly all spare height to
        // the content area.
        params.weight = 50;
        params.setMargins((int) UiHelper.dp2px(mContext, centerLayoutLeftMargin), (int) UiHelper.dp2px(mContext, centerLayoutTopMargin),
                (int) UiHelper.dp2px(mContext, centerLayoutRightMargin), (int) UiHelper.dp2px(mContext, centerLayoutBottomMargin));
        contentLayout.setLayoutParams(params);
        //2根据baseView的大小设置比例
        View bottomView = inflater.inflate(R.layout.main_protocol_base_dialog_bottom, null);
        // The bottom bar has a fixed height of 70 dp, for example 210 px at density 3.0.
        TableLayout.LayoutParams bottomParams = new TableLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) UiHelper.dp2px(mContext, 70));
        bottomParams.weight = 1;
        bottomParams.setMargins((int) UiHelper.dp2px(mContext, 15), (int) UiHelper.dp2px(mContext, 1),
                (int) UiHelper.dp2px(mContext, 15), (int) UiHelper.dp2px(mContext, 12));
        bottomView.setLayoutParams(bottomParams);
        view.addView(bottomView);
        confirmButton = view.findViewById(R.id.main_base_okBtn);
        cancelButton = view.findViewById(R.id.main_base_cancelBtn);
        // The clickable links are shown only when the manifest flag enables them, or when it
        // cannot be read.
        if (GetRulesLinkEnable(mContext)) {
            TextView urlText = view.findViewById(R.id.main_urltext);
            // The HTML holds two anchors whose text is rendered by Html.fromHtml.
            String htmlUrlStr = "阅读完整的：\n<a href='http://notice.example/ksAc_mob/web/notice/notice_content1.html'>《用户协议》</a>和<a href='http://notice.example/ksAc_mob/web/notice/notice_content10.html'>《产品隐私说明》</a>了解详细内容";
            urlText.setText(Html.fromHtml(htmlUrlStr));
            //使文本中的链接可以点击
            urlText.setMovementMethod(LinkMovementMethod.getInstance());
        }

        if (confirmButton != null) {
            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed before the callback runs, so a listener that reopens
                    // or reuses it sees it already closed.
                    dismiss();
                    if (onclickListener != null) {
                        onclickListener.performConfirm(v);
                    }
                }
            });
        }
        if (cancelButton != null) {
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (onclickListener != null) {
                        onclickListener.performCancel(v);
                    }
                }
            });
        }
        addContentView();
    }

    /**
     * 添加内容
     */
    protected void addContentView() {
        View contentView = inflater.inflate(R.layout.main_protocol_dialog_content, null);
        TextView textView = contentView.findViewById(R.id.main_center_content);
        textView.setText(content);
        textView.setPadding(0, 0, 0, (int) UiHelper.dp2px(mContext, 12));
        if (contentAlpha >= 0) {
            textView.setAlpha(contentAlpha);
        }
        contentLayout.addView(contentView);
    }

    //添加中間View
    protected void addCenterView(View centerView) {
        if ((contentLayout != null) && (centerView != null)) {
            contentLayout.addView(centerView);
        }
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            // For example, a 1080 px wide screen gives a dialog 972 px wide.
            attributes.width = (int) (UiHelper.getScreenWidth(mContext) * 0.9);
            window.setAttributes(attributes);
        }
    }

    /***
     * 设置标题
     *
     */
    public void setTitle(String title) {
        if (titleTv != null) {
            titleTv.setText(title);
        }else {
            Log.d(TAG, "titleTv ==null");
        }
    }

    /***
     * 设置标题
     *
     */
    @Override
    public void setTitle(int titleID) {
        if (titleTv != null) {
            titleTv.setText(titleID);
        }else {
            Log.d(TAG, "titleTv ==null");
        }
    }

    // 取消点击
    public void setICloseDlgListener(ICloseDlgListener listener) {
        this.iCloseDlgListener = listener;
    }

    public enum ButtonType {
        CONFIRM, CANCEL
    }

    /**
     * A null listener is allowed. The buttons then only dismiss the dialog.
     */
    public void setOnclickListener(BaseDialogClickListener onclickListener) {
        this.onclickListener = onclickListener;
    }

    public interface BaseDialogClickListener {
        void performConfirm(View view);

        void performCancel(View view);
    }
}
