/*
 * Declares six public static final int constants. The class has no methods, and nothing in it
 * reads these values.
 */
package com.mbridge.msdk.splash.manager.ZE.ttindeonifgghgtftzkinfh;

public final class pyumpwapjuasupjvbavwblamvurmb {
    public static final int AUXQOABVUF = 765671360;
    public static final int AVGOBTODXP = -176268880;
    public static final int LINXWKGRNM = -687541271;
    public static final int OQYJHUZCIQ = -425735914;
    public static final int ULTUYLKQWO = -1448840965;
    public static final int VRFYSAUGYX = -302885809;
}
