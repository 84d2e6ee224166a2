/*
 * Static 2D vector helpers; vectorToAngle combines dot and length to get an unsigned angle in
 * radians.
 */
package com.pelrovio.streetgps.utils;

public class Maths {

    /**
     * The result lies in [0, π] and carries no sign. For example, (1,0) and (0,1) give π/2. A
     * zero-length vector gives NaN.
     */
    public static double vectorToAngle(double vax, double vay, double vbx, double vby) {
        double l1 = length(vax, vay);
        double l2 = length(vbx, vby);
        // Rounding can put the cosine of nearly parallel vectors just past 1, where acos is NaN.
        return Math.acos(Math.max(-1, Math.min(1, dot(vax, vay, vbx, vby) / l1 / l2)));
    }

    public static double length(double vx, double vy) {
        return Math.sqrt(Math.pow(vx, 2) + Math.pow(vy, 2));
    }

    public static double dot(double vax, double vay, double vbx, double vby) {
        return vax * vbx + vay * vby;
    }

    /**
     * The sign gives the turn direction: (1,0),(0,1) gives 1, and swapping the two vectors gives
     * -1.
     */
    public static double cross(double vax, double vay, double vbx, double vby) {
        return vax * vby - vay * vbx;
    }

}
