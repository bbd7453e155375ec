package com.mirivo.fiscalprinter.SDK;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Logger;

/**
 * Base of the transport protocols: the socket, the code page and the packet sequence.
 */
public abstract class AbstractTransportProtocol {
	/**
	 * The library's logger, so FiscalDevice.setDebugLevel governs the transport too.
	 */
	protected static final Logger LOGGER = FiscalDevice.LOGGER;

	protected FiscalSocket mSocket;
	protected int mEncoding;
	protected int mPackageSequance;

	public AbstractTransportProtocol(InputStream in, OutputStream out, int encoding) {
		this(new FiscalSocket(in, out), encoding);
	}

	public AbstractTransportProtocol(FiscalSocket socket, int encoding) {
		mSocket = socket;
		mEncoding = encoding;
	}

	public AbstractTransportProtocol(FiscalSocket socket) {
		this(socket, 1250);
	}

	public abstract String customCommand(int command, String data) throws IOException;

	protected abstract void writePacket(int command, String data) throws IOException;

	protected abstract String readPacket() throws IOException;

	public abstract boolean isStatusBitTriggered(int byteIndex, int bitIndex);

	public abstract byte[] getStatusBytes();

	/**
	 * Reads one byte, 0 to 255.
	 */
	protected int read() throws IOException {
		return mSocket.read();
	}

	/**
	 * Reads exactly len bytes.
	 */
	protected void read(byte[] buf, int offs, int len) throws IOException {
		for (int i = 0; i < len; i ++) {
			buf[offs + i] = (byte) mSocket.read();
		}
	}

	public void close() {
		try {
			mSocket.close();
		} catch (IOException e) {
			LOGGER.warning(e.getMessage());
		}
	}

	/**
	 * The tables of the code pages used so far, each built once.
	 */
	private static final Map<Integer, char[]> CODE_PAGES = new ConcurrentHashMap<>();

	/**
	 * The char of each of the 256 bytes in the code page; a byte the code page leaves undefined
	 * stands for the char of the same value, so every byte goes there and back.
	 */
	private static char[] codePage(int codePage) {
		return CODE_PAGES.computeIfAbsent(codePage, cp -> {
			Charset charset = Charset.forName("windows-" + cp);
			char[] chars = new char[256];
			for (int b = 0; b < 256; b ++) {
				String s = new String(new byte[] { (byte) b }, charset);
				chars[b] = (s.length() == 1 && s.charAt(0) != '\uFFFD') ? s.charAt(0) : (char) b;
			}
			return chars;
		});
	}

	/**
	 * Writes one byte per char; a null string writes nothing, a char the code page lacks becomes '?'.
	 */
	public static void toAnsi(String s, byte[] buf, int offs, int codePage) {
		if (s == null) {
			return;
		}
		String chars = new String(codePage(codePage));
		for (int i = 0; i < s.length(); i ++) {
			int b = chars.indexOf(s.charAt(i));
			buf[offs + i] = (byte) (b < 0 ? '?' : b);
		}
	}

	public static String toUnicode(byte[] buf, int offs, int len, int codePage) {
		char[] chars = codePage(codePage);
		StringBuilder sb = new StringBuilder(len);
		for (int i = 0; i < len; i ++) {
			sb.append(chars[buf[offs + i] & 0xFF]);
		}
		return sb.toString();
	}
}
