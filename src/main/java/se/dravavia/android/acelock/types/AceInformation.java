/*
 * Plain public data holder for identification fields, all set directly by callers; the constructor
 * marks each as unset, and model stays null by Java's field default.
 */
package se.dravavia.android.acelock.types;

public class AceInformation {

    public String serialNumber;

    public String fwVersion;

    public int hwRev;
    public ProductId productId;

    public enum ProductId {
        /**
         * Default until a product id has been set
         */
        INVALID,

        /**
         * Unknown Product Id
         */
        UNKNOWN,

        ACE,

        ACE_S,

        ACE_GATE,

        ACE_MED,

        ACE_GATE_S,
    }

    public String model;

    public AceInformation() {
        serialNumber = null;
        fwVersion = null;
        // -1 marks the revision as not yet set, since an int field cannot hold null.
        hwRev = -1;
        productId = ProductId.INVALID;
    }

}
