/*
 * Parses a place-autocomplete JSON response into description and reference pairs that are appended
 * to a list the caller supplies.
 */
package com.pelrovio.streetgps.utils.geo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlaceAutoAddress {
    public String description;
    public String reference;


    /**
     * The status string is returned unchanged for every outcome. Predictions are read only when it
     * equals "OK" in any case, and they are appended without clearing the list. A missing "status"
     * key throws JSONException.
     */
    public static String getAddressArray(String jsonString, ArrayList<PlaceAutoAddress> list) throws JSONException {
        JSONObject json = new JSONObject(jsonString);
        String status = json.getString("status");
        if (status.equalsIgnoreCase("OK")) {
            JSONArray resultsArray = json.getJSONArray("predictions");
            for (int i = 0; i < resultsArray.length(); i++) {
                JSONObject result = resultsArray.getJSONObject(i);
                PlaceAutoAddress address = new PlaceAutoAddress();
                address.description = result.getString("description");
                address.reference = result.getString("reference");
                list.add(address);
            }
            return status;
        } else if (status.equalsIgnoreCase("OVER_QUERY_LIMIT")) {
            return status;
        }

        return status;
    }
}
