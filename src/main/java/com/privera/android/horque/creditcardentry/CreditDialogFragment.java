/*
 * Shows one order's title, price, currency and id, and collects a card number, expiry, security
 * code and holder. A background thread posts these with the order fields as a URL-encoded form to
 * linkUrl. The result reaches callBack on the main thread with the codes the class comment lists.
 * The OK button checks only that every field is non-blank. It does not dismiss the dialog, so the
 * dialog stays open while the payment runs and after it answers.
 */
package com.privera.android.horque.creditcardentry;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.privera.android.horque.CardConfirmCallBack;
import com.privera.android.horque.R;
import com.privera.android.horque.Utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Takes a card for one order and sends the payment to the gateway at linkUrl. The callback gets
 * 0 when the gateway accepts, 1 for the cancel button, 2 for a card field left empty, 3 when the
 * dialog is cancelled and 4 when the gateway refuses or can't be reached.
 */
public class CreditDialogFragment extends DialogFragment {
    private final String orderID;
    private final String currency;
    private final String linkUrl;
    private final String title;
    private final String productID;
    private final String price;
    private final CardConfirmCallBack callBack;

    public CreditDialogFragment(String orderID, String currency, String linkUrl, String title,
                                String productID, String price, CardConfirmCallBack callBack) {
        this.orderID = orderID;
        this.currency = currency;
        this.linkUrl = linkUrl;
        this.title = title;
        this.productID = productID;
        this.price = price;
        this.callBack = callBack;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.custom_dialog_layout, container, false);
        ((TextView) view.findViewById(R.id.goods_info_text)).setText(title + "  " + price + " " + currency);
        ((TextView) view.findViewById(R.id.goods_orderid_text)).setText(orderID);
        EditText card = view.findViewById(R.id.cc_card);
        EditText expiry = view.findViewById(R.id.cc_exp);
        EditText securityCode = view.findViewById(R.id.cc_ccv);
        EditText holder = view.findViewById(R.id.card_holder_text);
        view.findViewById(R.id.cardbtn_cancel).setOnClickListener(v -> {
            // dismiss does not trigger onCancel, so only code 1 is reported here, not 3 as well.
            dismiss();
            callBack.cardCallback(1, "canceled");
        });
        view.findViewById(R.id.cardbtn_ok).setOnClickListener(v -> {
            // names and fields share their order, and only the first blank field is reported. For
            // example, a filled card number with a blank expiry gives code 2 and "missing expiry
            // date".
            String[] names = {"card number", "expiry date", "security code", "card holder"};
            EditText[] fields = {card, expiry, securityCode, holder};
            for (int i = 0; i < fields.length; i++) {
                if (fields[i].getText().toString().trim().isEmpty()) {
                    callBack.cardCallback(2, "missing " + names[i]);
                    return;
                }
            }
            // The text is read here on the main thread, before the worker starts, and left
            // untrimmed. encode trims it.
            String[] values = {card.getText().toString(), expiry.getText().toString(),
                    securityCode.getText().toString(), holder.getText().toString()};
            // The network call must not run on the main thread.
            new Thread(() -> pay(values)).start();
        });
        return view;
    }

    private static String encode(String value) throws UnsupportedEncodingException {
        // A null value becomes an empty parameter, and surrounding spaces are dropped before
        // encoding.
        return URLEncoder.encode(value == null ? "" : value.trim(), "UTF-8");
    }

    /** Sends the payment; runs off the main thread and answers on it. */
    private void pay(String[] card) {
        int code;
        String reply;
        try {
            // card holds the values in the order of the values array: number, expiry, security
            // code, holder.
            String form = "orderId=" + encode(orderID) + "&productId=" + encode(productID)
                    + "&price=" + encode(price) + "&currency=" + encode(currency)
                    + "&cardNumber=" + encode(card[0]) + "&expiry=" + encode(card[1])
                    + "&securityCode=" + encode(card[2]) + "&holder=" + encode(card[3]);
            HttpURLConnection connection = (HttpURLConnection) new URL(linkUrl).openConnection();
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
            int status = connection.getResponseCode();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            // Only 200 counts as accepted, so a 201 also gives 4. The error body is read only on
            // failure. getErrorStream can return null, which leaves the body empty.
            InputStream in = status == HttpURLConnection.HTTP_OK ? null : connection.getErrorStream();
            if (in != null) {
                Utils.copy(in, body);
            }
            code = status == HttpURLConnection.HTTP_OK ? 0 : 4;
            // On success the message is the order id. On failure it is the status and the error
            // body, for example "payment refused (402): declined".
            reply = code == 0 ? orderID : "payment refused (" + status + "): " + body.toString("UTF-8");
        } catch (Exception e) {
            code = 4;
            // Any exception, including a malformed linkUrl, is reported as unreachable.
            reply = "payment gateway unreachable: " + e.getMessage();
        }
        final int result = code;
        final String message = reply;
        // The callback is posted to the main thread so it can touch the UI.
        new Handler(Looper.getMainLooper()).post(() -> callBack.cardCallback(result, message));
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        // Reports 3 whenever the dialog is cancelled rather than dismissed, such as by the back
        // key.
        callBack.cardCallback(3, "canceled");
    }
}
