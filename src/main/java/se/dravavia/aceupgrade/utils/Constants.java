/*
 * Builds the path of a CLAFirmware directory under external storage, ending with a slash.
 */
package se.dravavia.aceupgrade.utils;

import android.os.Environment;

public class Constants {
    public static final String localDir = Environment.getExternalStorageDirectory() + "/CLAFirmware/";
}
