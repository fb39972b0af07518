/*
 * Puts the agreement text into the given layout's center view and hands that view to
 * ProtocolBaseDialog. Confirming stores the agreement through SharedInfoService and then calls
 * okCallback(true). Cancelling stores nothing and calls cancelCallback. The callback is optional
 * and can be set after construction, because both listeners read the field at click time.
 */
package com.privera.android.horque.protocol;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.privera.android.horque.R;

/**
 * The user agreement: shows the given view with the agreement text; agreeing is remembered.
 */
public class ProtocolDialog extends ProtocolBaseDialog {
    private final View contentView;
    private ProtocolDialogCallback callback;

    public interface ProtocolDialogCallback {
        void okCallback(boolean agreePro);

        void cancelCallback();
    }

    public ProtocolDialog(Context context, String title, View view) {
        // The agreement text is passed up and comes back as content in addContentView.
        super(context, title, context.getString(R.string.main_protocol_content));
        contentView = view;
        setOnclickListener(new BaseDialogClickListener() {
            @Override
            public void performConfirm(View view) {
                // The agreement is saved even when no callback is set.
                SharedInfoService.getInstance(mContext).setIsAgreeProtocol(true);
                if (callback != null) {
                    callback.okCallback(true);
                }
            }

            @Override
            public void performCancel(View view) {
                if (callback != null) {
                    callback.cancelCallback();
                }
            }
        });
    }

    public void setCallback(ProtocolDialogCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void addContentView() {
        ((TextView) contentView.findViewById(R.id.main_center_content)).setText(content);
        addCenterView(contentView);
    }
}
