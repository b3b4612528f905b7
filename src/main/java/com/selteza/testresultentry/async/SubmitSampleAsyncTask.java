/*
 * Uploads one sample as JSON in the background behind a progress dialog. On success it marks the
 * local record as synced with the sample number the server returns, then reopens Dashboard.
 * Parameters are positional: params[0] is the local sample key and params[1] the URL. params[2],
 * params[3] and params[4] are parsed as integers, and params[5] and params[6] are passed straight
 * to CreateJSON.getParentJSON. onPostExecute always dismisses the dialog before it branches on the
 * response.
 */
package com.selteza.testresultentry.async;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.selteza.testresultentry.R;
import com.selteza.testresultentry.activity.Dashboard;
import com.selteza.testresultentry.bean.SampleDetails;
import com.selteza.testresultentry.bean.SampleResponse;
import com.selteza.testresultentry.connection.NetworkConnection;
import com.selteza.testresultentry.db.Database;
import com.selteza.testresultentry.parser.JSONParser;
import com.selteza.testresultentry.utility.CreateJSON;
import com.selteza.testresultentry.utility.CustomAlertDialog;

import org.json.JSONObject;

public class SubmitSampleAsyncTask extends AsyncTask<String,Integer,SampleResponse> {
    Context context;
    ProgressDialog dialog;
    private SampleDetails details;
    private String sampleKey;
    private String url;
    private int sourceType;
    private int sourceName;
    private Database database;

    public SubmitSampleAsyncTask(Context context,
                                 SampleDetails details) {
        this.context=context;
        this.details=details;
        this.database=new Database(context);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        dialog= new ProgressDialog(context);
        dialog.setMessage(context.getString(R.string.submit_msg));
        // A non-cancelable dialog keeps the user from dismissing it while the upload runs.
        dialog.setCancelable(false);
        dialog.setIndeterminate(false);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.show();
    }

    @Override
    protected SampleResponse doInBackground(String... params) {

        SampleResponse response=null;
        sampleKey=params[0];
        url=params[1];
        // These strings must be decimal integers, because Integer.parseInt throws otherwise and
        // the exception is not caught here.
        sourceType=Integer.parseInt(params[2]);
        sourceName=Integer.parseInt(params[3]);

        //create JSON
        JSONObject parentObj=CreateJSON.getParentJSON(details,sourceType,sourceName,
                Integer.parseInt(params[4]),params[5],params[6]);

        // If no JSON is built, no request is sent and the null result leads to the submit-failed
        // toast.
        if(parentObj!=null){


            NetworkConnection connection=new NetworkConnection();
            String responseString=connection.saveSample(url,parentObj.toString());

            if(responseString!=null){
                JSONParser parser=new JSONParser();
                response=parser.parseSubmitSampleResponse(responseString);
            }
        }

        return response;
    }

    @Override
    protected void onPostExecute(SampleResponse response) {
        super.onPostExecute(response);

        dialog.dismiss();

        if(response!=null){
            if(response.isStatus()){
                // The local row is found by sampleKey and updated with the server's sample number.
                // Navigation happens only when this returns true; otherwise the screen stays with
                // no message.
                boolean flag=database.updateSyncStatus(sampleKey,response.getSampleNo());

                if(flag){
                    Intent intent=new Intent(context,Dashboard.class);
                    intent.putExtra("IS_FROM","DASHBOARD_DETAILS");
                    // The current activity is finished after Dashboard starts, so Back does not
                    // return to the submitted sample.
                    context.startActivity(intent);
                    ((Activity)context).finish();
                }
            }else {
                // A failure message containing "Invalid token" opens a dialog instead of a toast.
                // This check expects getMessage to be non-null.
                if(response.getMessage().contains("Invalid token")){
                    CustomAlertDialog.showUserInvalidDialog((Activity) context);
                }else{
                    Toast.makeText(context,response.getMessage(),Toast.LENGTH_SHORT).show();
                }
            }
        }else{
           Toast.makeText(context,context.getString(R.string.submit_failed),Toast.LENGTH_SHORT).show();
       }
    }
}
