/*
 * Builds the byte payloads sent to the lock. Every request except the login payload starts with a
 * package tag from the DATA_ constants, usually followed by a subcommand byte and little-endian
 * parameters. makeLoginCommand carries no tag; it packs the key's validity from AceKey, the local
 * time, a six-byte card id and flags. Integer parameters are split into bytes by getByteValue or
 * by inline shifts, least significant byte first. Every method is static and the class keeps only
 * constants, so commands can be built in any order.
 */
package se.dravavia.android.acelock;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import se.dravavia.android.acelock.types.AceAction;

public class AceCommand {

    /**
     * Package tags, written as the first byte of each tagged command built below.
     */
    public static final int DATA_ACTION = 0;
    public static final int DATA_CONFIG = 1;
    public static final int DATA_INFO = 2;
    public static final int DATA_LOG = 3;
    public static final int DATA_UPGRADE = 4;
    public static final int DATA_BLACKLIST = 5;

    /**
     * Item codes sent as the second byte of makeInfoRequest.
     */
    public static final int INFO_STATUS = 0;
    public static final int INFO_MODEL = 1;
    public static final int INFO_SERIAL = 2;
    public static final int INFO_HW_REVISION = 3;
    public static final int INFO_FW_VERSION = 4;
    public static final int INFO_SVN_REVISION = 5;
    public static final int INFO_PRODUCT_ID = 6;

    /**
     * Action codes written into the second byte of an action command.
     */
    public static final int ACTION_LOCK = 0;
    public static final int ACTION_UNLOCK = 1;
    public static final int ACTION_CALIBRATE = 2;
    public static final int ACTION_RESULT = 3;

    public static final int BLACKLIST_CLEAR = 0;
    public static final int BLACKLIST_ADD = 1;

    private static final String TAG = AceCommand.class.getSimpleName();

    public static final int CONFIG_GET_PARAMETER = 0;
    public static final int CONFIG_SET_PARAMETER = 1;
    public static final int CONFIG_GET_TIME = 2;
    public static final int CONFIG_SET_TIME = 3;

    public static final int LOG_PREPARE = 0;
    public static final int LOG_GET_ENTRY = 1;

    public static final int LOG_PREPARE_PARTIAL = 0;
    public static final int LOG_PREPARE_FULL = 1;
    public static final int LOG_PREPARE_LOCK = 2;

    public static final int LOG_GET_ONE = 0;
    public static final int LOG_GET_ALL = 1;
    public static final int LOG_GET_LOCK_ENTRY = 2;

    public static final int UPGRADE_REBOOT = 0;

    public static final int UPGRADE_REBOOT_NORMAL = 0;
    public static final int UPGRADE_REBOOT_DFU = 1;
    public static final int UPGRADE_REBOOT_MED = 2;


    /**
     * Flag bits OR-ed into the third byte of an action command; each uses its own bit so they
     * combine freely, e.g. silent plus save-log gives 192.
     */
    private static final int ACTION_FLAG_SILENT = 128; // 1000 0000
    private static final int ACTION_FLAG_SAVE_LOG = 64; // 0100 0000
    private static final int ACTION_FLAG_REDUCE_POWER = 32; // 0010 0000

    /**
     * Bit 0 of the trailing two-byte flags field in the login command.
     */
    private static final int LOGIN_FLAG_SERVER_TIME = 1; // 0000 0001

    /**
     * Width selector for getByteValue; UINT16 keeps only the low 16 bits of the value.
     */
    private enum IntegerType {
        UINT16, UINT32
    }

    /*
    * Convenience method to get a variable width integer as little-endian byte array
    */

    private static byte[] getByteValue(int value, IntegerType type) {

        // Bytes come out low first, so 0x12345678 as UINT32 becomes 78 56 34 12; bits above the
        // chosen width are dropped.
        byte[] ret = null;
        switch (type) {
            case UINT16:
                ret = new byte[]{
                        (byte) (value & 0xFF),
                        (byte) ((value >> 8) & 0xFF),
                };
                break;
            case UINT32:
                ret = new byte[]{
                        (byte) (value & 0xFF),
                        (byte) ((value >> 8) & 0xFF),
                        (byte) ((value >> 16) & 0xFF),
                        (byte) ((value >> 24) & 0xFF),
                };
        }

        return ret;
    }

    /*
    * Builds the login command: key validity, current local time, card id and flags
    */

    public static byte[] makeLoginCommand(final AceKey key, byte[] rfidCard, boolean useServerTime) {
        // Resulting layout is 18 bytes: validFrom (4), validTo (4), local time in seconds (4),
        // card id (6), flags (2).
        ByteArrayOutputStream sb = new ByteArrayOutputStream();

        TimeZone timeZone = TimeZone.getDefault();
        Date now = new Date();
        // The zone offset at this instant, daylight saving included, is added to UTC milliseconds
        // so the lock receives local wall-clock time; at UTC+1 the offset is 3600000 ms, shifting
        // the value by one hour.
        int offsetFromUtc = timeZone.getOffset(now.getTime());
        long time;

        long timeLong = Calendar.getInstance().getTimeInMillis();
        timeLong += offsetFromUtc;

        if (timeLong % Integer.MAX_VALUE == 1L) {
            time = (int) timeLong;
        } else {
            // Dividing by 1000 turns milliseconds into seconds so the value fits the 32-bit field,
            // matching the seconds AceKey gives for validity; 1700000000123 ms becomes 1700000000.
            time = (int) (timeLong / 1000L);
        }


        // If no valid card is present set 6 bytes in rfidCard to zero
        // (giving it an array of zeroes)
        //
        if (rfidCard == null || rfidCard.length != 6) {
            // The id must be exactly six bytes because the layout is fixed-length; any other size
            // would shift the flags field.
            rfidCard = new byte[6];
        }

        int flags = 0;
        // Bit flag tells if server time should be used
        if (useServerTime) flags |= LOGIN_FLAG_SERVER_TIME;

        byte[] ret = null;

        try {
            sb.write(getByteValue(key.validFrom(), IntegerType.UINT32));
            sb.write(getByteValue(key.validTo(), IntegerType.UINT32));
            sb.write(getByteValue((int) time, IntegerType.UINT32));
            sb.write(rfidCard);
            sb.write(getByteValue(flags, IntegerType.UINT16));
            // ret stays null only if a write throws, so callers get either the full 18 bytes or
            // null.
            ret = sb.toByteArray();
        } catch (IOException e) {


            // ByteArrayOutputStream does not actually throw here.

        }

        return ret;
    }

    /**
     * Always three bytes: tag, action code, flags. An action type not matched by the switch leaves
     * action at 0, the same code as ACTION_LOCK; a null actionType throws when switched on.
     */
    public static byte[] makeActionCommand(AceAction actionType, boolean silent, boolean saveLog, boolean reducePower) {
        byte[] command = new byte[3];
        byte action = 0x00;
        byte flags = 0x00;

        switch (actionType) {
            case UNLOCK:
                action = ACTION_UNLOCK;
                break;
            case LOCK:
                action = ACTION_LOCK;
                break;
            case CALIBRATE:
                action = ACTION_CALIBRATE;
                break;
        }
        // The compound assignment narrows to byte, so the silent flag alone is stored as -128,
        // which is the same bit pattern as 128.
        flags |= (silent ? ACTION_FLAG_SILENT : 0x00);
        flags |= (saveLog ? ACTION_FLAG_SAVE_LOG : 0x00);
        flags |= (reducePower ? ACTION_FLAG_REDUCE_POWER : 0x00);

        command[0] = DATA_ACTION;
        command[1] = action;
        command[2] = flags;
        return command;
    }

    public static byte[] makeInfoRequest(int item) {
        // First byte is the info package tag, the second the item to query
        return new byte[]{
                DATA_INFO,
                (byte) item
        };
    }

    /**
     * The parameter id goes out as two little-endian bytes, so id 0x0102 is sent as 02 01 after
     * the tag and subcommand.
     */
    public static byte[] makeConfigGetParameter(int parameterId) {
        return new byte[]{
                DATA_CONFIG,
                CONFIG_GET_PARAMETER,
                (byte) (parameterId & 0xFF),
                (byte) ((parameterId >> 8) & 0xFF)
        };
    }

    /**
     * Both id and value are cut to 16 bits; a value of 70000 is sent as 70000 & 0xFFFF = 4464.
     */
    public static byte[] makeConfigSetParameter(int parameterId, int value) {
        return new byte[]{
                DATA_CONFIG,
                CONFIG_SET_PARAMETER,
                (byte) (parameterId & 0xFF),
                (byte) ((parameterId >> 8) & 0xFF),
                (byte) (value & 0xFF),
                (byte) ((value >> 8) & 0xFF)
        };
    }

    public static byte[] makeConfigGetTime() {
        return new byte[]{DATA_CONFIG, CONFIG_GET_TIME};
    }

    /**
     * Four little-endian time bytes follow the tag and subcommand, six bytes in all.
     */
    public static byte[] makeConfigSetTime(int time) {
        return new byte[]{
                DATA_CONFIG,
                CONFIG_SET_TIME,
                (byte) (time & 0xFF),
                (byte) ((time >> 8) & 0xFF),
                (byte) ((time >> 16) & 0xFF),
                (byte) ((time >> 24) & 0xFF)
        };
    }

    /**
     * The log prepare and get requests share the DATA_LOG tag and differ only in their second and
     * third bytes.
     */
    public static byte[] makeLogPrepareFull() {
        return new byte[]{DATA_LOG, LOG_PREPARE, LOG_PREPARE_FULL};
    }

    public static byte[] makeLogPrepareLock() {
        return new byte[]{DATA_LOG, LOG_PREPARE, LOG_PREPARE_LOCK};
    }


    public static byte[] makeLogGetAllEntries() {
        return new byte[]{DATA_LOG, LOG_GET_ENTRY, LOG_GET_ALL};
    }

    public static byte[] makeLogGetAllLockEntries() {
        return new byte[]{DATA_LOG, LOG_GET_ENTRY, LOG_GET_LOCK_ENTRY};
    }

    /**
     * Only the low byte of rebootReason is sent, so UPGRADE_REBOOT_DFU gives 04 00 01.
     */
    public static byte[] makeUpgradeReboot(int rebootReason) {
        return new byte[]{
                DATA_UPGRADE,
                UPGRADE_REBOOT,
                (byte) rebootReason
        };
    }

    public static byte[] makeBlacklistClear() {
        return new byte[]{
                DATA_BLACKLIST,
                BLACKLIST_CLEAR
        };

    }

    public static byte[] makeBlacklistAdd(byte[] rfidId) {
        // A missing or wrong-length id yields null instead of a command, so callers must check the
        // result.
        if (rfidId == null || rfidId.length != 6) return null;

        // Eight bytes: the tag, the subcommand, then the six id bytes copied from offset 2.
        byte[] ret = new byte[8];
        ret[0] = DATA_BLACKLIST;
        ret[1] = BLACKLIST_ADD;
        System.arraycopy(rfidId, 0, ret, 2, 6);
        return ret;
    }
}
