package com.mirivo.fiscalprinter.SDK;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Represents transport protocol v2 implementation: length and command take four nibbles each, and
 * the reply carries 8 status bytes.
 *
 */
public final class TransportProtocolV2 extends AbstractTransportProtocol {
	public static final int MAX_DATA_SIZE = 496;
	private byte[] mSB = new byte[8];

	public TransportProtocolV2(InputStream in, OutputStream out, int encoding) {
		super(in, out, encoding);
		mPackageSequance = 0x20;
	}

	@Override
	public String customCommand(int command, String data) throws IOException {
		mPackageSequance ++;
		if (mPackageSequance > 0x7F) {
			mPackageSequance = 0x20;
		}

		mSocket.clear();

		LOGGER.severe(String.format("> (%d) %s", command, data));

		StopWatch go = new StopWatch();

		writePacket(command, data);
		String result = readPacket();

		LOGGER.severe(String.format("< (%d) \"%s\" in %dms", command, result, go.getElapsedTime()));

		return result;
	}

	/**
	 * Puts the value as four nibbles plus 0x30, e.g. 0x01A3 becomes '0', '1', ':', '3'.
	 */
	private static int putNibbles(byte[] buf, int offs, int value) {
		for (int shift = 12; shift >= 0; shift -= 4) {
			buf[offs ++] = (byte) (((value >> shift) & 0x0F) + 0x30);
		}
		return offs;
	}

	/**
	 * Reads four nibbles plus 0x30 and adds the raw bytes to crc[0].
	 */
	private int readNibbles(int[] crc) throws IOException {
		int value = 0;
		for (int i = 0; i < 4; i ++) {
			int b = read();
			crc[0] += b;
			value = (value << 4) | ((b - 0x30) & 0x0F);
		}
		return value;
	}

	@Override
	protected void writePacket(int command, String data) throws IOException {
		// Two attempts: a NAK (0x15) resends the same packet.
		for (int retry = 0; retry < 2; retry ++) {
			byte[] buf = new byte[MAX_DATA_SIZE + 16];
			int offs = 0, len = 0, crc = 0;

			len = data != null ? data.length() : 0;

			if (len > MAX_DATA_SIZE) {
				throw new IllegalArgumentException("Lenght of the packet exceeds the limits!");
			}

			// Start of text
			buf[offs ++] = (0x01);

			// Length of package: 0x20 plus the bytes from LEN to 0x05
			offs = putNibbles(buf, offs, 0x2A + len);

			// Tx sequance (1 byte)
			buf [offs ++] = (byte)mPackageSequance;

			// Command (4 nibbles)
			offs = putNibbles(buf, offs, command);

			// Data (LEN bytes)
			toAnsi(data, buf, offs, mEncoding);
			offs += len;

			// End of text
			buf [offs ++] = (0x05);

			// Cyclic redundancy: the sum of the bytes from LEN to 0x05
			for (int i = 1; i < offs; i ++) {
				crc += (buf[i] & 0xFF);
			}
			offs = putNibbles(buf, offs, crc);

			// End of package
			buf [offs ++] = 0x03;

			mSocket.write(buf, 0, offs);
			mSocket.flush();

			// Read ACK/NACK, skipping SYN bytes
			int b;
			do {
				b = read();
			} while (b == 0x16);

			if (b == 0x15) {
				// Retransmit packet
				continue;
			} else if (b != 0x01) {
				throw new IOException("Invalid data received!");
			}

			return;
		}

		throw new IOException("Invalid packet checksum!");
	}

	@Override
	protected String readPacket() throws IOException {
		byte[] buf = new byte[MAX_DATA_SIZE];
		int[] crc = new int[1];

		// Size of the package
		int length = readNibbles(crc) - 0x33;
		if (length < 0 || length > buf.length) {
			throw new IOException("Invalid data received!");
		}

		// Packet sequence
		crc[0] += read();

		// Command
		readNibbles(crc);

		// Data
		read(buf, 0, length);
		for (int i = 0; i < length; i ++) {
			crc[0] += (buf[i] & 0xFF);
		}

		// Separator
		int b = read();
		if (b != 0x04) {
			throw new IOException("Invalid data received!");
		}
		crc[0] += b;

		// Status bytes
		read(mSB, 0, mSB.length);
		for (byte sb : mSB) {
			crc[0] += (sb & 0xFF);
		}

		// End of text
		b = read();
		if (b != 0x05) {
			throw new IOException("Invalid data received!");
		}
		crc[0] += b;

		// Cyclic redundancy
		int sum = crc[0] & 0xFFFF;
		if (readNibbles(crc) != sum) {
			throw new IOException("Invalid CRC!");
		}

		// End of package
		if (read() != 0x03) {
			throw new IOException("Invalid data received!");
		}

		return toUnicode(buf, 0, length, mEncoding);
	}

	@Override
	public boolean isStatusBitTriggered(int byteIndex, int bitIndex) {
		return (mSB[byteIndex] & (1 << bitIndex)) != 0;
	}

	@Override
	public byte[] getStatusBytes() {
		return mSB;
	}

}
