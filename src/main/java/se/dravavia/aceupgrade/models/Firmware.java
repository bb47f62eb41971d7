/*
 * Pairs a firmware File with its version string, both held in public mutable fields.
 */
package se.dravavia.aceupgrade.models;

import java.io.File;

public class Firmware {
    public File file;
    public String version;
}
