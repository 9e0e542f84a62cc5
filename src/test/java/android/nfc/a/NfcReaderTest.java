/*
 * Drives NfcReader under Robolectric along its card path: after setForegroundDispatch registers a
 * tag-discovered filter, transceive returns null with status -1 until handleIntent has taken a
 * tag, then sends APDUs to the tag's IsoDep and returns its reply with status 0. A second test
 * swaps in an IsoDep shadow whose connect fails once, showing that a failed connect yields null
 * with status 2 and that the next transceive connects again. Status comes back through a
 * one-element int array the caller supplies.
 */
package android.nfc.a;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.nfc.tech.TagTechnology;
import android.os.Bundle;

import java.io.IOException;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowIsoDep;
import org.robolectric.shadows.ShadowNfcAdapter;
import org.robolectric.util.ReflectionHelpers;

/**
 * The NFC card transport: foreground dispatch on, a tag discovered, APDUs to the tag's IsoDep.
 */
@RunWith(RobolectricTestRunner.class)
public class NfcReaderTest {

    @After
    public void tagGone() {
        // Without this reset a tag left present by one test would carry into the next, and the
        // null reply with status -1 checked before any tag arrives would no longer hold.
        ReflectionHelpers.setStaticField(NfcReader.class, "tagPresent", false);   // the tag flag is static
    }

    @Test
    public void sendsApdusToTheDiscoveredTag() throws Exception {
        // Together these settings let NfcAdapter.getDefaultAdapter return an adapter in the test:
        // the hardware flag, the package manager feature and the adapter's own static feature
        // flag.
        ShadowNfcAdapter.setNfcHardwareExists(true);
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(android.content.pm.PackageManager.FEATURE_NFC, true);
        ReflectionHelpers.setStaticField(NfcAdapter.class, "sHasNfcFeature", true);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NfcAdapter adapter = NfcAdapter.getDefaultAdapter(activity);
        shadowOf(adapter).setEnabled(true);
        NfcReader nfc = new NfcReader(activity);
        int[] status = new int[1];

        nfc.setForegroundDispatch(1);
        assertEquals(NfcAdapter.ACTION_TAG_DISCOVERED, shadowOf(adapter).getFilters()[0].getAction(0));
        // The APDU is refused because no tag has been handed over yet.
        assertNull(nfc.transceive(new byte[]{0x00, (byte) 0xA4, 0x04, 0x00}, status));
        assertEquals(-1, status[0]);

        Tag tag = Tag.createMockTag(new byte[]{1, 2, 3, 4}, new int[]{TagTechnology.ISO_DEP}, new Bundle[]{new Bundle()}, 0L);
        assertEquals(0, nfc.handleIntent(new Intent(NfcAdapter.ACTION_TAG_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, tag)));
        // The reply to this first APDU is not checked; the call comes before the isoDep field is
        // read, and the answer below is then set on the shadow of whatever IsoDep the reader
        // holds.
        nfc.transceive(new byte[]{0x00, (byte) 0x84, 0x00, 0x00, 0x04}, status);
        IsoDep isoDep = ReflectionHelpers.getField(nfc, "isoDep");
        ((ShadowIsoDep) org.robolectric.shadow.api.Shadow.extract(isoDep)).setTransceiveResponse(new byte[]{0x11, 0x22, (byte) 0x90, 0x00});

        // The shadow's four bytes are returned as is, status word 90 00 included.
        byte[] reply = nfc.transceive(new byte[]{0x00, (byte) 0x84, 0x00, 0x00, 0x02}, status);
        assertEquals(0, status[0]);
        assertArrayEquals(new byte[]{0x11, 0x22, (byte) 0x90, 0x00}, reply);
    }

    @Test
    @Config(shadows = NfcReaderTest.SlippingIsoDep.class)
    public void connectsAgainAfterTheFirstConnectFailed() {
        ShadowNfcAdapter.setNfcHardwareExists(true);
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(android.content.pm.PackageManager.FEATURE_NFC, true);
        ReflectionHelpers.setStaticField(NfcAdapter.class, "sHasNfcFeature", true);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(NfcAdapter.getDefaultAdapter(activity)).setEnabled(true);
        NfcReader nfc = new NfcReader(activity);
        int[] status = new int[1];
        nfc.setForegroundDispatch(1);
        Tag tag = Tag.createMockTag(new byte[]{1, 2, 3, 4}, new int[]{TagTechnology.ISO_DEP}, new Bundle[]{new Bundle()}, 0L);
        nfc.handleIntent(new Intent(NfcAdapter.ACTION_TAG_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, tag));

        // the card slips out of range as the first APDU goes out
        SlippingIsoDep.slips = true;
        // The single failing connect makes this APDU return null with status 2 instead of throwing
        // out of transceive.
        assertNull(nfc.transceive(new byte[]{0x00, (byte) 0xA4, 0x04, 0x00}, status));
        assertEquals(2, status[0]);

        // held still again, the same tag answers
        assertArrayEquals(new byte[]{(byte) 0x90, 0x00}, nfc.transceive(new byte[]{0x00, (byte) 0xA4, 0x04, 0x00}, status));
        // Because the shadow's transceive refuses to answer while disconnected, this 90 00 with
        // status 0 shows the reader called connect again for the same tag.
        assertEquals(0, status[0]);
    }

    /** An IsoDep whose connect fails while the card is out of range, and that, as on a phone,
     * refuses APDUs until it is connected; connected, it answers 90 00. */
    @Implements(IsoDep.class)
    public static class SlippingIsoDep extends ShadowIsoDep {
        /**
         * One-shot switch shared by every shadow instance, since Robolectric creates those
         * instances itself; the test sets it just before the APDU that should fail.
         */
        static boolean slips;

        @Implementation
        @Override
        protected void connect() throws IOException {
            if (slips) {
                // Cleared before throwing, so exactly one connect fails and the retry goes through
                // to the normal shadow connect.
                slips = false;
                throw new IOException("Tag was lost.");
            }
            super.connect();
        }

        @Implementation
        @Override
        protected byte[] transceive(byte[] data) {
            if (!isConnected()) {
                throw new IllegalStateException("Call connect() first!");
            }
            return new byte[]{(byte) 0x90, 0x00};
        }
    }
}
