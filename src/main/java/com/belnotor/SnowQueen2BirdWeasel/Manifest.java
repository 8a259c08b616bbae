/*
 * Holds a custom permission name as a compile-time string constant.
 */
package com.belnotor.SnowQueen2BirdWeasel;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.belnotor.SnowQueen2BirdWeasel.permission.C2D_MESSAGE";
    }
}
