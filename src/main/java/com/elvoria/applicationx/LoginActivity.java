/*
 * Runs the sign-in screen, which offers email login, registration, Facebook login and a
 * password-reset dialog. onCreate skips straight to MainActivity when a token is already saved in
 * the "uinfo" preferences. Otherwise it wires the form, and onClick switches between login and
 * register mode through formType. Each network method posts its parameters through RestClient and
 * reads a "data" object from the reply. On status 0 the login, register and Facebook handlers
 * store uid and token in "uinfo" and call startMain. Facebook results arrive through
 * onActivityResult into callbackManager, then a Graph request, then fbLoginUser.
 */
package com.elvoria.applicationx;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.elvoria.applicationx.utils.ErrorMessages;
import com.elvoria.applicationx.utils.ProgressDialogHelper;
import com.elvoria.applicationx.utils.RestClient;
import com.google.android.gms.common.AccountPicker;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnClickListener;
import com.orhanobut.dialogplus.ViewHolder;

import cz.msebera.android.httpclient.Header;

import io.fabric.sdk.android.Fabric;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for the four form buttons and as the checked-change listener for the
 * two gender radio buttons, so both callbacks switch on the view id.
 */
public class LoginActivity extends Activity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	/**
	 * Tag for every Log call in this activity.
	 */
	private static String TAG = "ELVORIA";

	public ProgressDialogHelper progressDialogHelper;
	/**
	 * Set false in onCreate and true in both onStop and onDestroy.
	 */
	private boolean mIsDestroyed = false;
	/**
	 * 0 means login mode and 1 means register mode; the type buttons set it, and onClick reads it
	 * to choose between loginUser and registerUser.
	 */
	private int formType = 0;

	EditText fieldEmail, fieldPassword, fieldName;


	Button buttonLogin, buttonForgotPassword, buttonTypeLogin, buttonTypeRegister;

	private CallbackManager callbackManager;
	private LoginButton fbLoginButton;

	/**
	 * Filled by the Graph callback just before fbLoginUser is called with them.
	 */
	private String fb_id,fb_email,fb_name,fb_gender;

	ErrorMessages errorMessages;
	Context context;
	/**
	 * Decoded only when no token is saved, so it stays null on the auto-login path.
	 */
	Bitmap bmp;
	/**
	 * Sent with registration: "1" for the female radio and "2" for the male radio, with "1" as the
	 * default before any choice.
	 */
	private String gender = "1";
	private RadioGroup radioSexGroup;

	private RadioButton regGenderFemale,regGenderMale;


    /*
        Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

		// Window features must be requested before setContentView adds content, so these calls
		// come first.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);


		super.onCreate(savedInstanceState);

		// The SDK is initialized before setContentView inflates the layout that holds the Facebook
		// LoginButton.
		FacebookSdk.sdkInitialize(this);

		// The same manager gets the button's callback below and the forwarded results in
		// onActivityResult.
		callbackManager = CallbackManager.Factory.create();

        setContentView(R.layout.activity_login);


		// Logs the Base64 SHA digest of each signing certificate under the "KeyHash:" tag; lookup
		// failures are swallowed.
		try {
			PackageInfo info = getPackageManager().getPackageInfo(
					"com.elvoria.applicationx",
					PackageManager.GET_SIGNATURES);
			for (Signature signature : info.signatures) {
				MessageDigest md = MessageDigest.getInstance("SHA");
				md.update(signature.toByteArray());
				Log.d("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
			}
		} catch (PackageManager.NameNotFoundException e) {

		} catch (NoSuchAlgorithmException e) {

		}

		progressDialogHelper = new ProgressDialogHelper(this);
		mIsDestroyed = false;

		// Same preference file that the success handlers write uid and token into.
		final SharedPreferences preferences = getSharedPreferences("uinfo", Context.MODE_PRIVATE);
		final String token = preferences.getString("token", null);

		// A saved token means startMain finishes this activity, but the rest of onCreate still
		// runs on the finishing instance.
		if( token != null) {
			startMain();
		} else {
			View view = findViewById(R.id.loginbglay);
			BitmapFactory.Options options = new BitmapFactory.Options();
			// Disables density scaling, so the splash is decoded at its stored pixel size.
			options.inScaled = false;
			bmp = BitmapFactory.decodeResource(this.getResources(),R.drawable.splash,options);
			view.setBackgroundDrawable(new BitmapDrawable(bmp));
		}

		// Starts Crashlytics and Answers through Fabric with debuggable logging on.
		Fabric.with(new Fabric.Builder(this).kits(new Crashlytics(), new Answers()).debuggable(true).build());

		errorMessages = new ErrorMessages();

		context = getApplicationContext();

		Animation animLoad_login = AnimationUtils.loadAnimation(this,
				R.anim.push_left_in);
		RelativeLayout relativelayout = findViewById(R.id.relativeContainer);
		relativelayout.startAnimation(animLoad_login);

		fieldEmail = findViewById(R.id.fieldEmail);
		fieldPassword = findViewById(R.id.fieldPassword);
		fieldName = findViewById(R.id.fieldName);
		radioSexGroup = findViewById(R.id.radioGroupSex);

		regGenderFemale = findViewById(R.id.regGenderFemale);
		regGenderMale = findViewById(R.id.regGenderMale);

		// Both radios report to onCheckedChanged, which keeps them mutually exclusive.
		regGenderFemale.setOnCheckedChangeListener(this);
		regGenderMale.setOnCheckedChangeListener(this);

		buttonLogin = findViewById(R.id.buttonLogin);
		buttonLogin.setOnClickListener(this);
		buttonTypeLogin = findViewById(R.id.buttonTypeLogin);
		buttonTypeLogin.setOnClickListener(this);
		buttonTypeRegister = findViewById(R.id.buttonTypeRegister);
		buttonTypeRegister.setOnClickListener(this);
		buttonForgotPassword = findViewById(R.id.buttonForgotPassword);
		buttonForgotPassword.setOnClickListener(this);

		fbLoginButton = findViewById(R.id.fb_login_button);
		// Asks for the email permission so the Graph reply can carry the "email" field read below.
		fbLoginButton.setReadPermissions("email");
		// Callback registration
		fbLoginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
			@Override
			public void onSuccess(LoginResult loginResult) {

					// Fetches the signed-in user's profile with the fresh access token; the reply
					// arrives asynchronously in onCompleted.
					GraphRequest request = GraphRequest.newMeRequest(
							loginResult.getAccessToken(),
							new GraphRequest.GraphJSONObjectCallback() {
								@Override
								public void onCompleted(
										JSONObject object,
										GraphResponse response) {

									try {
                                        // getString throws JSONException when a field is missing,
                                        // for example an account without email, and a null object
                                        // throws NullPointerException; each case shows the same
                                        // error toast.
                                        fb_id = object.getString("id");
                                        fb_email = object.getString("email");
                                        fb_name = object.getString("name");
                                        // Gender is not among the requested fields, so it is set
                                        // to a fixed value here.
                                        fb_gender = "female";

                                        fbLoginUser(fb_id,fb_email,fb_name,fb_gender);
										// Runs right after fbLoginUser queues its request, so the
										// Facebook session ends before the server answers.
										LoginManager.getInstance().logOut();
									} catch (JSONException e) {
										Toast.makeText(LoginActivity.this.context, "Facebook ile girişte sorun yaşanıyor." ,Toast.LENGTH_LONG ).show();
										e.printStackTrace();
									} catch(NullPointerException e) {
										Toast.makeText(LoginActivity.this.context, "Facebook ile girişte sorun yaşanıyor." ,Toast.LENGTH_LONG ).show();
										e.printStackTrace();
									}

								}
							});
					Bundle parameters = new Bundle();
					// Limits the Graph reply to these profile fields.
					parameters.putString("fields", "id,name,first_name,last_name,email");
					request.setParameters(parameters);
					request.executeAsync();

			}

			@Override
			public void onCancel() {
			}

			@Override
			public void onError(FacebookException exception) {
				Toast.makeText(LoginActivity.this.context, "Bir sorun oluştu, lütfen daha sonra tekrar deneyiniz." ,Toast.LENGTH_LONG ).show();
			}
		});

    }




    @Override
    public void onClick(View v) {

		switch (v.getId()) {

			case R.id.buttonLogin:


			String mail = fieldEmail.getText().toString();
			String password = fieldPassword.getText().toString();


			// Login mode requires only email and password; register mode also needs a name.
			if( formType == 0 ) {

				if (lengthCheck(mail, 5) && lengthCheck(password, 5)) {
					loginUser(mail, password);
				} else {
					Toast.makeText(this.context, "Eposta ve Şifre alanları en az 5 karakterden oluşmalıdır.", Toast.LENGTH_LONG).show();
				}
			} else {

				String name = fieldName.getText().toString();

				if (lengthCheck(mail, 5) && lengthCheck(password, 5) && lengthCheck(name, 5)) {

					// Restores the default "1" if gender was left empty before sending.
					if( gender.isEmpty() || gender == null ) {
						gender = "1";
					}

					registerUser(mail,password,name,gender);
				} else{
					Toast.makeText(this.context, "Form alanları en az 5 karakter içermelidir." ,Toast.LENGTH_LONG ).show();
				}
			}
			break;

			case R.id.buttonForgotPassword:
				Log.e(TAG, "buttonForgotPassword " );
				showForgotPassword();
			break;

			case R.id.buttonTypeRegister:
				formType = 1;

				buttonLogin.setText("KAYIT OL");
				buttonTypeRegister.setBackgroundResource(R.drawable.shape_buttons);
				buttonTypeLogin.setBackgroundResource(R.drawable.shape_button);

				fieldName.setVisibility(View.VISIBLE);
				radioSexGroup.setVisibility(View.VISIBLE);


				// Opens the Google account chooser; request code 5 is matched in onActivityResult,
				// which copies the picked account name into the email field.
				Intent intent = AccountPicker.newChooseAccountIntent(null, null, new String[]{"com.google"}, false, null, null, null, null);
				startActivityForResult(intent, 5);


			break;

			case R.id.buttonTypeLogin:
				formType = 0;

				buttonLogin.setText("GİRİŞ YAP");
				buttonTypeRegister.setBackgroundResource(R.drawable.shape_button);
				buttonTypeLogin.setBackgroundResource(R.drawable.shape_buttons);

				fieldName.setVisibility(View.GONE);
				radioSexGroup.setVisibility(View.GONE);
			break;

		}

    }

	/**
	 * Sends a POST with type "login". onStart shows the progress dialog, and every outcome
	 * dismisses it before reading the reply or showing an error.
	 */
	public void loginUser(String username,String password) {

		RequestParams params = new RequestParams();
		params.put("type" , "login");
		params.put("email", username);
		params.put("password", password);

		RestClient.post("", params, new JsonHttpResponseHandler() {

			@Override
			public void onStart() {
				progressDialogHelper.show();
				Log.e(TAG, "loginUser START");
			}
			@Override
			public void onSuccess(int statusCode,Header[] headers,JSONObject object) {
				progressDialogHelper.dismiss();
				try {
					// Expects the reply {"data":{"status":..,"message":..}}, with "user_id" and
					// "token" also present when status is 0.
					JSONObject callResult = object.getJSONObject("data");
					// the token is left out of the log
					String result = callResult.optString("status") + " " + callResult.optString("message");
					Log.e(TAG, "loginUser Result : " + result);
					int code = callResult.getInt("status");
					String message = callResult.getString("message");

					// Status 0 means success; commit writes synchronously, so the token is on disk
					// before startMain and the next onCreate will skip the form.
					if (code == 0) {
						int uid = callResult.getInt("user_id");
						String token = callResult.getString("token");
						final SharedPreferences preferences = getSharedPreferences("uinfo", Context.MODE_PRIVATE);
						final SharedPreferences.Editor editor = preferences.edit();
						editor.putInt("uid", uid);
						editor.putString("token", token);
						editor.commit();
						startMain();
					}

					// Runs for both success and error codes, turning the server's message key into
					// display text through ErrorMessages.
					Toast.makeText( context , errorMessages.getErrorMessage(message), Toast.LENGTH_LONG).show();

				} catch (JSONException ex) {
					ex.printStackTrace();
					Toast.makeText(context, errorMessages.getErrorMessage("ERROR_MESSAGE"), Toast.LENGTH_LONG).show();
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				progressDialogHelper.dismiss();
				Log.e(TAG, "loginUser FAILURE " + statusCode + " " + responseString + " " + throwable.getMessage());
				Toast.makeText(context, errorMessages.getErrorMessage("ERROR_MESSAGE"), Toast.LENGTH_LONG).show();
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				// Routes the JSON-body failure into the string overload; String.valueOf turns a
				// null body into "null".
				onFailure(statusCode, headers, String.valueOf(errorResponse), throwable);
			}
		});


	}

	/**
	 * Same flow as loginUser with type "register", plus the name and gender fields; success stores
	 * the session the same way.
	 */
	public void registerUser(String mail, String password, String name, String gender) {

		RequestParams params = new RequestParams();
		params.put("type" , "register");
		params.put("password", password);
		params.put("email", mail);
		params.put("name", name);
		params.put("gender", gender);

		RestClient.post("", params, new JsonHttpResponseHandler() {

			@Override
			public void onStart() {
				progressDialogHelper.show();
				Log.e(TAG, "registerUser START");
			}
			@Override
			public void onSuccess(int statusCode,Header[] headers,JSONObject object) {
				progressDialogHelper.dismiss();
				try {
					JSONObject callResult = object.getJSONObject("data");
					// the token is left out of the log
					String result = callResult.optString("status") + " " + callResult.optString("message");
					Log.e(TAG, "registerUser Result : " + result);
					int code = callResult.getInt("status");
					String message = callResult.getString("message");

					if (code == 0) {
						int uid = callResult.getInt("user_id");
						String token = callResult.getString("token");
						final SharedPreferences preferences = getSharedPreferences("uinfo", Context.MODE_PRIVATE);
						final SharedPreferences.Editor editor = preferences.edit();
						editor.putInt("uid", uid);
						editor.putString("token", token);
						editor.commit();
						startMain();
					}

					Toast.makeText( context , errorMessages.getErrorMessage(message), Toast.LENGTH_LONG).show();

				} catch (JSONException ex) {
					ex.printStackTrace();
					Toast.makeText(context, errorMessages.getErrorMessage("ERROR_MESSAGE"), Toast.LENGTH_LONG).show();
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				progressDialogHelper.dismiss();
				Log.e(TAG, "registerUser FAILURE " + statusCode + " " + responseString + " " + throwable.getMessage());
				Toast.makeText(context, errorMessages.getErrorMessage("ERROR_MESSAGE"), Toast.LENGTH_LONG).show();
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				onFailure(statusCode, headers, String.valueOf(errorResponse), throwable);
			}
		});


	}

	/**
	 * Unlike the two methods above it uses GET, so these values travel as query parameters.
	 */
	public void fbLoginUser(String fbid, String email, String name, String gender) {

		RequestParams params = new RequestParams();
		params.put("type" , "fbLogin");
		params.put("fbid", fbid);
		params.put("email", email);
		params.put("name", name);
		params.put("gender", gender);

		RestClient.get("", params, new JsonHttpResponseHandler() {

			@Override
			public void onStart() {
				progressDialogHelper.show();
				Log.e(TAG, "fbLoginUser START");
			}
			@Override
			public void onSuccess(int statusCode,Header[] headers,JSONObject object) {
				progressDialogHelper.dismiss();
				try {
					JSONObject callResult = object.getJSONObject("data");
					int code = callResult.getInt("status");
					String message = callResult.getString("message");

					if (code == 0) {
						int uid = callResult.getInt("user_id");
						String token = callResult.getString("token");
						// the token is left out of the log
						String result = callResult.optString("status") + " " + callResult.optString("message");
						Log.e(TAG, "fbLoginUser Result : " + result);
						final SharedPreferences preferences = getSharedPreferences("uinfo", Context.MODE_PRIVATE);
						final SharedPreferences.Editor editor = preferences.edit();
						editor.putInt("uid", uid);
						editor.putString("token", token);
						editor.commit();
						startMain();
					}

					Toast.makeText( context , errorMessages.getErrorMessage(message), Toast.LENGTH_LONG).show();

				} catch (JSONException ex) {
					ex.printStackTrace();
					Toast.makeText(context, errorMessages.getErrorMessage("ERROR_MESSAGE"), Toast.LENGTH_LONG).show();
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				progressDialogHelper.dismiss();
				Log.e(TAG, "fbLoginUser FAILURE " + statusCode + " " + responseString + " " + throwable.getMessage());
				Toast.makeText(context, errorMessages.getErrorMessage("ERROR_MESSAGE"), Toast.LENGTH_LONG).show();
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				onFailure(statusCode, headers, String.valueOf(errorResponse), throwable);
			}
		});


	}

	/**
	 * Sends a GET with type "forgotPassword"; the reply's message key is only shown, and nothing
	 * is stored.
	 */
	public void forgotPassword(String email) {
		RequestParams params = new RequestParams();
		params.put("type" , "forgotPassword");
		params.put("email", email);

		RestClient.get("", params, new JsonHttpResponseHandler() {

			@Override
			public void onStart() {
				progressDialogHelper.show();
				Log.e(TAG, "forgotPassword START");
			}
			@Override
			public void onSuccess(int statusCode,Header[] headers,JSONObject object) {
				progressDialogHelper.dismiss();
				try {
                    JSONObject callResult = object.getJSONObject("data");
					String message = callResult.getString("message");
                    Toast.makeText( context , errorMessages.getErrorMessage(message), Toast.LENGTH_LONG).show();

				} catch (JSONException ex) {
					ex.printStackTrace();
					Toast.makeText(context, errorMessages.getErrorMessage("ERROR_MESSAGE"), Toast.LENGTH_LONG).show();
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				progressDialogHelper.dismiss();
				Log.e(TAG, "forgotPassword FAILURE " + statusCode + " " + responseString + " " + throwable.getMessage());
				Toast.makeText(context, errorMessages.getErrorMessage("ERROR_MESSAGE"), Toast.LENGTH_LONG).show();
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				onFailure(statusCode, headers, String.valueOf(errorResponse), throwable);
			}
		});
	}

	/**
	 * True when the string has at least length characters; with length 5, "abcde" gives true and
	 * "abcd" gives false.
	 */
	public boolean lengthCheck(String string, int length) {
		if (string.length() >= length) {
			return true;
		}

		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 5 belongs to the account picker started in onClick.
		if(requestCode == 5 && resultCode == RESULT_OK) {
			String accountName = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
			fieldEmail.setText(accountName);
		}
		// Every result is forwarded, including code 5, so the Facebook LoginButton receives its
		// result through callbackManager.
		callbackManager.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		// Checking one radio unchecks the other; that unchecking fires this callback again with
		// isChecked false, and the isChecked() guard ignores it.
		switch (buttonView.getId()){

			case R.id.regGenderMale:
				if (regGenderMale.isChecked()) {
					regGenderFemale.setChecked(false);
					gender = "2";
				}
			break;

			case R.id.regGenderFemale:
				if (regGenderFemale.isChecked()) {
					gender = "1";
					Log.e(TAG, "regGender : " + gender );
					regGenderMale.setChecked(false);
				}
			break;
		}

	}

	/**
	 * finish removes the login screen, so Back from MainActivity does not return to it.
	 */
	public void startMain() {
		startActivity(new Intent(this, MainActivity.class));
		overridePendingTransition(R.anim.fadein,R.anim.fadeout);
		finish();
	}

	/**
	 * Same transition as startMain, but to HomeActivity.
	 */
	public void startHome() {
		startActivity(new Intent(this, HomeActivity.class));
		overridePendingTransition(R.anim.fadein,R.anim.fadeout);
		finish();
	}

	@Override
	protected void onDestroy() {
		// Closes the progress dialog so it does not stay attached to the window being destroyed.
		progressDialogHelper.dismiss();
		// no background bitmap is loaded when the user was already logged in
		if (bmp != null) {
			// Frees the splash pixels; bmp is not drawn again after this.
			bmp.recycle();
		}
		mIsDestroyed = true;
		super.onDestroy();
	}

	@Override
	protected void onStop() {
		// Hides any progress dialog that is still showing when the activity leaves the screen.
		progressDialogHelper.dismiss();
		mIsDestroyed = true;
		super.onStop();

	}

	/**
	 * Builds a DialogPlus with header, mail content and footer. Both the confirm button and the
	 * Enter key validate the mail with lengthCheck before calling forgotPassword.
	 */
	private void showForgotPassword() {

		final OnClickListener clickListener = new OnClickListener() {
			@Override
			public void onClick(DialogPlus dialog, View view) {
				switch (view.getId()) {
					case R.id.footer_confirm_button:
						// Looks the field up by id through the activity.
						String forgotMail = ((EditText) LoginActivity.this.findViewById(R.id.editTextForgotPasswordMail)).getText().toString();

						if( lengthCheck(forgotMail,5) ) {
							forgotPassword(forgotMail);
							// The dialog closes only after a valid submit; a short entry keeps it
							// open with a warning.
							dialog.dismiss();
						} else {
							Toast.makeText(LoginActivity.this, "En az 5 karakter girmelisiniz.", Toast.LENGTH_LONG).show();
						}


						break;
					case R.id.footer_close_button:
						dialog.dismiss();
						break;
				}
			}
		};

		final DialogPlus dialog = DialogPlus.newDialog(this)
				.setContentHolder(new ViewHolder(R.layout.dialog_forgotpassword))
				.setHeader(R.layout.dialog_header)
				.setFooter(R.layout.dialog_footer)
				.setOnClickListener(clickListener)
				.create();
		dialog.show();


		// Looks the field up inside the dialog's content holder, where the Enter-key listener is
		// attached.
		final EditText editTextForgotPasswordMail = dialog.getHolderView().findViewById(R.id.editTextForgotPasswordMail);
		editTextForgotPasswordMail.setOnKeyListener(new View.OnKeyListener()
		{
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event)
			{
				// Reacts only to the key-down of Enter, so one press triggers a single submit
				// rather than one on down and one on up.
				if (event.getAction() == KeyEvent.ACTION_DOWN && (keyCode == KeyEvent.KEYCODE_ENTER))
				{

					String forgotMail = editTextForgotPasswordMail.getText().toString();

					if( lengthCheck(forgotMail,5) ) {
						forgotPassword(forgotMail);
						dialog.dismiss();
					} else {
						Toast.makeText(LoginActivity.this, "En az 5 karakter girmelisiniz.", Toast.LENGTH_LONG).show();
					}

					// Echoes the entered text after every Enter, whether or not it passed
					// validation.
					Toast.makeText(LoginActivity.this, editTextForgotPasswordMail.getText(), Toast.LENGTH_SHORT).show();
					InputMethodManager imm = (InputMethodManager) LoginActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(editTextForgotPasswordMail.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					// Returning true consumes Enter, so the field does not also handle it.
					return true;
				}
				return false;
			}
		});
	}

}
