/*
 * Reads the name, formatted address and coordinates from a place-details JSON response and can
 * turn them into a GeoAddress.
 */
package com.pelrovio.streetgps.utils.geo;

import org.json.JSONException;
import org.json.JSONObject;

public class PlaceDetailAddress {
    public String name;
    public double lat;
    public double lng;
    public String formatted_address;

    /**
     * Every key read here is required; if any one is missing, the constructor throws
     * JSONException.
     */
    public PlaceDetailAddress(String json) throws JSONException {
        JSONObject results = new JSONObject(json);
        JSONObject result = results.getJSONObject("result");
        name = result.getString("name");
        formatted_address = result.getString("formatted_address");
        JSONObject geometry = result.getJSONObject("geometry");
        JSONObject location = geometry.getJSONObject("location");
        lat = location.getDouble("lat");
        lng = location.getDouble("lng");
    }

    /**
     * Only the formatted address, coordinates and name carry over; the component fields of the
     * GeoAddress stay null.
     */
    public GeoAddress toGeoAddress() {
        GeoAddress address = new GeoAddress(null, null, null, null, null, null, null, formatted_address, lng, lat);
        address.setName(name);
        return address;
    }
}
