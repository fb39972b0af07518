/*
 * Shows short text messages in a custom toast layout near the bottom of the screen, and logs each
 * message first. ToastTips is a thin front that forwards to the nested, lazily created ToastUtils
 * singleton. init must run with a Context before any show call, because inflating the view and
 * building the Toast both use that stored context. Requests from other threads are posted to a
 * main-looper Handler. Each new toast first cancels the one created before it, and failures while
 * building or showing are swallowed.
 */
package com.privera.android.horque;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.privera.android.horque.protocol.UiHelper;

public class ToastTips {
    private static final String TAG = "tips";

    public static void init(Context context) {
        ToastUtils.getInstance().init(context);
    }

    private static final int MSG_DURATION = 2000 + 990;

    public void show(String message) {
        Log.d(TAG, message);
        ToastUtils.getInstance().toast(message);
    }

    /**
     * Created eagerly at class load, so getInstance never returns null.
     */
    private static ToastTips instance = new ToastTips();


    public static ToastTips getInstance() {
        return instance;
    }


    private static class ToastUtils {
        /**
         * volatile lets the double-checked locking in getInstance publish a fully built instance
         * to other threads.
         */
        private static volatile ToastUtils mToastUtil;

        private Context mContext;
        private Toast mToast;

        /**
         * Bound to the main looper, so posted work runs on the UI thread whatever thread calls
         * toast.
         */
        private Handler mHandler = new Handler(Looper.getMainLooper());

        public static ToastUtils getInstance() {
            if (mToastUtil == null) {
                synchronized (ToastUtils.class) {
                    if (mToastUtil == null) {
                        mToastUtil = new ToastUtils();
                    }
                }
            }

            return mToastUtil;
        }

        public void toast(String message) {


            // The 68 dp offset is turned into pixels for the current screen density, and the
            // duration stays at the Builder default, LENGTH_SHORT.
            Builder builder = new Builder()
                    .gravity(Gravity.BOTTOM)
                    .yOffset((int) UiHelper.dp2px(mContext,68))
                    .toast(message);

            toast(builder);
        }

        public void toast(final Builder builder) {
            // Toast work has to run on the UI thread, so a call from the main thread runs at once
            // and any other call is queued.
            if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
                innerToast(builder);
            } else {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        innerToast(builder);
                    }
                });
            }
        }

        private void init(Context context) {
            mContext = context;
        }

        private void innerToast(Builder builder) {
            if (builder == null) return;
            // Cancelling first means a quick run of messages replaces the previous toast instead
            // of queueing behind it.
            innerCancelToast();

            try {
                createView(builder);
                if (builder.view == null) return;

                mToast = new Toast(mContext);
                mToast.setView(builder.view);
                mToast.setGravity(builder.gravity, builder.xOffset, builder.yOffset);
                mToast.setDuration(builder.duration);
                mToast.show();

            } catch (Throwable e) {

            }
        }


        private void createView(Builder builder) {
            // A view the caller supplied is used as it is, and message is then ignored.
            if (builder.view == null) {
                builder.view = View.inflate(mContext, R.layout.main_toast_custom, null);
                TextView tv_toast = builder.view.findViewById(R.id.tv_toast);
                tv_toast.setText(builder.message);

            }
        }
        private void innerCancelToast() {
            try {
                if (mToast != null) {
                    mToast.cancel();
                }
            } catch (Throwable e) {

            }
        }
        public static class Builder {
            private int gravity = Gravity.CENTER;
            private int xOffset;
            private int yOffset;
            private int duration = Toast.LENGTH_SHORT;
            private String message;
            private View view;

            public Builder duration(int duration) {
                // A value other than the two Toast lengths keeps the current duration.
                if (duration == Toast.LENGTH_SHORT || duration == Toast.LENGTH_LONG) {
                    this.duration = duration;
                }

                return this;
            }

            public Builder gravity(int gravity) {
                this.gravity = gravity;
                return this;
            }

            public Builder toast(String message) {
                this.message = message;
                return this;
            }

            public Builder view(View view) {
                this.view = view;
                return this;
            }

            public Builder xOffset(int xOffset) {
                this.xOffset = xOffset;
                return this;
            }

            public Builder yOffset(int yOffset) {
                this.yOffset = yOffset;
                return this;
            }
        }
    }

}
