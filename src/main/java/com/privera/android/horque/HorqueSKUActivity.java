/*
 * Abstract activity that takes string-keyed message bundles from native code and turns them into
 * card payments, Google sign-in and tracker events, reporting each outcome back through
 * NativeBindings. SKUMessageHandler.SKUProcessBundle reads the "what" key and its "arg0".."argN"
 * values. A purchase message stores the product details in fields, then doPay shows a card-entry
 * dialog, and the dialog's callback codes become completed or canceled messages. Sign-in uses a
 * client built in onCreate, a launcher for the interactive flow and handleGoogleLogin, which
 * caches the account name, id and token for later query messages. Permission handling is left to
 * subclasses through the abstract methods.
 */
package com.privera.android.horque;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.privera.android.horque.creditcardentry.CreditDialogFragment;
import com.my.tracker.MyTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class HorqueSKUActivity extends FragmentActivity {
	private static String TAG = "qq";
	/**
	 * Static, so these values outlive a recreated activity within the same process; onCreate
	 * resets both each time it runs.
	 */
	private static int initSDKCount = 0;
	private static boolean sdkChecked = false;

	/**
	 * State for the single payment in progress: a new COMMERCE_PURCHASE overwrites every field,
	 * and the pay callbacks read them back when reporting.
	 */
	private String mPurchaseUUID = "";
	private String mOrderID = "";
	private String mProductID = "";
	private String mProductPrice = "";
	private String mProductTitle = "";

	public abstract boolean HasPermission(String permission);
	public abstract void RequestPermissions(String[] permission, int requestCode);
	public abstract boolean IsPermissionValid(String permission);
	
	
	/**
	 * When this is true at destruction, onDestroy kills the whole process; onCreate sets it back
	 * to false.
	 */
	private boolean mRealExit = false;
	/**
	 * Starts true; the first "TitleAwake" tag clears it, so only that first tag takes the branch
	 * that resets it.
	 */
	private boolean mNeedCheckPurches = true;
	protected class SKUMessageHandler extends Handler{
		/**
		 * Returns true only for messages it acts on here; it returns false for a missing "what"
		 * key, for unknown messages and for several recognized ones, which are then left
		 * unclaimed.
		 */
		protected boolean SKUProcessBundle(Bundle data) {
			String messageContent = data.getString("what");
			if (messageContent == null) {
				return false;
			}

			if (messageContent.equals("VERIFY_GOOGLE_IABHELPER")) {
				return false;
			}
    		else if (messageContent.equals("COMMERCE_CHECK_AVAILABLE")) {
				// Answers the availability check at once with true; nothing is queried first.
				NativeBindings.SendNativeMessage("COMMERCE_CHECK_AVAILABLE_COMPLETED", true);
			}
    		else if (messageContent.equals("COMMERCE_PRODUCT_INFO_REQUEST")) {
    		}
    		else if (messageContent.equals("QUERYPURCHASES")) {
    		}
    		else if (messageContent.equals("COMMERCE_CONSUME_PURCHASE2")) {
    		    // Looks up the order id kept for this product; a product with no entry in mOrders
    		    // gives null.
    		    String product = data.getString("arg0");
    		    String oid = mOrders.get(product);


    		}
    		else if (messageContent.equals("COMMERCE_PURCHASE")) {
    		    String product = data.getString("arg0");
				// A fresh random UUID per purchase, which tags the later completed or canceled
				// message for this purchase.
				String oid = NativeBindings.GetUUID();
				Log.e(TAG,"dopay="+product+","+oid);
				mPurchaseUUID = oid;
				mProductID = product;
				// arg1 must parse as a float in doPay; arg2 becomes the title shown in the payment
				// dialog.
				mProductPrice = data.getString("arg1");
				mProductTitle = data.getString("arg2");

				// The UUID is posted as this call's result before the dialog opens, so the native
				// side has the id before any pay callback can fire.
				NativeBindings.PostNativeResult(oid);
				HorqueSKUActivity.this.doPay();



    		}
    		else if (messageContent.equals("GET_CROSS_CLIENT_TOKEN")) {
				return false;
			}
    		else if (messageContent.equals("SHOWEXITDIALOG")) {
				showExitDialog();
			}
    		else if (messageContent.equals("SHOW_GAME_TAG")) {
    			// Calling equals on the constant keeps a missing arg0 from throwing; it simply
    			// fails to match.
    			if("TitleAwake".equals(data.getString("arg0"))) {
    				if(mNeedCheckPurches) {
    					mNeedCheckPurches = false;
    					return false;
    				}
				}

				if("TitleCome".equals(data.getString("arg0"))) {
					// The user id is set before the login event is tracked, so the event carries
					// the current team id.
					String userID = NativeBindings.GetCurrentTeamID();
					MyTracker.getTrackerParams().setCustomUserId(userID);
					MyTracker.trackEvent("login");
					return false;
				}

				if("lvup".equals(data.getString("arg0"))) {
					MyTracker.trackLevelEvent();
				}
				return false;
    		}
			else if (messageContent.equals("LAUNCH_REVIEW")) {

				showReviewFlow();

			}
			else if(messageContent.equals("GOOGLE_IS_LOGGED_IN")) {
				// The id is "" both before sign-in and after sign-out, so emptiness is the
				// logged-in test.
				NativeBindings.PostNativeResult(!googlePlayerId.isEmpty());
			}else if(messageContent.equals("GOOGLE_SIGN_IN")) {
				loginGoogle();
			}
			else if(messageContent.equals("GOOGLE_SIGN_OUT")) {
				googleSignOut();
			}else if(messageContent.equals("GOOGLE_GET_USER_NAME")) {
				NativeBindings.PostNativeResult(googlePlayerName);
			}else if(messageContent.equals("GOOGLE_GET_USER_ID")) {
				NativeBindings.PostNativeResult(googlePlayerId);
			}else if(messageContent.equals("GOOGLE_GET_AUTH_TOKEN")) {
				NativeBindings.PostNativeResult(googleToken);
			}else {
				return false;
			}
    		
    		return true;
    	}
		
		public void PostMessage(final String message, long delay, Object... data) {
		}
		
	}
	
	
    
 /**
  * Request code for the startup permission request; onRequestPermissionsResult matches on it.
  */
 private final int PERMISSION_RESPONSE_STARTUP = 200;

    private List<String> mSKUPermissions = new ArrayList<String>();

    protected  void PostMessage(String message, long delay, Object... data){}

    protected void StaticInit() {

    }

    /**
     * Clearing first keeps a second onCreate from requesting the same entries twice. The request
     * goes through the subclass's RequestPermissions with code 200.
     */
    protected void initPermissions() {
        mSKUPermissions.clear();

        String[] array = new String[mSKUPermissions.size()];
        RequestPermissions(mSKUPermissions.toArray(array), PERMISSION_RESPONSE_STARTUP);
    }

    protected void showReviewFlow() {

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

    @Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Display-cutout mode exists only from API 28, so older devices skip the whole block.
		if(Build.VERSION.SDK_INT >= 28 ) {
			View decorView = getWindow().getDecorView();
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
			getWindow().setAttributes(lp);


	        // Lets content lay out behind the status bar while keeping insets stable when system
	        // bars show or hide.
	        int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN|View.SYSTEM_UI_FLAG_LAYOUT_STABLE;

	        decorView.setSystemUiVisibility(option);
		}

        initSDKCount = 0;
        sdkChecked = false;

        initPermissions();

		mRealExit = false;

		// The client must exist before any sign-in, sign-out or login message arrives, because
		// those paths use mGoogleSignInClient directly.
		initGoogleSignInClient();
		doLogin();
	}

	public void doLogin() {

	}

    /**
     * Null until onCreate builds it.
     */
    private GoogleSignInClient mGoogleSignInClient;
    /**
     * Keyed by product id; read when a consume message arrives.
     */
    private Map<String,String> mOrders = new HashMap<String,String>();

	/**
	 * Asks for an ID token issued for the server client id in resources, plus the email, so
	 * getIdToken on the resulting account has a value.
	 */
	private void initGoogleSignInClient() {
		// Configure Google Sign In
		GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
				.requestIdToken(getString(R.string.server_client_id))
				.requestEmail()
				.build();

		// Build the Google Sign In client with the signin options
		mGoogleSignInClient = GoogleSignIn.getClient(this, gso);
	}
	/**
	 * Registered in a field initializer because androidx requires result launchers to be
	 * registered before the activity is started.
	 */
	private ActivityResultLauncher<Intent> mSignInLauncher = registerForActivityResult(
			new ActivityResultContracts.StartActivityForResult(),
			result -> {
				// Any non-OK code, for example the user backing out of the account picker, takes
				// the error-toast branch.
				if(result.getResultCode()==RESULT_OK) {
					Task<GoogleSignInAccount> task =
							GoogleSignIn.getSignedInAccountFromIntent(result.getData());
					try {
						GoogleSignInAccount googleAccount = task.getResult(ApiException.class);
						handleGoogleLogin( googleAccount);
					} catch (ApiException e) {
						Log.e("AAAAA", e.getMessage());
						Toast.makeText(HorqueSKUActivity.this,"Connect Google Play Error!",Toast.LENGTH_LONG).show();
					}
				}else {
					Toast.makeText(HorqueSKUActivity.this,"Sign in Google Play Error!",Toast.LENGTH_LONG).show();
					Log.e("AAAAA", "aaaaaa:"+result.getResultCode()+String.valueOf(result.getData()));
				}
			}
	);
	private void googleSignIn() {
		Intent signInIntent = mGoogleSignInClient.getSignInIntent();
		mSignInLauncher.launch(signInIntent);
	}

	/**
	 * The cached fields are cleared in the completion listener whether or not sign-out succeeded,
	 * and the native side is then told the player logged out.
	 */
	private void googleSignOut() {
		mGoogleSignInClient.signOut()
				.addOnCompleteListener(this, new OnCompleteListener<Void>() {
					@Override
					public void onComplete(@NonNull Task<Void> task) {
						googlePlayerId = "";
						googleToken = "";
						googlePlayerName = "";
						NativeBindings.SendNativeMessage("GOOGLE_LOGGED_OUT");
					}
				}
			);
	}

	/**
	 * A silent sign-in result goes back into handleGoogleLogin, and an ApiException is passed on
	 * as null, which reports a failed login.
	 */
	private void refreshIdToken() {
		// Attempt to silently refresh the GoogleSignInAccount.
		mGoogleSignInClient.silentSignIn()
				.addOnCompleteListener(this, new OnCompleteListener<GoogleSignInAccount>() {
					@Override
					public void onComplete(@NonNull Task<GoogleSignInAccount> task) {
						try {
							GoogleSignInAccount googleAccount = task.getResult(ApiException.class);
							handleGoogleLogin(googleAccount);
						} catch (ApiException e) {
							Log.e(TAG, "handleSignInResult:error", e);
							handleGoogleLogin(null);
						}
					}
				});
	}

	/**
	 * Cached for the GOOGLE_GET_* queries; empty strings mean no one is signed in.
	 */
	private String googlePlayerName = "";
	private String googlePlayerId = "";
	private String googleToken = "";
	/**
	 * A live account is cached and reported with its id, name and token. An expired one triggers a
	 * silent refresh that re-enters this method. A null account reports failure with empty
	 * strings.
	 */
	private void handleGoogleLogin(GoogleSignInAccount account) {
		if(account != null && !account.isExpired() ) {
			googleToken = account.getIdToken();
			googlePlayerId = account.getId();
			googlePlayerName = account.getDisplayName();
			NativeBindings.SendNativeMessage("GOOGLE_LOGGED_IN", true, googlePlayerId, googlePlayerName, googleToken);
		} else if ( account != null) {
			refreshIdToken();
		} else {
			Log.e(TAG, "Login Failed");
			NativeBindings.SendNativeMessage("GOOGLE_LOGGED_IN", false, "", "", "");
		}
	}

	/**
	 * A cached last account skips the sign-in UI; only when there is none does the interactive
	 * intent launch.
	 */
	private void loginGoogle() {
		GoogleSignInAccount lastAccount = GoogleSignIn.getLastSignedInAccount(this);
		if(lastAccount == null) {
			googleSignIn();
		}else {
			handleGoogleLogin(lastAccount);
		}
	}

	protected void addViewToSelf(ViewGroup gl) {

	}

	protected void vendorInitOver() {

	}

	protected void showExitDialog() {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		Log.e(TAG,"onBackPressed");
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// killProcess ends this process immediately, so nothing after super.onDestroy runs in it.
		if(mRealExit) {
            int pid = android.os.Process.myPid();
            android.os.Process.killProcess(pid);
		}
	}

	/**
	 * Sends the product id, the purchase UUID and the order id from doPay, in that order.
	 */
	private void paySuccess(String temporaryID) {
		NativeBindings.SendNativeMessage("COMMERCE_PURCHASE_COMPLETED", mProductID, mPurchaseUUID, temporaryID);

	}

	/**
	 * The argument is used only as the analytics "response" value; every caller shown passes "".
	 */
	private void payCancel(String string) {
		NativeBindings.SendNativeMessage("COMMERCE_PURCHASE_CANCELED", mPurchaseUUID, false, false);
		NativeBindings.SendNativeMessage("ANALYTIC_EVENT", "iab_error", "type", "purchasing_cancelled", "response", string);
		

	}

	/**
	 * Differs from payCancel in the second canceled argument and in the analytics error type.
	 */
	private void payFailed() {
		NativeBindings.SendNativeMessage("COMMERCE_PURCHASE_CANCELED", mPurchaseUUID, true, false);
		NativeBindings.SendNativeMessage("ANALYTIC_EVENT", "iab_error", "type", "billing_purchasing_error");
	}

	/**
	 * Guards code 3, so a dismissal reported after success, cancel or error does not send a second
	 * cancel.
	 */
	private boolean isPaying = false;
	private CreditDialogFragment dialogFragment;
	/**
	 * The order id is created by native code for each payment, and the currency is fixed to USD.
	 */
	private void doPay() {
		isPaying = true;
		mOrderID = NativeBindings.CreateOrderID();

		// The price goes through a float and back to text: "0.99" stays "0.99", while "1" becomes
		// "1.0".
		float payMoney = Float.valueOf(mProductPrice);
		String linkUrl = NativeBindings.GetCurrentPrivateCode();
		dialogFragment = new CreditDialogFragment(mOrderID,"USD",linkUrl,mProductTitle,mProductID,String.valueOf(payMoney),new CardConfirmCallBack(){
			@Override
			public void cardCallback(int code,String string) {

				Log.e(TAG,string);
				switch (code) {
					// Success reports the order id, closes the dialog and ends the payment.
					case 0:
						paySuccess(mOrderID);
						Toast.makeText(HorqueSKUActivity.this,"iap success",Toast.LENGTH_LONG).show();
						dialogFragment.dismiss();
						isPaying = false;
						break;
					// Reports a cancel and ends the payment but leaves the dialog to close itself.
					case 1:
						payCancel("");
						Toast.makeText(HorqueSKUActivity.this,""+string,Toast.LENGTH_LONG).show();
						isPaying = false;
						break;
					// Only shows the error; isPaying stays true and the dialog stays open.
					case 2:
						Toast.makeText(HorqueSKUActivity.this,"error:"+string,Toast.LENGTH_LONG).show();
						break;
					// Cancels only while a payment is still open and the dialog allows it;
					// otherwise the code is ignored.
					case 3:
						Log.e(TAG,isPaying+","+(dialogFragment!=null)+","+dialogFragment.isCancelable());
						if(isPaying) {

							if(dialogFragment!=null&&dialogFragment.isCancelable()) {
								payCancel("");
								dialogFragment.dismiss();
								isPaying = false;
							}
						}
						break;
					// Reports a cancel, shows the error and closes the dialog.
					case 4:
						payCancel("");
						Toast.makeText(HorqueSKUActivity.this,"error:"+string,Toast.LENGTH_LONG).show();
						isPaying = false;
						dialogFragment.dismiss();
					break;
				}
			}
		});
		dialogFragment.show(HorqueSKUActivity.this.getSupportFragmentManager(),"creditDialog");
		// Set after show, so the dialog can be dismissed by the user from the moment it appears.
		dialogFragment.setCancelable(true);
	}

	/**
	 * Exceptions from the native call are caught, so a failure here is only logged.
	 */
	private void bufaProduct(String productID,String orderID) {
		try {
			NativeBindings.SendNativeMessage("COMMERCE_PURCHASE_BUFA", orderID, productID,"");
		}catch(Exception e) {
			Log.e(TAG,"bufaProduct"+e.toString());
		}
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] results)
    {
        super.onRequestPermissionsResult(requestCode, permissions, results);
        
        // The platform gives empty arrays when a permission request is interrupted, so there is
        // nothing to read.
        if (permissions.length == 0) {
            return;
        }
        
        if (requestCode == PERMISSION_RESPONSE_STARTUP) {
            for (int i=0; i<permissions.length; i++) {
                String permission = permissions[i];
                int result = results[i];
            }


        }
    }

}
