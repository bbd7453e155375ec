/*
 * Drives TransportProtocolV1 and TransportProtocolV2 directly over a socket to a printer started
 * for each test, without the user layer. The streams given to the protocol are wrapped, so a test
 * can flip one bit of an outgoing packet or of the incoming byte stream, and so it can check
 * afterwards which raw bytes arrived. Each test calls start first and builds its protocol on in()
 * and out(), and stop closes the socket and then the printer.
 */
package com.mirivo.fiscalprinter;

import com.mirivo.fiscalprinter.SDK.TransportProtocolV1;
import com.mirivo.fiscalprinter.SDK.TransportProtocolV2;
import com.mirivo.fiscalprinter.stub.StandInPrinter;

import org.junit.After;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.FilterInputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * One command exchanged over each protocol, and the framing's error paths.
 */
public class TransportTest {
	private StandInPrinter printer;
	private Socket socket;
	/**
	 * Every byte the protocol reads is appended here, so a test can check the first control byte
	 * the printer sent, such as NAK 0x15 or SYN 0x16.
	 */
	private final ByteArrayOutputStream received = new ByteArrayOutputStream();
	/** Index of the byte to flip in the next packet sent (-1: none). */
	private int corruptSent = -1;
	/** Index of the byte to flip in what is received (-1: none). */
	private int corruptReceived = -1;

	/**
	 * The first argument 0 asks for a free port, which getPort reports; the 5-second timeout makes
	 * a missing reply fail the test instead of hanging it.
	 */
	private void start(boolean v1) throws IOException {
		printer = new StandInPrinter(0, "DP-25", v1);
		socket = new Socket("localhost", printer.getPort());
		socket.setSoTimeout(5000);
	}

	private InputStream in() throws IOException {
		return new FilterInputStream(socket.getInputStream()) {
			@Override
			public int read() throws IOException {
				int b = super.read();
				// The index counts over the whole received stream, not per packet; bit 0 of that
				// byte is flipped.
				if (received.size() == corruptReceived) {
					b ^= 0x01;
				}
				received.write(b);
				return b;
			}
		};
	}

	private OutputStream out() throws IOException {
		return new FilterOutputStream(socket.getOutputStream()) {
			@Override
			public void write(byte[] b, int off, int len) throws IOException {
				// The bytes are copied so that the caller's buffer stays unchanged.
				byte[] copy = java.util.Arrays.copyOfRange(b, off, off + len);
				if (corruptSent >= 0) {
					copy[corruptSent] ^= 0x01;
					// The index resets after one use, so only the first packet written in a single
					// call is damaged and a resend goes through intact.
					corruptSent = -1;
				}
				// Writing straight to the wrapped stream skips FilterOutputStream's byte-by-byte
				// loop, which would call write(int) once per byte.
				out.write(copy);
			}
		};
	}

	@After
	public void stop() throws IOException {
		socket.close();
		printer.close();
	}

	@Test
	public void protocolV2ExchangesACommand() throws IOException {
		start(false);
		TransportProtocolV2 protocol = new TransportProtocolV2(in(), out(), 1250);
		// The reply begins with error field 0 and then the model name.
		String[] fields = protocol.customCommand(90, "\t").split("\t");
		assertEquals("0", fields[0]);
		assertEquals("DP-25", fields[1]);
		assertEquals(8, protocol.getStatusBytes().length);
		for (byte b : protocol.getStatusBytes()) {
			// The printer sets bit 7 in each status byte.
			assertTrue((b & 0x80) != 0);
		}
		assertFalse(protocol.isStatusBitTriggered(0, 1));
		// The printer knows no command 200, and an unknown command sets bit 1 of status byte 0.
		protocol.customCommand(200, null);
		assertTrue("invalid command bit", protocol.isStatusBitTriggered(0, 1));
	}

	@Test
	public void protocolV2ResendsAfterNak() throws IOException {
		start(false);
		TransportProtocolV2 protocol = new TransportProtocolV2(in(), out(), 1250);
		// Byte 12 lies in the data of the first packet, so that packet's checksum fails and the
		// printer answers NAK. The protocol must send the packet again for the header to be set,
		// which the read below confirms.
		corruptSent = 12;
		String reply = protocol.customCommand(255, "Header\t1\tHello\t");
		assertEquals("0\t", reply);
		assertEquals(0x15, received.toByteArray()[0]);
		assertEquals("0\tHello\t", protocol.customCommand(255, "Header\t1\t"));
	}

	@Test
	public void protocolV2WaitsThroughSyn() throws IOException {
		start(false);
		TransportProtocolV2 protocol = new TransportProtocolV2(in(), out(), 1250);
		// Command 71 prints a diagnostic line, so the printer sends SYN before its reply and the
		// protocol has to wait past it.
		assertTrue(protocol.customCommand(71, "0\t").startsWith("0\t"));
		assertEquals("the printer was busy printing", 0x16, received.toByteArray()[0]);
	}

	@Test
	public void protocolV2RefusesABadChecksum() throws IOException {
		start(false);
		TransportProtocolV2 protocol = new TransportProtocolV2(in(), out(), 1250);
		// Byte 12 of the reply lies in its data, so the sum no longer matches the checksum the
		// printer sent.
		corruptReceived = 12;
		try {
			protocol.customCommand(90, "\t");
			fail("a reply with a bad BCC was taken");
		} catch (IOException e) {
			assertEquals("Invalid CRC!", e.getMessage());
		}
	}

	@Test
	public void protocolV1ExchangesACommandWithCodePageText() throws IOException {
		start(true);
		// Code page 1250 matches the printer's windows-1250 text, so the Polish and Slovak letters
		// must survive the round trip.
		TransportProtocolV1 protocol = new TransportProtocolV1(in(), out(), 1250);
		protocol.customCommand(255, "OperName\t2\tŁukasz Ďurák\t");
		assertEquals("0\tŁukasz Ďurák\t", protocol.customCommand(255, "OperName\t2\t"));
		// V1 frames carry only six status bytes, against eight in V2.
		assertEquals(6, protocol.getStatusBytes().length);
		assertFalse(protocol.isStatusBitTriggered(0, 1));
		protocol.customCommand(200, null);
		assertTrue(protocol.isStatusBitTriggered(0, 1));
		// 0xA2 is 0x80 plus 0x20 and 0x02 from the unknown command; 0x84 is 0x80 plus 0x04 because
		// the serial and fiscal memory numbers are set; 0x82 is 0x80 plus 0x02, which the printer
		// always sets in byte 5.
		assertArrayEquals(new byte[] { (byte) 0xA2, (byte) 0x80, (byte) 0x80, (byte) 0x80, (byte) 0x84, (byte) 0x82 },
				protocol.getStatusBytes());
	}
}
