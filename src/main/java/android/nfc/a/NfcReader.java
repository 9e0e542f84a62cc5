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
 * A tag is only usable after setForegroundDispatch(int) with mode 1 and then handleIntent(Intent)
 * with a TAG_DISCOVERED intent. Only then does transceive(byte[], int[]) get past its checks.
 */
public class NfcReader {
    IntentFilter[] tagFilters;
    NfcAdapter adapter;
    private Activity activity;
    private PendingIntent pendingIntent;
    // Mode values; enableMode selects the enabling path of setForegroundDispatch(int).
    private final int j = 0;
    private final int k = -1;
    private final int enableMode = 1;
    private final int m = 2;
    private final int n = 3;
    private boolean tagDispatchEnabled = false;
    private boolean nfcUsable = true;
    private boolean i = true;

    private Tag tag;
    private IsoDep isoDep;
    // Set when a tag has been discovered and can be talked to.
    private static boolean tagPresent;

    public NfcReader(Activity activity) {
        this.activity = activity;

        pendingIntent = PendingIntent.getActivity(activity, 0, new Intent(activity, activity.getClass())
                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);

        adapter = NfcAdapter.getDefaultAdapter(activity);
        // nfcUsable is cleared when there is no adapter or it is switched off. handleIntent sets it
        // back to true on every call.
        if (adapter == null || !adapter.isEnabled()) {
            nfcUsable = false;
        }

    }

    private void enableTagDispatch() {
        // tagDispatchEnabled is set before dispatch is enabled, because handleIntent only accepts
        // TAG_DISCOVERED intents once it is true.
        tagDispatchEnabled = true;
        tagFilters = new IntentFilter[] { new IntentFilter(NfcAdapter.ACTION_TAG_DISCOVERED) };
        adapter.enableForegroundDispatch(activity, pendingIntent, tagFilters, null);
    }

    private NdefMessage[] readNdefMessages(Intent intent) {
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

    private void enableNdefDispatch() {
        IntentFilter filter = new IntentFilter(NfcAdapter.ACTION_NDEF_DISCOVERED);
        try {

            filter.addDataType("text/plain");

        } catch (IntentFilter.MalformedMimeTypeException e) {
        }

        IntentFilter[] filters = new IntentFilter[] { filter };
        adapter.enableForegroundNdefPush(activity, createNdefMessage());
        adapter.enableForegroundDispatch(activity, pendingIntent, filters, null);
    }

    private NdefMessage createNdefMessage() {
        NdefRecord record = null;
        byte[] sDataBytes;
        // Payload is "123" encoded in the default charset, with MIME type text/plain.
        sDataBytes = "123".getBytes();

        record = new NdefRecord(NdefRecord.TNF_MIME_MEDIA, "text/plain".getBytes(), new byte[0], sDataBytes);
        NdefMessage msg = new NdefMessage(new NdefRecord[] { record });
        return msg;
    }

    public int startTagDispatch() {

        enableTagDispatch();

        return 0;
    }

    public int handleIntent(Intent intent) {
        nfcUsable = true;

        if (!tagDispatchEnabled && NfcAdapter.ACTION_NDEF_DISCOVERED.equals(intent.getAction())) {
            NdefMessage[] messages = readNdefMessages(intent);
            String receiveid = new String(messages[0].getRecords()[0].getPayload());
        }
        // A new tag closes the previous IsoDep and nulls it. The next send then connects to this
        // tag instead of the old one.
        if (tagDispatchEnabled && NfcAdapter.ACTION_TAG_DISCOVERED.equals(intent.getAction())) {
            tag = (Tag) intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);

            if (isoDep != null) {
                try {
                    isoDep.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                isoDep = null;
            }
            tagPresent = true;
            return 0;
        }

        // Any other intent clears tagPresent, so sends report -1 until a tag is seen again.
        tagPresent = false;
        return -1;
    }

    public void setForegroundDispatch(int mode) {
        if (mode == enableMode) {
            if (NfcAdapter.ACTION_NDEF_DISCOVERED.equals(activity.getIntent().getAction())) {
                NdefMessage[] messages = readNdefMessages(activity.getIntent());
                messages[0].getRecords()[0].getPayload();
                // The intent is replaced after it is read, so the same NDEF intent is not handled
                // again.
                activity.setIntent(new Intent());
            }

            if (adapter != null) {

                enableNdefDispatch();
                // startTagDispatch() runs after enableNdefDispatch(), so the TAG_DISCOVERED filter
                // is the last one passed to enableForegroundDispatch.
                startTagDispatch();
            }

        } else {
            if (adapter != null) {
                tagPresent = false;

                adapter.disableForegroundDispatch(activity);
                adapter.disableForegroundNdefPush(activity);
            }
        }
    }

    byte[] transceive(byte[] send, Tag tag, int[] status) {
        try {
            // Connects once and reuses the connection. Any exception, including a failed connect,
            // returns null, and the caller turns that into status 2.
            if (isoDep == null) {
                IsoDep dep = IsoDep.get(tag);
                dep.connect();
                isoDep = dep;
            }
            return isoDep.transceive(send);
        } catch (Exception e) {
            Log.e("send_error", "send_error" + e.getMessage());
            return null;
        }
    }

    // Status codes: 0 ok, 1 no data, 2 transceive failed, 3 NFC unavailable, -1 no tag.
    public byte[] transceive(byte[] send, int[] status) {

        // The checks run in this order, so status 3 wins over 1 and -1. status must have at least
        // one element.
        if (!nfcUsable) {
            status[0] = 3;
            return null;
        }

        if (send == null) {
            status[0] = 1;
            return null;
        }

        if (!tagPresent) {
            status[0] = -1;
            return null;
        }
        byte[] recv = transceive(send, tag, status);

        if (recv == null) {
            status[0] = 2;
        } else {
            status[0] = 0;
        }
        return recv;
    }
}
