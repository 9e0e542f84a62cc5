/*
 * Checks jzqPacket in both directions. setFPacket with CheckPacketRight parses and verifies a hex
 * frame, and the setters with BuildPacket produce a frame that getFPacket returns.
 * CheckPacketRight gives 0 for a good frame; the tests expect -3 once a byte has changed.
 */
package com.quaremex.meterpacket;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Meter frames: the sample CQCT1.0 frame of jzqPacket.main parses with its check code, a frame
 * built by BuildPacket parses back to its fields, a changed byte is caught by the check code, and
 * a built CQRQ1.0 frame declares its own length.
 */
public class jzqPacketTest {
    /**
     * A complete received frame as hex text; its two data records make 120 hex digits of data.
     */
    private static final String SAMPLE = "24240830140504B10003765500400000211E02140622174204F0F0F0F06800000376550407008010C00000F5018403A316140622174206F0F0F0F06800000376551907005AAF000080B70400033216D90123";

    @Test
    public void sampleFrameParses() {
        jzqPacket p = new jzqPacket();
        p.setFPacket(SAMPLE);
        assertEquals(Integer.valueOf(0), p.CheckPacketRight());
        assertEquals("0830140504", p.getFAddrCode());
        assertEquals("GPRS_SEND_PC", p.getFTransWay());
        assertEquals("0021", p.getFAFN());
        assertEquals(Integer.valueOf(2), p.getFData_count());
        assertEquals(120, p.getFData().length());
    }

    @Test
    public void builtFrameParsesBackAndAChangedByteFailsTheCheck() {
        jzqPacket p = new jzqPacket();
        p.setFProtocolCode("CQCT1.0");
        p.setFTransWay("PC_SEND_GPRS");
        p.setFAddrCode("0830140504");
        p.setFSer("00000001");
        p.setFSEQ("05");
        p.setFAFN("0105");
        p.setFData_per_len(2);
        p.setFData_count(2);
        // Two records of two bytes each, matching setFData_per_len and setFData_count.
        p.setFData("11223344");
        p.BuildPacket();
        String frame = p.getFPacket();

        jzqPacket q = new jzqPacket();
        q.setFPacket(frame);
        assertEquals(Integer.valueOf(0), q.CheckPacketRight());
        assertEquals("PC_SEND_GPRS", q.getFTransWay());
        assertEquals("0105", q.getFAFN());
        assertEquals("11223344", q.getFData());

        jzqPacket bad = new jzqPacket();
        // Flips the hex digit at index 40 ('0' becomes '1', anything else becomes '0'), so one
        // byte differs and the check code no longer matches.
        bad.setFPacket(frame.substring(0, 40) + (frame.charAt(40) == '0' ? '1' : '0') + frame.substring(41));
        assertEquals(Integer.valueOf(-3), bad.CheckPacketRight());
    }

    @Test
    public void builtVersion2FrameGivesBackItsData() {
        jzqPacket p = new jzqPacket();
        p.setFProtocolCode("CQCT2.0");
        p.setFTransWay("PC_SEND_GPRS");
        p.setFAddrCode("140504B10003");
        p.setFCompanyCode("010203");
        p.setFSer("00000001");
        p.setFSEQ("05");
        // Version 2 sets a company code and key version but no per-record length.
        p.setFKeyVer("00");
        p.setFAFN("0105");
        p.setFData_count(2);
        p.setFData("11223344");
        p.BuildPacket();

        jzqPacket q = new jzqPacket();
        q.setFPacket(p.getFPacket());
        assertEquals(Integer.valueOf(0), q.CheckPacketRight());
        assertEquals("11223344", q.getFData());
    }

    @Test
    public void builtCqrqFrameDeclaresItsOwnLength() {
        for (String afn : new String[]{"2004", "2041"}) {
            jzqPacket p = new jzqPacket();
            p.setFProtocolCode("CQRQ1.0");
            p.setFTransWay("PC_SEND_GPRS");
            p.setFAddrCode("0830140504");
            p.setFAFN(afn);
            p.BuildPacket();
            String frame = p.getFPacket();
            // Bytes 1-2 hold the length low byte first, so the two hex pairs are swapped before
            // parsing. For example, 1A00 reads as 0x001A, which is 26 bytes, so the frame must be
            // 52 hex digits. The AFN serves as the assertion message.
            assertEquals(afn, frame.length() / 2, Integer.parseInt(frame.substring(4, 6) + frame.substring(2, 4), 16));
        }
    }
}
