/*
 * A full-screen translucent dialog that shows one text field with a confirm button along the
 * bottom edge and sends the entered text to native code. The constructor only stores the settings.
 * onCreate builds the views, maps the integer mode, flag and return-key codes to Android input
 * types and IME actions, adds length and character filters, and opens the soft keyboard after a
 * short delay. Confirming, either with the button or with the keyboard action, sends
 * KEYBOARD_COMPLETED with the text, hides the keyboard, dismisses the dialog and clears the
 * activity's mInputDialog field. Back on the field sends KEYBOARD_CANCELED instead. Every exit
 * path casts the context to HorqueActivity.
 */
package com.privera.android.horque;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.method.DigitsKeyListener;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class EMEditBoxDialog extends Dialog
{


	private EditText mInputEditText;
    private boolean  mIsMultiline;

	private final String mTitle;
	private final String mMessage;
	/**
	 * These integer codes are matched in onCreate against the constant groups declared below.
	 */
	private final int mInputMode;
	private final int mInputFlag;
	private final int mReturnType;
	private final int mMaxLength;
	Context hContext;
	private final boolean bDigitsKey;

	/**
	 * Input mode codes. A value outside 0–6 matches no case and leaves mInputModeConstraints at
	 * zero.
	 */
	private final int kEditBoxInputModeAny 			    		= 0;
	private final int kEditBoxInputModeEmailAddr	   		= 1;
	private final int kEditBoxInputModeNumeric   			= 2;
	private final int kEditBoxInputModePhoneNumber    = 3;
	private final int kEditBoxInputModeUrl 			      = 4;
	private final int kEditBoxInputModeDecimal  		  = 5;
	private final int kEditBoxInputModeSingleLine		  = 6;

	/**
	 * Input flag codes. Any other value leaves mInputFlagConstraints at zero, which adds no flags.
	 */
	private final int kEditBoxInputFlagPassword 		  				  = 0;
	private final int kEditBoxInputFlagSensitive				  		  = 1;
	private final int kEditBoxInputFlagInitialCapsWord	  	      = 2;
	private final int kEditBoxInputFlagInitialCapsSentence 	      = 3;
	private final int kEditBoxInputFlagInitialCapsAllCharacters   = 4;

	/**
	 * Return-key codes. An unknown value gets IME_ACTION_NONE, the same as code 0.
	 */
	private final int kKeyboardReturnTypeDefault 			  = 0;
	private final int kKeyboardReturnTypeDone 			      = 1;
	private final int kKeyboardReturnTypeSend 			      = 2;
	private final int kKeyboardReturnTypeSearch 				  = 3;
	private final int kKeyboardReturnTypeGo 			          = 4;


	/**
	 * Both are filled in onCreate and ORed together into the field's input type.
	 */
	private int mInputModeConstraints;
	private int mInputFlagConstraints;


	public EMEditBoxDialog(Context context, String hint, String message, int inputMode, int inputFlag, int returnType, int maxLength, boolean bDigitsKey)
	{
		super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		this.mTitle = hint;
		this.mMessage = message;
		this.mInputMode = inputMode;
		this.mInputFlag = inputFlag;
		this.mReturnType = returnType;
		this.mMaxLength = maxLength;
		hContext = context;
        this.bDigitsKey = bDigitsKey;
	}

	/**
	 * Multiplies dips by the screen density and rounds the result. For example, 1 dip at density
	 * 2.75 gives round(2.75) = 3 px.
	 */
	private int convertDipsToPixels(float dipValue) {
		DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
		return Math.round(dipValue * metrics.density);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Half-transparent black backdrop
		getWindow().setBackgroundDrawable(new ColorDrawable(Integer.MIN_VALUE));

		RelativeLayout layout = new RelativeLayout(getContext());
		FrameLayout.LayoutParams containerLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

		// onKeyPreIme sees the key before the keyboard does, so releasing Back cancels the whole
		// input rather than only hiding the keyboard.
		mInputEditText = new EditText(getContext()) {
			@Override
			public boolean onKeyPreIme(int keyCode, KeyEvent event) {
				// Only the ACTION_UP half of Back acts, so one press and release sends
				// KEYBOARD_CANCELED once.
				if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
					NativeBindings.SendNativeMessage("KEYBOARD_CANCELED");
					HorqueActivity hActivity = (HorqueActivity)hContext;
					// The cast above throws for any context that is not a HorqueActivity, so this
					// check only catches a null context.
					if (hActivity != null) {
						if (hActivity.mInputDialog != null) {
							hActivity.mInputDialog.dismiss();
						    hActivity.mInputDialog = null;
						}
					}
					return true;
				}
				// Every other key event goes to dispatchKeyEvent, and its result is returned.
				return super.dispatchKeyEvent(event);
			}
		};
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

		LinearLayout editTextLayout = new LinearLayout(getContext());
		editTextLayout.setOrientation(LinearLayout.HORIZONTAL);
		// Zero width with weight 1 lets the field take all the width the button leaves free.
		LinearLayout.LayoutParams editTextLayoutParams = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
		editTextLayoutParams.leftMargin = editTextLayoutParams.rightMargin = convertDipsToPixels(1);
		editTextLayoutParams.weight = 1;
		editTextLayout.addView(mInputEditText, editTextLayoutParams);

		LinearLayout.LayoutParams completeParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		Button completeButton = new Button(getContext());
		completeButton.setText("Подтвердить");
		completeButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				NativeBindings.SendNativeMessage("KEYBOARD_COMPLETED", mInputEditText.getText().toString());
				// The keyboard is hidden before dismiss because closeKeyboard needs the field's
				// window token.
				closeKeyboard();
				dismiss();
				HorqueActivity hActivity = (HorqueActivity)hContext;
				hActivity.mInputDialog = null;
			}
		});

		editTextLayout.addView(completeButton, completeParams);

		RelativeLayout.LayoutParams relLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Pins the input row to the bottom edge of the full-screen layout.
		relLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		layout.addView(editTextLayout, relLayoutParams);

		setContentView(layout, containerLayoutParams);
		
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// Setup Initial Text
		mInputEditText.setHint(mTitle);
		mInputEditText.setText(mMessage);

		// Setup return key, we need to start going through all the rest of the options for this.
		int currIME = mInputEditText.getImeOptions();
		// IME_FLAG_NO_EXTRACT_UI stops the keyboard from opening its own full-screen editor. The
		// options are read again on the next line so each return-key case below keeps this flag.
		mInputEditText.setImeOptions(currIME | EditorInfo.IME_FLAG_NO_EXTRACT_UI);
		currIME = mInputEditText.getImeOptions();

		// Setup Input Mode
		switch(mInputMode)
		{
			case kEditBoxInputModeAny:
				// Mode 0 asks for multiline text, but the character filter below drops any typed
				// newline.
				mInputModeConstraints = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE;

				break;
			case kEditBoxInputModeEmailAddr:
				mInputModeConstraints = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;

				break;
			case kEditBoxInputModeNumeric:
				mInputModeConstraints = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED;

				break;
			case kEditBoxInputModePhoneNumber:
				mInputModeConstraints = InputType.TYPE_CLASS_PHONE;

				break;
			case kEditBoxInputModeUrl:
				mInputModeConstraints = InputType.TYPE_CLASS_TEXT |  InputType.TYPE_TEXT_VARIATION_URI;

				break;
			case kEditBoxInputModeDecimal:
				mInputModeConstraints = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED;

				break;
			case kEditBoxInputModeSingleLine:
				mInputModeConstraints = InputType.TYPE_CLASS_TEXT;

				break;
		}

		if(mIsMultiline)
		{
			mInputModeConstraints |= InputType.TYPE_TEXT_FLAG_MULTI_LINE;
		}

		// Setup Input Flag
		switch(mInputFlag)
		{
			case kEditBoxInputFlagPassword:
				mInputFlagConstraints = InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT;

				break;
			case kEditBoxInputFlagSensitive:
				mInputFlagConstraints = InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS;

				break;
			case kEditBoxInputFlagInitialCapsWord:
				mInputFlagConstraints = InputType.TYPE_TEXT_FLAG_CAP_WORDS;

				break;
			case kEditBoxInputFlagInitialCapsSentence:
				mInputFlagConstraints = InputType.TYPE_TEXT_FLAG_CAP_SENTENCES;
				break;
			case kEditBoxInputFlagInitialCapsAllCharacters:
				mInputFlagConstraints = InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS;
				
				break;
		}

		// The mode and flag bits combine. For example, mode 1 with flag 2 gives TYPE_CLASS_TEXT |
		// TYPE_TEXT_VARIATION_EMAIL_ADDRESS | TYPE_TEXT_FLAG_CAP_WORDS.
		mInputEditText.setInputType(mInputModeConstraints | mInputFlagConstraints);

		// Setup keyboard return type
		switch(mReturnType)
		{
			// Each case ORs one action into currIME, which already holds the no-extract flag.
			case kKeyboardReturnTypeDefault:		
				mInputEditText.setImeOptions(currIME | EditorInfo.IME_ACTION_NONE);
				break;
			case kKeyboardReturnTypeDone:
				mInputEditText.setImeOptions(currIME | EditorInfo.IME_ACTION_DONE);
				break;
			case kKeyboardReturnTypeSend:
				mInputEditText.setImeOptions(currIME | EditorInfo.IME_ACTION_SEND);
				break;
			case kKeyboardReturnTypeSearch:
				mInputEditText.setImeOptions(currIME | EditorInfo.IME_ACTION_SEARCH);
				break;
			case kKeyboardReturnTypeGo:
				mInputEditText.setImeOptions(currIME | EditorInfo.IME_ACTION_GO);
				break;
			default:
				mInputEditText.setImeOptions(currIME | EditorInfo.IME_ACTION_NONE);
				break;
		}

		// Filters run in array order: the length cap first, then the character check.
		InputFilter[] filters = new InputFilter[2];
		// Caps the total text at mMaxLength characters; a cap of 0 would block all typing.
		filters[0] = new InputFilter.LengthFilter(mMaxLength);
		// If any inserted character is a backslash, double quote, bullet, yen, pound, euro,
		// newline or carriage return, the whole insertion is rejected by returning "". Returning
		// null keeps the source as typed. For example, pasting a"b inserts nothing.
		filters[1] = new InputFilter() {				
			@Override
			public CharSequence filter(CharSequence source, int start, int end,
                                       Spanned dest, int dstart, int dend) {
				for (int i = start; i < end; i++) {
                   char symbol = source.charAt(i);
				   if (symbol == '\\' ||
                           symbol == '"' ||
                           symbol == '•' ||
                           symbol == '¥' ||
                           symbol == '£' ||
                           symbol == '€' ||
						   symbol == '\n' ||
						   symbol == '\r'
                   ) {
		              return "";
				   }
			   }
			   return null;
			}
		};
		mInputEditText.setFilters(filters);

        // Only numbers chars can be used
        if (bDigitsKey) {
            // DigitsKeyListener(false, false) accepts only the digits 0–9, with no sign and no
            // decimal point. Setting a key listener also replaces the input type set earlier.
            mInputEditText.setKeyListener(new DigitsKeyListener(false,false));
        }

		// Runs 200 ms later so the dialog is showing before the field takes focus, the caret moves
		// past any preset text and the keyboard is requested.
		new Handler().postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				mInputEditText.requestFocus();
				mInputEditText.setSelection(mInputEditText.length());
				openKeyboard();
			}
		}, 200);

		mInputEditText.setOnEditorActionListener(new TextView.OnEditorActionListener()
		{
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
			{
				// Every IME action other than IME_NULL completes the input. IME_NULL, as sent for
				// Enter, completes only on key-down, so the key-up or a call with no event is
				// ignored and the text is sent once.
				if(actionId == EditorInfo.IME_NULL && (event == null || event.getAction() != KeyEvent.ACTION_DOWN))
				{
					return false;
				}
				else
				{
					NativeBindings.SendNativeMessage("KEYBOARD_COMPLETED", mInputEditText.getText().toString());
					closeKeyboard();
					dismiss();
					HorqueActivity hActivity = (HorqueActivity)hContext;
					hActivity.mInputDialog = null;
					return true;
				}
			}
		});

		// Touches outside the input row do not dismiss the dialog.
		this.setCanceledOnTouchOutside(false);
	}
	
	private void openKeyboard()
	{
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// Flag 0 asks for the keyboard without forcing it to show.
		imm.showSoftInput(mInputEditText, 0);
	}
	
	private void closeKeyboard()
	{
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// Needs the field's window token, so it must run before the dialog is dismissed.
		imm.hideSoftInputFromWindow(mInputEditText.getWindowToken(), 0);
	}
}
