/*
 * Checks AceCommand's byte layouts against hand-built arrays: a payload's first two bytes are its
 * tag, multi-byte numbers are little-endian, and the login is built from key dates, local time,
 * card and flag. A last test computes the challenge response with the JDK's SHA-256 to compare
 * with AceKey.
 */
package se.dravavia.android.acelock;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Date;
import java.util.TimeZone;

import org.junit.Test;

import se.dravavia.android.acelock.types.AceAction;

public class AceCommandTest {

    @Test
    public void payloadsStartWithTheirTagAndCarryNumbersLittleEndian() {
        // The two true flags give 0xC0, which is 0x80 plus 0x40; CALIBRATE's third flag alone
        // gives 0x20.
        assertArrayEquals(new byte[]{0, 1, (byte) 0xC0},
                AceCommand.makeActionCommand(AceAction.UNLOCK, true, true, false));
        assertArrayEquals(new byte[]{0, 2, 0x20},
                AceCommand.makeActionCommand(AceAction.CALIBRATE, false, false, true));
        assertArrayEquals(new byte[]{2, 6}, AceCommand.makeInfoRequest(AceCommand.INFO_PRODUCT_ID));
        // 0x0102 becomes 02 01 and 0x1234 becomes 34 12.
        assertArrayEquals(new byte[]{1, 1, 0x02, 0x01, 0x34, 0x12},
                AceCommand.makeConfigSetParameter(0x0102, 0x1234));
        assertArrayEquals(new byte[]{1, 3, 0x78, 0x56, 0x34, 0x12},
                AceCommand.makeConfigSetTime(0x12345678));
        assertArrayEquals(new byte[]{3, 1, 2}, AceCommand.makeLogGetAllLockEntries());
        assertArrayEquals(new byte[]{4, 0, 1},
                AceCommand.makeUpgradeReboot(AceCommand.UPGRADE_REBOOT_DFU));
        assertArrayEquals(new byte[]{5, 1, 1, 2, 3, 4, 5, 6},
                AceCommand.makeBlacklistAdd(new byte[]{1, 2, 3, 4, 5, 6}));
        // A blacklist address must be exactly 6 bytes; 5 gives null.
        assertNull(AceCommand.makeBlacklistAdd(new byte[5]));
    }

    @Test
    public void loginCarriesKeyValidityLocalTimeAZeroCardForABadOneAndFlags() {
        AceKey key = new AceKey(new Date(1_600_000_000_000L), new Date(1_700_000_000_000L),
                new byte[]{9}, "AA:00:00:00:00:01");
        long now = System.currentTimeMillis();
        ByteBuffer login = ByteBuffer.wrap(AceCommand.makeLoginCommand(key, new byte[]{7}, true))
                .order(ByteOrder.LITTLE_ENDIAN);

        // Layout: valid-from seconds at 0, valid-to at 4, local time at 8, a 6-byte card at 12
        // that is zeroed because {7} is not 6 bytes long, and a 16-bit flag at 18 that is 1 for
        // true.
        assertEquals(20, login.capacity());
        assertEquals(1_600_000_000, login.getInt(0));
        assertEquals(1_700_000_000, login.getInt(4));
        // Local time is UTC milliseconds plus the zone offset, in whole seconds; the 2 s margin
        // covers the gap between this and the call above.
        long localSeconds = (now + TimeZone.getDefault().getOffset(now)) / 1000;
        assertTrue(Math.abs(login.getInt(8) - (int) localSeconds) <= 2);
        assertArrayEquals(new byte[6], Arrays.copyOfRange(login.array(), 12, 18));
        assertEquals(1, login.getShort(18));
    }

    @Test
    public void challengeResponseIsTheFirst16BytesOfSha256OfKeyThenChallenge() throws Exception {
        AceKey key = new AceKey(new Date(), new Date(), new byte[]{1, 2, 3}, "AA:00:00:00:00:01");
        // The key bytes {1, 2, 3} followed by the challenge {4, 5} give the hashed input {1, 2, 3,
        // 4, 5}.
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(new byte[]{1, 2, 3, 4, 5});

        assertArrayEquals(Arrays.copyOf(digest, 16), key.challengeResponse(new byte[]{4, 5}));
    }
}
