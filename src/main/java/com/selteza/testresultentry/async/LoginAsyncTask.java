/*
 * Logs in in the background. The device token, IMEI, password and timestamp are transformed before
 * being sent, and on a valid response a session is stored and Home is opened. The constructor
 * shows the loader and dims and disables the login card so it cannot be pressed again while the
 * request runs. onPostExecute restores both whatever the result. userCredentials is changed in
 * place in doInBackground and read again in onPostExecute for the token check, so the two steps
 * share that object.
 */
package com.selteza.testresultentry.async;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v7.widget.CardView;
import android.widget.Toast;

import com.selteza.testresultentry.R;
import com.selteza.testresultentry.activity.Home;
import com.selteza.testresultentry.activity.UserLogin;
import com.selteza.testresultentry.bean.UserCredentials;
import com.selteza.testresultentry.connection.NetworkConnection;
import com.selteza.testresultentry.db.Database;
import com.selteza.testresultentry.parser.JSONParser;
import com.selteza.testresultentry.session.SessionManager;
import com.selteza.testresultentry.utility.AESBase64Wrapper;
import com.selteza.testresultentry.utility.Utility;
import com.wang.avi.AVLoadingIndicatorView;

public class LoginAsyncTask extends AsyncTask<String,Void,UserCredentials> {

    Context context;
    private UserCredentials userCredentials;
    ProgressDialog dialog;
    private AVLoadingIndicatorView avLoader;
    private CardView loginCard;
    private Database database;
    private String url;
    private AESBase64Wrapper aes;
    private String timestamp;

    public LoginAsyncTask(UserLogin context, AVLoadingIndicatorView avLoader,
                          CardView loginCard, UserCredentials userCredentials){
        this.context=context;

        this.avLoader=avLoader;
        this.avLoader.show();

        this.loginCard=loginCard;
        this.loginCard.setAlpha(0.4f);
        this.loginCard.setEnabled(false);

        this.userCredentials=userCredentials;

        aes=new AESBase64Wrapper();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

    }

    @Override
    protected UserCredentials doInBackground(String... params) {
        database=new Database(context);

        //get timestamp and imei
        String timestamp=userCredentials.getTimestamp();
        String IMEI=userCredentials.getIMEI();


        //device token used to authenticate the user
        //this is the MD5 of the AES encryption of timestamp + IMEI
        userCredentials.setDeviceToken(Utility.encryptUsingMD5(aes.encrypt(timestamp+IMEI)));


        //encrypt IMEI with AES
        userCredentials.setIMEI(aes.encrypt(IMEI));

        //encrypt password, this is the MD5 of timestamp + MD5 of the password
        userCredentials.setPassword(Utility.encryptUsingMD5(timestamp+Utility.encryptUsingMD5(userCredentials.getPassword())));


        //encrypt timestamp with AES
        userCredentials.setTimestamp(aes.encrypt(timestamp));

        // params[0] is the login URL.
        url=params[0];
        NetworkConnection connection=new NetworkConnection();
        String loginResponse=connection.login(url,userCredentials);

        UserCredentials loginResp=null;

        // No reply leaves the result null, which onPostExecute reports as a server error.
        if(loginResponse!=null){
            JSONParser parser=new JSONParser();
            loginResp=parser.parseLoginAPI(loginResponse);
        }

        return loginResp;
    }

    @Override
    protected void onPostExecute(UserCredentials response) {
        super.onPostExecute(response);

        loginCard.setAlpha(1.0f);
        loginCard.setEnabled(true);
        avLoader.hide();

        if(response!=null){
            if(response.isStatus()){
                // The server must echo the same device token this task computed and left in
                // userCredentials. On a mismatch no session is created.
                if(userCredentials.getDeviceToken().equals(response.getDeviceToken())){
                    // The stored session token combines the echoed device token with the server's
                    // token.
                    String token=Utility.encryptUsingMD5(response.getDeviceToken()+response.getToken());
                    response.setToken(token);
                    // By now userCredentials holds the encrypted timestamp set in doInBackground,
                    // so that is what the session keeps, not the plain one.
                    response.setTimestamp(userCredentials.getTimestamp());
                    response.setStateID(userCredentials.getStateID());

                    SessionManager session=new SessionManager(context);

                    session.createLoginSession(response);


                    Intent intent=new Intent(context,Home.class);
                    // The new task flags together with finish() remove the login screen, so Back
                    // does not return to it.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    ((Activity)context).finish();

                }else{
                    Toast.makeText(context,context.getString(R.string.authentication_failed),
                            Toast.LENGTH_SHORT).show();
                }

            }else{
                // When the server reports failure, its message is shown as-is.
                Toast.makeText(context,response.getMessage(),Toast.LENGTH_SHORT).show();
            }
        }else{
            Toast.makeText(context,context.getString(R.string.server_err),Toast.LENGTH_SHORT).show();
        }
    }
}
