/*
 * Collects the points of a route problem as Parse objects and uploads them as one RouteStepProblem
 * record. Each setter replaces one point and returns this for chaining. pushRouteStepProblem saves
 * the points on a worker thread, then builds and saves the RouteStepProblem that links them. All
 * five setters must be called first, since the worker calls save() on every point.
 */
package com.pelrovio.streetgps.utils.parse;

import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.parse.ParseException;
import com.parse.ParseGeoPoint;
import com.parse.ParseObject;

public class ProblemReportAgent {

    private ParseObject startPoint;
    private ParseObject endPoint;
    private ParseObject beforeIssuePoint;
    private ParseObject nowIssuePoint;
    private ParseObject afterIssuePoint;

    public ProblemReportAgent() {

    }

    /**
     * Start and end points go to class GooglePoint with a place name; the three issue points go to
     * class IssuePoint.
     */
    public ProblemReportAgent setStartPoint(double lat, double lng, String startName) {
        ParseGeoPoint location = new ParseGeoPoint(lat, lng);
        startPoint = new ParseObject("GooglePoint");
        startPoint.put("Location", location);
        startPoint.put("PlaceName", startName);
        return this;
    }

    public ProblemReportAgent setEndPoint(double lat, double lng, String endName) {
        ParseGeoPoint location = new ParseGeoPoint(lat, lng);
        endPoint = new ParseObject("GooglePoint");
        endPoint.put("Location", location);
        endPoint.put("PlaceName", endName);
        return this;
    }

    public ProblemReportAgent setBeforeIssuePoint(double lat, double lng) {
        ParseGeoPoint location = new ParseGeoPoint(lat, lng);
        beforeIssuePoint = new ParseObject("IssuePoint");
        beforeIssuePoint.put("Location", location);
        return this;
    }

    /**
     * Only this issue point records heading and relative heading.
     */
    public ProblemReportAgent setNowIssuePoint(double lat, double lng, double heading, double relativeHeading) {
        ParseGeoPoint location = new ParseGeoPoint(lat, lng);
        nowIssuePoint = new ParseObject("IssuePoint");
        nowIssuePoint.put("Heading", heading);
        nowIssuePoint.put("Location", location);
        nowIssuePoint.put("RelativeHeading", relativeHeading);
        return this;
    }

    public ProblemReportAgent setAfterIssuePoint(double lat, double lng) {
        ParseGeoPoint location = new ParseGeoPoint(lat, lng);
        afterIssuePoint = new ParseObject("IssuePoint");
        afterIssuePoint.put("Location", location);
        return this;
    }

    public void pushRouteStepProblem(final int type, final String pathId, final String imgUrl) {
        Thread t = new Thread(new Runnable() {
            // As a field initializer, this Handler is created when the Runnable is constructed, on
            // the thread calling pushRouteStepProblem. handleMessage therefore runs on that
            // thread's Looper, which must exist or the constructor throws.
            Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    ParseObject rsp = new ParseObject("RouteStepProblem");
                    rsp.put("Type", type);
                    rsp.put("SelectedLineID", pathId);
                    rsp.put("StreetViewImgUrl", imgUrl);
                    rsp.put("OS", "Android");
                    rsp.put("Device", Build.DEVICE);
                    // Points are added to relations only after the worker has tried to save them.
                    rsp.getRelation("StartPoint").add(startPoint);
                    rsp.getRelation("EndPoint").add(endPoint);
                    rsp.getRelation("IssuePointAfter").add(afterIssuePoint);
                    rsp.getRelation("IssuePointBefore").add(beforeIssuePoint);
                    rsp.getRelation("IssuePointNow").add(nowIssuePoint);
                    rsp.saveInBackground();
                }
            };

            @Override
            public void run() {
                // The saves block and run in this order, and the first ParseException skips the
                // rest. finally still signals the handler, so the report is built anyway.
                try {
                    startPoint.save();
                    endPoint.save();
                    afterIssuePoint.save();
                    beforeIssuePoint.save();
                    nowIssuePoint.save();
                } catch (ParseException e) {
                    e.printStackTrace();
                } finally {
                    handler.sendEmptyMessage(0);
                }
            }
        });
        t.start();
    }
}
