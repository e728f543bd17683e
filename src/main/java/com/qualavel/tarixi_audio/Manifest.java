/*
 * Holds this app's custom C2D_MESSAGE permission name as a string constant.
 */
package com.qualavel.tarixi_audio;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.qualavel.tarixi_audio.permission.C2D_MESSAGE";
    }
}
