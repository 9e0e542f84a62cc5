package android.nfc.a;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.os.Parcelable;
import android.util.Log;

import java.io.IOException;

/**
 * A tag is only usable after a(int) with mode 1 and then a(Intent) with a TAG_DISCOVERED intent.
 * Only then does a(byte[], int[]) get past its checks.
 */
public class b {
    IntentFilter[] a;
    NfcAdapter b;
    private Activity d;
    private PendingIntent f;
    // Mode values; l selects the enabling path of a(int).
    private final int j = 0;
    private final int k = -1;
    private final int l = 1;
    private final int m = 2;
    private final int n = 3;
    // e: tag dispatch enabled, h: NFC usable
    private boolean e = false;
    private boolean h = true;
    private boolean i = true;

    private Tag c;
    private IsoDep o;
    // Set when a tag has been discovered and can be talked to.
    private static boolean g;

    public b(Activity activity) {
        this.d = activity;

        f = PendingIntent.getActivity(activity, 0, new Intent(activity, activity.getClass())
                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);

        b = NfcAdapter.getDefaultAdapter(activity);
        // h is cleared when there is no adapter or it is switched off. a(Intent) sets it back to
        // true on every call.
        if (b == null || !b.isEnabled()) {
            h = false;
        }

    }

    private void b() {
        // e is set before dispatch is enabled, because a(Intent) only accepts TAG_DISCOVERED
        // intents once e is true.
        e = true;
        a = new IntentFilter[] { new IntentFilter(NfcAdapter.ACTION_TAG_DISCOVERED) };
        b.enableForegroundDispatch(d, f, a, null);
    }

    private NdefMessage[] b(Intent intent) {
        NdefMessage[] msgs = null;
        String action = intent.getAction();

        if (NfcAdapter.ACTION_TAG_DISCOVERED.equals(action) || NfcAdapter.ACTION_NDEF_DISCOVERED.equals(action)) {
            Parcelable[] rawMsgs = intent.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES);

            if (rawMsgs != null) {
                msgs = new NdefMessage[rawMsgs.length];
                for (int i = 0; i < rawMsgs.length; i++) {
                    msgs[i] = (NdefMessage) rawMsgs[i];
                }
            } else {
                // When there is no NDEF extra, this builds one empty TNF_UNKNOWN record. For these
                // two actions, messages[0].getRecords()[0] then always exists. Any other action
                // returns null.
                byte[] empty = new byte[0];
                NdefRecord record = new NdefRecord(NdefRecord.TNF_UNKNOWN, empty, empty, empty);
                NdefMessage msg = new NdefMessage(new NdefRecord[] { record });
                msgs = new NdefMessage[] { msg };
            }
        } else {
            Log.d("", "Unknown intent.");
        }
        return msgs;
    }

    private void c() {
        IntentFilter filter = new IntentFilter(NfcAdapter.ACTION_NDEF_DISCOVERED);
        try {

            filter.addDataType("text/plain");

        } catch (IntentFilter.MalformedMimeTypeException e) {
        }

        IntentFilter[] filters = new IntentFilter[] { filter };
        b.enableForegroundNdefPush(d, d());
        b.enableForegroundDispatch(d, f, filters, null);
    }

    private NdefMessage d() {
        NdefRecord record = null;
        byte[] sDataBytes;
        // Payload is "123" encoded in the default charset, with MIME type text/plain.
        sDataBytes = "123".getBytes();

        record = new NdefRecord(NdefRecord.TNF_MIME_MEDIA, "text/plain".getBytes(), new byte[0], sDataBytes);
        NdefMessage msg = new NdefMessage(new NdefRecord[] { record });
        return msg;
    }

    public int a() {

        b();

        return 0;
    }

    public int a(Intent intent) {
        h = true;

        if (!e && NfcAdapter.ACTION_NDEF_DISCOVERED.equals(intent.getAction())) {
            NdefMessage[] messages = b(intent);
            String receiveid = new String(messages[0].getRecords()[0].getPayload());
        }
        // A new tag closes the previous IsoDep and nulls it. The next send then connects to this
        // tag instead of the old one.
        if (e && NfcAdapter.ACTION_TAG_DISCOVERED.equals(intent.getAction())) {
            c = (Tag) intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);

            if (o != null) {
                try {
                    o.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                o = null;
            }
            g = true;
            return 0;
        }

        // Any other intent clears g, so sends report -1 until a tag is seen again.
        g = false;
        return -1;
    }

    public void a(int mode) {
        if (mode == l) {
            if (NfcAdapter.ACTION_NDEF_DISCOVERED.equals(d.getIntent().getAction())) {
                NdefMessage[] messages = b(d.getIntent());
                messages[0].getRecords()[0].getPayload();
                // The intent is replaced after it is read, so the same NDEF intent is not handled
                // again.
                d.setIntent(new Intent());
            }

            if (b != null) {

                c();
                // a() runs after c(), so the TAG_DISCOVERED filter is the last one passed to
                // enableForegroundDispatch.
                a();
            }

        } else {
            if (b != null) {
                g = false;

                b.disableForegroundDispatch(d);
                b.disableForegroundNdefPush(d);
            }
        }
    }

    byte[] a(byte[] send, Tag tag, int[] status) {
        try {
            // Connects once and reuses the connection. Any exception, including a failed connect,
            // returns null, and the caller turns that into status 2.
            if (o == null) {
                IsoDep dep = IsoDep.get(tag);
                dep.connect();
                o = dep;
            }
            return o.transceive(send);
        } catch (Exception e) {
            Log.e("send_error", "send_error" + e.getMessage());
            return null;
        }
    }

    // Status codes: 0 ok, 1 no data, 2 transceive failed, 3 NFC unavailable, -1 no tag.
    public byte[] a(byte[] send, int[] status) {

        // The checks run in this order, so status 3 wins over 1 and -1. status must have at least
        // one element.
        if (!h) {
            status[0] = 3;
            return null;
        }

        if (send == null) {
            status[0] = 1;
            return null;
        }

        if (!g) {
            status[0] = -1;
            return null;
        }
        byte[] recv = a(send, c, status);

        if (recv == null) {
            status[0] = 2;
        } else {
            status[0] = 0;
        }
        return recv;
    }
}
