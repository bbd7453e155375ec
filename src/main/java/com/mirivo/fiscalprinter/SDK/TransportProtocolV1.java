package com.mirivo.fiscalprinter.SDK;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Represents transport protocol v1 implementation
 *
 */
public final class TransportProtocolV1 extends AbstractTransportProtocol {
	public static final int MAX_DATA_SIZE = 218;
	private byte[] mSB = new byte[6];

	public TransportProtocolV1(InputStream in, OutputStream out, int encoding) {
		super(in, out, encoding);
		// customCommand increments before sending, so the first packet carries 0x21 and the
		// sequence cycles 0x21 to 0x7F, then 0x20.
		mPackageSequance = 0x20;
	}

	/**
	 * Construct a transport protocol v1 implementation.
	 *
	 * @param socket    the fiscal socket to read from and write to
	 * @param encoding  the code page for string encoding
	 */
	public TransportProtocolV1(FiscalSocket socket, int encoding) {
		super(socket, encoding);
		mPackageSequance = 0x20;
	}

	/**
	 * Construct a transport protocol v1 implementation with the default encoding.
	 *
	 * @param socket    the fiscal socket to read from and write to
	 */
	public TransportProtocolV1(FiscalSocket socket) {
		super(socket);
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

	@Override
	protected void writePacket(int command, String data) throws IOException {
		// Two attempts: a NAK (0x15) resends the same packet, and a second NAK ends in an
		// IOException.
		for (int retry = 0; retry < 2; retry ++) {
			// Data plus header, separator, checksum and terminator
			byte[] buf = new byte[MAX_DATA_SIZE + 10];
			int offs = 0, len = 0, crc = 0;

			// The length byte is 0x24 plus the data length, e.g. 10 chars give 0x2E; 218 gives
			// 0xFE, which still fits one byte.
			len = data != null ? data.length() : 0;

			if (len > MAX_DATA_SIZE) {
				throw new IllegalArgumentException("Lenght of the packet exceeds the limits!");
			}

			// Start of text
			buf[offs ++] = (0x01);

			// Length of package
			buf[offs ++] = (byte)(0x24 + len);

			// Tx sequance (1 byte)
			buf [offs ++] = (byte)mPackageSequance;

			// Command (1 byte)
			buf [offs ++] = (byte)command;

			// Data (LEN bytes)
			toAnsi(data, buf, offs, mEncoding);
			// Advances by character count, so toAnsi must write one byte per char.
			offs += len;

			// End of text
			buf [offs ++] = (0x05);

			// Cyclic redundancy
			for (int i = 1; i < offs; i ++) {
				// The sum covers every byte after 0x01 up to and including 0x05. It is sent as
				// four nibbles plus 0x30, e.g. 0x01A3 becomes '0', '1', ':', '3'.
				crc += (buf[i] & 0xFF);
			}

			buf[offs ++] = (byte)(((crc >> 12) & 0x0F) + 0x30);
			buf[offs ++] = (byte)(((crc >> 8) & 0x0F) + 0x30);
			buf[offs ++] = (byte)(((crc >> 4) & 0x0F) + 0x30);
			buf[offs ++] = (byte)(((crc >> 0) & 0x0F) + 0x30);

			// End of package
			buf [offs ++] = 0x03;

			mSocket.write(buf, 0, offs);

			// Flush the output
			mSocket.flush();

			// Read ACK/NACK, skipping SYN bytes
			while (true) {
				// SYN (0x16) bytes mean the printer is busy and are skipped; only ACK (0x01)
				// counts as success.
				read(buf, 0, 1);

				if ((buf[0] & 0xFF) != 0x16) {
					break;
				}
			}

			if (buf[0] == 0x15) {
				// Retransmit packet
				continue;
			} else if (buf[0] != 0x01) {
				throw new IOException("Invalid data received!");
			}

			return;

		}

		throw new IOException("Invalid packet checksum!");
	}

	@Override
	protected String readPacket() throws IOException {
		byte[] buf = new byte[MAX_DATA_SIZE];
		int b = 0;
		int length = 0;
		int crc = 0;

		// Size of the package
		b = read();
		// The reply length byte is 0x2B plus the data length, e.g. 0x35 means 10 bytes; valid
		// range 0 to 218.
		length = b - 0x2B;
		if (length < 0 || length > buf.length) {
			throw new IOException("Invalid data received!");
		}
		crc += b;

        // Packet sequence
        b = read();
        crc += b;

		b = read();
		crc += b;

		// Data
		read(buf, 0, length);
		for (int i = 0; i < length; i ++) {
			crc += (buf[i] & 0xFF);
		}

		// Separator
		b = read();

		if (b != 0x04) {
			throw new IOException("Invalid data received!");
		}

		crc += b;

		// Status bytes
		read(mSB, 0, mSB.length);
		for (byte sb : mSB) {
			crc += (sb & 0xFF);
		}

		// End of text
		b = read();

		if (b != 0x05) {
			throw new IOException("Invalid data received!");
		}

		crc += b;

		// Cyclic redundancy
		b = read();
		// Subtracting the received nibbles must leave exactly zero. The largest sum, 229 bytes of
		// 0xFF = 58395, fits in four nibbles.
		crc -= ((b - 0x30) << 12);
		b = read();
		crc -= ((b - 0x30) << 8);
		b = read();
		crc -= ((b - 0x30) << 4);
		b = read();
		crc -= ((b - 0x30) << 0);

		if (crc != 0) {
			throw new IOException("Invalid CRC!");
		}

		// End of package
		b = read();

		if (b != 0x03) {
			throw new IOException("Invalid data received!");
		}

		return toUnicode(buf, 0, length, mEncoding);
	}

	@Override
	public boolean isStatusBitTriggered(int byteIndex, int bitIndex) {
		// byteIndex must be 0 to 5; bit 7 also works because the byte is promoted before masking.
		return (mSB[byteIndex] & (1 << bitIndex)) > 0;
	}

	@Override
	public byte[] getStatusBytes() {
		// The array itself is returned and is overwritten by the next reply.
		return mSB;
	}

}
