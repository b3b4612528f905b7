/*
 * Builds the request body for submitting a sample: top-level identity and auth fields plus a
 * nested "result_entry" object of measured values. Each measurement is first written as integer 0,
 * then overwritten with the parsed double when its string is non-blank. When entry details exist
 * and nothing throws, every measurement key is therefore present. If entry details are absent,
 * "result_entry" is an empty string instead of an object. Any exception, such as a reading that is
 * not a number, makes the method return null instead of a partial payload.
 */
package com.selteza.testresultentry.utility;

import com.selteza.testresultentry.bean.EntryDetails;
import com.selteza.testresultentry.bean.SampleDetails;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateJSON {
    /**
     * A null sampleDetails raises a NullPointerException at the first getter; the generic catch
     * turns it into a null return.
     */
    public static JSONObject getParentJSON(SampleDetails sampleDetails, int sourceType, int sourceName, int stateID, String token, String deviceID) {
        JSONObject jsonObject = null;

        try {
            jsonObject = new JSONObject();
            jsonObject.put("sample_key", sampleDetails.getSampleID());
            jsonObject.put("user_id", sampleDetails.getUserID());
            jsonObject.put("state_id", stateID);
            jsonObject.put("source_type", sourceType);
            jsonObject.put("source_name", sourceName);
            jsonObject.put("token", token);
            jsonObject.put("device_id", deviceID);

            EntryDetails entryDetails = sampleDetails.getEntryDetails();

            if (entryDetails != null) {

                JSONObject entryJSObject = new JSONObject();

                // The type of "sample_no" depends on input: blank or null gives integer 0, while
                // "S12" is sent as the string "S12", untrimmed.
                entryJSObject.put("sample_no", 0);//Integer
                if (entryDetails.getSampleNo() != null && entryDetails.getSampleNo().trim().length() > 0) {
                    entryJSObject.put("sample_no", entryDetails.getSampleNo());
                }

                entryJSObject.put("ph", 0);
                if (entryDetails.getpH() != null && entryDetails.getpH().trim().length() > 0) {
                    // Double.parseDouble ignores surrounding whitespace, so " 6.5 " becomes 6.5,
                    // but "6,5" throws NumberFormatException and the whole method returns null.
                    entryJSObject.put("ph", Double.parseDouble(entryDetails.getpH()));//Double
                }

                // The same default-then-override pattern repeats for each remaining reading; a
                // later failure discards the values already set.
                entryJSObject.put("ec", 0);
                if (entryDetails.getEC() != null && entryDetails.getEC().trim().length() > 0) {
                    entryJSObject.put("ec", Double.parseDouble(entryDetails.getEC()));//Double
                }

                entryJSObject.put("organic_carbon", 0);
                if (entryDetails.getOrganicCarbon() != null && entryDetails.getOrganicCarbon().trim().length() > 0) {
                    entryJSObject.put("organic_carbon", Double.parseDouble(entryDetails.getOrganicCarbon()));//Double
                }

                entryJSObject.put("avail_nitrogen", 0);
                if (entryDetails.getAvailNitro() != null && entryDetails.getAvailNitro().trim().length() > 0) {
                    entryJSObject.put("avail_nitrogen", Double.parseDouble(entryDetails.getAvailNitro()));//Double
                }

                entryJSObject.put("avail_phos", 0);
                if (entryDetails.getAvailPhos() != null && entryDetails.getAvailPhos().trim().length() > 0) {
                    entryJSObject.put("avail_phos", Double.parseDouble(entryDetails.getAvailPhos()));//Double
                }

                entryJSObject.put("avail_potas", 0);
                if (entryDetails.getAvailPotas() != null && entryDetails.getAvailPotas().trim().length() > 0) {
                    entryJSObject.put("avail_potas", Double.parseDouble(entryDetails.getAvailPotas()));//Double
                }

                entryJSObject.put("avail_sulphur", 0);
                if (entryDetails.getAvailSulphur() != null && entryDetails.getAvailSulphur().trim().length() > 0) {
                    entryJSObject.put("avail_sulphur", Double.parseDouble(entryDetails.getAvailSulphur()));//Double
                }

                entryJSObject.put("avail_zinc", 0);
                if (entryDetails.getAvailZinc() != null && entryDetails.getAvailZinc().trim().length() > 0) {
                    entryJSObject.put("avail_zinc", Double.parseDouble(entryDetails.getAvailZinc()));//Double
                }

                entryJSObject.put("avail_boron", 0);
                if (entryDetails.getAvailBoron() != null && entryDetails.getAvailBoron().trim().length() > 0) {
                    entryJSObject.put("avail_boron", Double.parseDouble(entryDetails.getAvailBoron()));//Double
                }

                entryJSObject.put("avail_iron", 0);
                if (entryDetails.getAvailIron() != null && entryDetails.getAvailIron().trim().length() > 0) {
                    entryJSObject.put("avail_iron", Double.parseDouble(entryDetails.getAvailIron()));//Double
                }

                entryJSObject.put("avail_manganese", 0);
                if (entryDetails.getAvailMang() != null && entryDetails.getAvailMang().trim().length() > 0) {
                    entryJSObject.put("avail_manganese", Double.parseDouble(entryDetails.getAvailMang()));//Double
                }

                entryJSObject.put("avail_copper", 0);
                if (entryDetails.getAvailCopper() != null && entryDetails.getAvailCopper().trim().length() > 0) {
                    entryJSObject.put("avail_copper", Double.parseDouble(entryDetails.getAvailCopper()));//Double
                }
                // The entry object is attached only after every reading has parsed.
                jsonObject.put("result_entry", entryJSObject);
            } else {
                // Receivers see a string here rather than an object, so they must handle both
                // types for "result_entry".
                jsonObject.put("result_entry", "");
            }

        } catch (JSONException je) {
            // Besides malformed keys, put throws here for a non-finite double, so a reading of
            // "NaN" or "Infinity" also returns null.
            return null;
        } catch (Exception e) {
            // NumberFormatException from parsing and NullPointerException from null inputs are
            // caught here.
            return null;
        }
        return jsonObject;
    }
}
