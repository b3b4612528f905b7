/*
 * Turns raw JSON response strings into bean objects: a login result, a sample-submission result,
 * and a list of ID and name pairs. Each method builds a fresh object with org.json. A malformed
 * string or a missing key makes the method return null rather than a partly filled object, so
 * callers must null-check the result. The methods share no state and can be called in any order.
 */
package com.selteza.testresultentry.parser;

import com.selteza.testresultentry.bean.APIDataDetails;
import com.selteza.testresultentry.bean.SampleResponse;
import com.selteza.testresultentry.bean.UserCredentials;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONParser {

    public UserCredentials parseLoginAPI(String response) {
        UserCredentials userCredentials;
        try {
            JSONObject jObjMain = new JSONObject(response);
            // The nested "result" object is read only when "success" is true; on false, only
            // status and message are set and the ID and token fields are left unset.
            if (jObjMain.getBoolean("success")) {
                userCredentials = new UserCredentials();
                userCredentials.setStatus(jObjMain.getBoolean("success"));
                userCredentials.setMessage(jObjMain.getString("message"));

                // If "success" is true but "result" or any key inside it is missing or of the
                // wrong type, the JSONException makes the whole method return null.
                JSONObject resultJsonObject = jObjMain.getJSONObject("result");

                userCredentials.setToken(resultJsonObject.getString("token"));
                userCredentials.setDeviceToken(resultJsonObject.getString("device_token"));
                userCredentials.setSourceType(resultJsonObject.getInt("source_type"));
                userCredentials.setSourceName(resultJsonObject.getInt("source_name"));
                userCredentials.setUserID(resultJsonObject.getInt("user_id"));
                userCredentials.setStateID(resultJsonObject.getInt("state_id"));
                userCredentials.setDistrictID(resultJsonObject.getInt("district_id"));

            } else {
                userCredentials = new UserCredentials();
                userCredentials.setStatus(jObjMain.getBoolean("success"));
                userCredentials.setMessage(jObjMain.getString("message"));
            }


        } catch (JSONException je) {
            return null;
        } catch (Exception e) {
            return null;
        }

        return userCredentials;
    }


    public SampleResponse parseSubmitSampleResponse(String response) {
        SampleResponse sampleResponse;
        try {
            JSONObject jObjMain = new JSONObject(response);

            sampleResponse = new SampleResponse();
            sampleResponse.setStatus(jObjMain.getBoolean("success"));
            sampleResponse.setMessage(jObjMain.getString("message"));
            // "sample_no" is required even when "success" is false, so a reply carrying only
            // success and message yields null.
            sampleResponse.setSampleNo(jObjMain.getString("sample_no"));
        } catch (JSONException je) {
            return null;
        } catch (Exception e) {
            return null;
        }

        return sampleResponse;
    }

    public List<APIDataDetails> getStateList(String response) {
        List<APIDataDetails> stateList = new ArrayList<>();
        try {

            // The response must be a top-level JSON array; an object at the top level throws and
            // returns null.
            JSONArray resultArray = new JSONArray(response);
            // Starts at index 1, so the first element is never read: a three-element array gives a
            // two-item list, and an empty or one-element array gives an empty list, not null.
            for (int i = 1; i < resultArray.length(); i++) {
                APIDataDetails apiDataDetails = new APIDataDetails();
                JSONObject jObjDetails = resultArray.getJSONObject(i);
                apiDataDetails.setID(jObjDetails.getString("Value"));
                apiDataDetails.setName(jObjDetails.getString("Text"));
                stateList.add(apiDataDetails);
            }
        } catch (JSONException je) {
            return null;
        } catch (Exception e) {
            return null;
        }

        return stateList;
    }
}
