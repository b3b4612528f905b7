/*
 * Fetches a state list from a URL in the background, stores it in the local database and fills a
 * spinner from the stored names. The constructor shows the loader at once, and onPreExecute hides
 * the state card. doInBackground returns the parsed list, or null on any failure. onPostExecute
 * hides the loader. With a non-empty list it enables the login card and rebuilds the spinner.
 * Otherwise it shows a toast and reveals the state card again.
 */
package com.selteza.testresultentry.async;

import android.content.Context;
import android.os.AsyncTask;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import com.selteza.testresultentry.R;
import com.selteza.testresultentry.bean.APIDataDetails;
import com.selteza.testresultentry.connection.NetworkConnection;
import com.selteza.testresultentry.db.Database;
import com.selteza.testresultentry.parser.JSONParser;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class GetStateAsyncTask extends AsyncTask<String,Void,List<APIDataDetails>> {
    private Context context;
    private final AVLoadingIndicatorView avLoader;
    private final CardView loginCard;
    private final CardView stateCard;
    private Spinner stateSpinner;
    private Database database;
    private ArrayAdapter<String> stateAdapter;

    public GetStateAsyncTask(Context context,
                             AVLoadingIndicatorView avLoader,
                             CardView loginCard,
                             CardView stateCard,
                             Spinner stateSpinner){

        this.context=context;
        this.avLoader=avLoader;
        // The loader is shown as soon as the task is built, before execute is called.
        this.avLoader.show();
        this.loginCard=loginCard;
        this.stateCard=stateCard;
        this.stateSpinner=stateSpinner;

    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // INVISIBLE keeps the card's layout space while the request runs.
        this.stateCard.setVisibility(View.INVISIBLE);
    }

    @Override
    protected List<APIDataDetails> doInBackground(String... params) {

        List<APIDataDetails> stateList=null;
        NetworkConnection connection=new NetworkConnection();

        try {
            // params[0] is the URL. The other two arguments are passed as null.
            String stateResponse=connection.getAPIDetails(params[0],null,null);

            // Every exception is swallowed, so a network or parse failure returns null and is
            // handled the same way as an empty list.
            if(stateResponse!=null){
                JSONParser parser=new JSONParser();
                stateList=parser.getStateList(stateResponse);
            }
        }catch (IOException io){

        }catch (Exception e){

        }

        return stateList;
    }

    @Override
    protected void onPostExecute(List<APIDataDetails> stateList) {
        super.onPostExecute(stateList);

        avLoader.hide();

        if(stateList!=null && stateList.size()>0){

            //enable login button
            loginCard.setAlpha(1.0f);
            loginCard.setEnabled(true);

            //save in database
            database=new Database(context);

            // This runs before the inserts below, and the spinner names are then read back from
            // the database rather than from stateList.
            database.deleteCreateStateTable();

            for(APIDataDetails details:stateList){
                database.saveStateDetails(details);
            }

            List<String> stateNameList=database.getStateName();

            if(stateNameList==null){
                stateNameList=new ArrayList<>();
            }

            // The prompt sits at index 0, so spinner position 0 means no state is chosen and real
            // states start at position 1.
            stateNameList.add(0,context.getString(R.string.select_state));

            stateAdapter=new ArrayAdapter< >(context,android.R.layout.simple_spinner_item,
                    stateNameList);

            stateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            stateSpinner.setAdapter(stateAdapter);


        }else{
            Toast.makeText(context,context.getString(R.string.try_again),
                    Toast.LENGTH_SHORT).show();
            this.stateCard.setVisibility(View.VISIBLE);
        }

        // database is only non-null when the success branch opened it.
        if(database!=null){
            database.close();
            database=null;
        }
    }
}
