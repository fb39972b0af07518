/*
 * Base FragmentActivity for the welcome screen. Its onCreate adds nothing beyond the superclass.
 * doPay shows a card-entry dialog built from fixed sample values, logs the order id it returns,
 * and marks the dialog non-cancelable.
 */
package com.privera.android.horque;

import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.privera.android.horque.creditcardentry.CreditDialogFragment;

public class WelcomBaseActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
    private void doPay()
    {


        CreditDialogFragment creditDialogFragment = new CreditDialogFragment("aaa",
                "RUB",
                "aaa",
                "a",
                "mProductID",
                "0.1",
                new CardConfirmCallBack() {
                    @Override
                    public void cardCallback(int result, String orderID) {
                        // Only the order id is logged, and result is ignored.
                        Log.e("qq",orderID);

                    }
                });
        creditDialogFragment.show(this.getSupportFragmentManager(), "creditDialog");
        creditDialogFragment.setCancelable(false);

    }
}
