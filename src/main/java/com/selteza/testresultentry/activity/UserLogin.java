/*
 * Collects a user ID, password and state, then starts a login request with them plus the device ID
 * and a timestamp. States come from the local database. When none are cached, the login card is
 * dimmed and disabled, a retry card is shown, and GetStateAsyncTask fetches them. Spinner
 * selections are turned back into numeric state IDs through the database. A click on the login
 * card passes through validation and a connectivity check before LoginAsyncTask runs. The device
 * ID is read in onResume once READ_PHONE_STATE is granted; if it is not, the permission is
 * requested and the result is handled in onRequestPermissionsResult.
 */
package com.selteza.testresultentry.activity;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import com.selteza.testresultentry.R;
import com.selteza.testresultentry.async.GetStateAsyncTask;
import com.selteza.testresultentry.async.LoginAsyncTask;
import com.selteza.testresultentry.bean.UserCredentials;
import com.selteza.testresultentry.connection.ConnectionDetector;
import com.selteza.testresultentry.db.Database;
import com.selteza.testresultentry.session.SessionManager;
import com.selteza.testresultentry.utility.AESBase64Wrapper;
import com.wang.avi.AVLoadingIndicatorView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class UserLogin extends AppCompatActivity {
	private ConnectionDetector detector;
	private TelephonyManager telephonyManager;
	public AVLoadingIndicatorView avLoader;
	private EditText userIDET, passwordET;
	private Spinner stateSpinner;
	/**
	 * Holds the chosen state's ID, or -1 while the prompt entry is selected. isValid requires a
	 * value above -1.
	 */
	private int stateID;
	private List<String> stateList;
	private SessionManager session;
	private ImageView appLogoImg;
	private CardView loginCard;
	/**
	 * Set by getDeviceID and copied into every credentials object built by getUserDetails.
	 */
	private String IMEI;
	private AESBase64Wrapper aes;
	private Database database;
	private CardView stateCard;
	/**
	 * The same code is matched in onRequestPermissionsResult to recognise the phone-state
	 * permission result.
	 */
	private static final int REQUEST_PHONE_STATUS = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		initViews();
		session = new SessionManager(getApplicationContext());
		detector = new ConnectionDetector(this);
		database = new Database(this);
		setupAnimation();
		telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		aes = new AESBase64Wrapper();
		stateList = database.getStateName();
		// With no cached states, stateList becomes an empty list so the prompt can still be
		// inserted below, and the states are fetched from the server.
		if (stateList == null) {
			loginCard.setAlpha(0.2f);
			loginCard.setEnabled(false);
			stateCard.setVisibility(View.VISIBLE);
			stateList = new ArrayList<>();
			getStateDetails();
		} else if (stateList != null && stateList.size() > 0) {
			loginCard.setAlpha(1f);
			loginCard.setEnabled(true);
			stateCard.setVisibility(View.INVISIBLE);
		}
		// The prompt sits at index 0, so spinner position 0 means no state has been chosen. With
		// the list [prompt, A, B], picking position 2 looks up the ID for B.
		stateList.add(0, getString(R.string.select_state));
		ArrayAdapter<String> stateAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, stateList);
		stateAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		stateSpinner.setAdapter(stateAdapter);
		stateSpinner.setEnabled(true);
		stateSpinner.setPrompt(getString(R.string.select_state));
		stateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {

				if (position > 0) {
					// The spinner holds names only, so the ID is found in the local database by
					// the selected name and then parsed as an int.
					stateID = Integer
							.parseInt(database.getStateID(parent
									.getItemAtPosition(position).toString()));
				} else if (position == 0) {
					stateID = -1;
				}
			}
		});

		loginCard.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isValid()) {
					// Checks run in order: fields, then connectivity, then building the
					// credentials. Each failure shows a message and sends no request.
					if (detector.isConnectingToInternet()) {
						UserCredentials userCredentials = getUserDetails();
						if (userCredentials != null) {
							// The task receives the loader and login card together with the
							// credentials, and is executed with the login API string resource.
							LoginAsyncTask async = new LoginAsyncTask(
									UserLogin.this, avLoader, loginCard,
									userCredentials);
							async.execute(getString(R.string.API_LOGIN));
						} else {
							Toast.makeText(UserLogin.this,
									getString(R.string.server_err_1),
									Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(UserLogin.this,
								getString(R.string.con_fail),
								Toast.LENGTH_SHORT).show();
					}
				}
			}
		});

		stateCard.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Lets the user retry the state download when the list could not be loaded.
				getStateDetails();
			}
		});

	}

	private void setupAnimation() {
		Animation animation = AnimationUtils.loadAnimation(UserLogin.this,
				R.anim.fade);
		animation.setDuration(1000);
		animation
				.setAnimationListener(new android.view.animation.Animation.AnimationListener() {

					@Override
					public void onAnimationStart(android.view.animation.Animation animation) {

					}

					@Override
					public void onAnimationRepeat(android.view.animation.Animation animation) {

					}

					@Override
					public void onAnimationEnd(android.view.animation.Animation animation) {

					}
				});

		appLogoImg.startAnimation(animation);
	}

	private void getStateDetails() {
		if (detector.isConnectingToInternet()) {
			// The task receives the loader, both cards and the spinner, and is executed with the
			// state API string resource.
			GetStateAsyncTask asyncTask = new GetStateAsyncTask(this, avLoader,
					loginCard, stateCard, stateSpinner);
			asyncTask.execute(getString(R.string.API_STATE));
		} else {
			Toast.makeText(UserLogin.this, getString(R.string.con_fail),
					Toast.LENGTH_SHORT).show();
		}

	}

	private boolean isValid() {
		boolean valid = false;
		// Only the first failing check is reported. With both fields empty, only the user ID field
		// is flagged, and a missing state produces a toast rather than a field error.
		if (userIDET.length() > 0 && passwordET.length() > 0 && stateID > -1) {
			valid = true;
		} else {
			if (userIDET.length() == 0) {
				userIDET.setError(getString(R.string.user_id_empty));
			} else if (passwordET.length() == 0) {
				passwordET.setError(getString(R.string.pass_empty));
			} else if (stateID == -1) {
				Toast.makeText(this, getString(R.string.empty_state),
						Toast.LENGTH_SHORT).show();
			}
		}
		return valid;
	}

	private UserCredentials getUserDetails() {
		UserCredentials userCredentials = null;
		try {
			userCredentials = new UserCredentials();
			userCredentials.setUserName(userIDET.getText().toString().trim());
			userCredentials.setStateID(stateID);
			userCredentials.setIMEI(IMEI);
			// The local time is formatted as yyyyMMdd_HHmmss: a four-digit year, month, day, an
			// underscore, then 24-hour hours, minutes and seconds.
			String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
					.format(new Date());
			userCredentials.setTimestamp(timeStamp);
			userCredentials.setPassword(passwordET.getText().toString().trim());
		} catch (Exception e) {
			e.printStackTrace();
			userCredentials = null;
		}
		return userCredentials;
	}

	private void initViews() {
		userIDET = findViewById(R.id.user_id_txt);
		passwordET = findViewById(R.id.password_txt);
		stateSpinner = findViewById(R.id.state_spinner);
		loginCard = findViewById(R.id.login_btn);
		// The login card starts disabled, and onCreate enables it only when the cached state list
		// is non-empty.
		loginCard.setEnabled(false);
		stateCard = findViewById(R.id.state_card);
		avLoader = findViewById(R.id.av_loader);
		avLoader.hide();
		appLogoImg = findViewById(R.id.app_logo_img);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The device ID is re-read on every resume while the permission is held. Otherwise a
		// permission request is made, and the result arrives in onRequestPermissionsResult.
		if (checkPermissionStatus()) {
			getDeviceID();
		} else
			loadPermissions(android.Manifest.permission.READ_PHONE_STATE,
					REQUEST_PHONE_STATUS);

	}

	private void getDeviceID() {
		IMEI = telephonyManager.getDeviceId();

		// A null or empty device ID is replaced by a fixed fifteen-character value, so the
		// credentials never carry a null or empty IMEI.
		if (IMEI == null || IMEI.length() == 0) {
			IMEI = "000000000000000";
		}
	}

	private boolean checkPermissionStatus() {
		boolean status = false;
		int permission = ContextCompat.checkSelfPermission(this,
				android.Manifest.permission.READ_PHONE_STATE);
		if (permission == PackageManager.PERMISSION_GRANTED)
			status = true;

		return status;
	}

	private void loadPermissions(String perm, int request_code) {
		// The request is sent only when the permission is not yet granted.
		if (ContextCompat.checkSelfPermission(this, perm) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat
					.requestPermissions(this, new String[] { perm },
							request_code);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String permissions[], int[] grantResults) {
		switch (requestCode) {
		case REQUEST_PHONE_STATUS: {
			// An empty result array or a denial leaves IMEI unchanged and shows a toast; only a
			// grant reads the device ID.
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				getDeviceID();
			} else {
				Toast.makeText(this, getString(R.string.permission_required),
						Toast.LENGTH_SHORT).show();
			}
			return;
		}
		}
	}

	/**
	 * The override is empty, so the Back button does nothing on this screen.
	 */
	@Override
	public void onBackPressed() {

	}

}
