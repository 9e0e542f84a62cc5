/*
 * Frames a command and payload into a packet: start byte 2, a two-byte big-endian length, a fixed
 * byte 1, the command, the payload, end byte 3, then an XOR checksum. The counted variant puts a
 * row-count byte before the payload.
 */
package com.tormerix.printService;

public class PacketBuilder {

	public static byte[] buildPacket(byte Command, byte[] info) {
		byte[] response = null;
		byte SOM = 2;
		byte EOM = 3;
		// The length counts the fixed byte, the command and the payload. Example: a 10-byte
		// payload gives datalen 12 and a 17-byte packet.
		int datalen = 2 + info.length;
		int packetlen = info.length + 5 + 1 + 1;
		response = new byte[packetlen];
		response[0] = SOM;
		response[1] = (byte) (datalen >> 8);
		response[2] = (byte) (datalen);
		response[3] = 1;
		response[4] = Command;
		System.arraycopy(info, 0, response, 5, info.length);
		response[5 + info.length] = EOM;
		// The range ends at the checksum slot itself, which is still 0 and so leaves the XOR
		// unchanged; in effect bytes 1 through EOM are covered.
		response[5 + info.length + 1] = checksum(response, 1, response.length
				- 1);
		return response;
	}

	public static byte[] buildPacketWithCount(byte Command, byte[] info) {
		byte[] response = null;
		byte SOM = 2;
		byte EOM = 3;
		// count is the number of whole 48-byte rows and is stored with the top bit set: 20 rows
		// become 0x94.
		int count = info.length / 48;
		// One more than buildPacket, for the count byte.
		int datalen = 3 + info.length;
		int packetlen = info.length + 6 + 1 + 1;
		response = new byte[packetlen];
		response[0] = SOM;
		response[1] = (byte) (datalen >> 8);
		response[2] = (byte) (datalen);
		response[3] = 1;
		response[4] = Command;
		response[5] = (byte) (count | 0x80);
		System.arraycopy(info, 0, response, 6, info.length);
		response[6 + info.length] = EOM;
		response[6 + info.length + 1] = checksum(response, 1,
				response.length - 1);
		return response;
	}

	// XOR of data[offset..end], both ends included.
	public static byte checksum(byte[] data, int offset, int end) {
		byte checksum = 0;
		byte[] data1 = new byte[end - offset + 1];
		System.arraycopy(data, offset, data1, 0, end - offset + 1);

		for (int i = 0; i < data1.length; i++) {
			checksum = (byte) (checksum ^ data1[i]);
		}
		return checksum;
	}

}
