/*
 * Holds one geocoded address and converts it to and from JSON. json2GeoAddress builds instances
 * from a geocoding "results" response. encode writes the fields as a JSON string, and decode reads
 * such a string back into an existing instance, so both must keep the same key names. The name and
 * checked fields live only in memory and never pass through encode or decode.
 */
package com.pelrovio.streetgps.utils.geo;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GeoAddress {
    public boolean checked = false;
    private String name;
    private String postalCode;
    private String country;
    private String adminArea;
    private String locality;
    private String sublocality;
    private String route;
    private String streetNumber;
    private String formattedAddress;
    private double lat;
    private double lon;

    public GeoAddress() {
    }

    /**
     * Longitude comes before latitude in this parameter list; PlaceDetailAddress passes lng then
     * lat to match.
     */
    public GeoAddress(String postalCode, String country, String adminArea,
                      String locality, String sublocality, String route, String streetNumber,
                      String formattedAddress, double lon, double lat) {
        this.postalCode = postalCode;
        this.country = country;
        this.adminArea = adminArea;
        this.locality = locality;
        this.sublocality = sublocality;
        this.route = route;
        this.streetNumber = streetNumber;
        this.formattedAddress = formattedAddress;
        this.lon = lon;
        this.lat = lat;
    }

    /**
     * Android's JSONObject.put drops the key when the value is null, so unset string fields are
     * absent from the output, while lat and lon are always written.
     */
    public String encode() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("postalCode", postalCode);
        json.put("country", country);
        json.put("adminArea", adminArea);
        json.put("locality", locality);
        json.put("sublocality", sublocality);
        json.put("route", route);
        json.put("streetNumber", streetNumber);
        json.put("formattedAddress", formattedAddress);
        json.put("lon", lon);
        json.put("lat", lat);
        return json.toString();
    }

    /**
     * Mutates and returns this, so the call can be chained off new GeoAddress(). A string key
     * missing from the input leaves the current field value in place. lon and lat are required:
     * getDouble throws JSONException if either is absent.
     */
    public GeoAddress decode(String jsonString) throws JSONException {
        JSONObject json = new JSONObject(jsonString);
        if (json.has("postalCode"))
            this.postalCode = json.getString("postalCode");
        if (json.has("country"))
            this.country = json.getString("country");
        if (json.has("adminArea"))
            this.adminArea = json.getString("adminArea");
        if (json.has("locality"))
            this.locality = json.getString("locality");
        if (json.has("sublocality"))
            this.sublocality = json.getString("sublocality");
        if (json.has("route"))
            this.route = json.getString("route");
        if (json.has("streetNumber"))
            this.streetNumber = json.getString("streetNumber");
        if (json.has("formattedAddress"))
            this.formattedAddress = json.getString("formattedAddress");
        this.lon = json.getDouble("lon");
        this.lat = json.getDouble("lat");
        return this;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public String getCountry() {
        return country;
    }

    public String getAdminArea() {
        return adminArea;
    }

    public String getLocality() {
        return locality;
    }

    public String getSublocality() {
        return sublocality;
    }

    public String getRoute() {
        return route;
    }

    public String getStreetNumber() {
        return streetNumber;
    }

    public String getFormattedAddress() {
        return formattedAddress;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }

    /**
     * Each result becomes one GeoAddress. An address component is classified only by the first
     * entry of its types array, and components with an empty types array or an unmatched first
     * type are ignored. A later component of the same kind overwrites an earlier one, so with
     * several administrative_area_level_* components the last one listed wins.
     */
    public static ArrayList<GeoAddress> json2GeoAddress(Context context, JSONObject json) throws JSONException {
        ArrayList<GeoAddress> list = new ArrayList<GeoAddress>();
        JSONArray resultsArray = json.getJSONArray("results");
        for (int i = 0; i < resultsArray.length(); i++) {
            JSONObject result = resultsArray.getJSONObject(i);
            GeoAddress address = new GeoAddress();
            JSONArray address_components = result.getJSONArray("address_components");
            for (int j = 0; j < address_components.length(); j++) {
                JSONObject item = address_components.getJSONObject(j);
                JSONArray types = item.getJSONArray("types");
                if (types.length() > 0) {
                    if (types.getString(0).equalsIgnoreCase("postal_code")) {
                        address.postalCode = item.getString("long_name");
                    } else if (types.getString(0).equalsIgnoreCase("country")) {
                        address.country = item.getString("long_name");
                    } else if (types.getString(0).startsWith("administrative_area_level")) {
                        address.adminArea = item.getString("long_name");
                    } else if (types.getString(0).equalsIgnoreCase("locality")) {
                        address.locality = item.getString("long_name");
                    } else if (types.getString(0).equalsIgnoreCase("sublocality")) {
                        address.sublocality = item.getString("long_name");
                    } else if (types.getString(0).equalsIgnoreCase("route")) {
                        address.route = item.getString("long_name");
                    } else if (types.getString(0).equalsIgnoreCase("street_number")) {
                        address.streetNumber = item.getString("long_name");
                    }
                }
            }
            // The display address is formatted_address with every occurrence of the country name
            // removed; "Main St, Springfield, Canada" becomes "Main St, Springfield, " with its
            // separators left in place. Without a country component, formatted_address is never
            // read and formattedAddress stays null.
            String displayAddress = null;
            if (address.getCountry() != null) {
                String country = address.getCountry();
                displayAddress = result.getString("formatted_address").replace(country, "");
            }
            address.formattedAddress = displayAddress;
            JSONObject geometry = result.getJSONObject("geometry");
            JSONObject location = geometry.getJSONObject("location");
            address.lat = location.getDouble("lat");
            // Coordinates come from geometry.location, where longitude is keyed "lng".
            address.lon = location.getDouble("lng");
            list.add(address);
        }

        return list;
    }
}
