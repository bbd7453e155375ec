package com.mirivo.fiscalprinter.SDK;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The two streams of the connection to the printer.
 */
public class FiscalSocket {
	private final InputStream in;
	private final OutputStream out;

	public FiscalSocket(InputStream in, OutputStream out) {
		this.in = in;
		this.out = out;
	}

	/**
	 * Drops the input that was received and not read yet.
	 */
	public void clear() throws IOException {
		while (in.available() > 0) {
			in.skip(in.available());
		}
	}

	public void write(byte[] buf, int offs, int len) throws IOException {
		out.write(buf, offs, len);
	}

	public void flush() throws IOException {
		out.flush();
	}

	public int read() throws IOException {
		int b = in.read();
		if (b < 0) {
			throw new EOFException("The connection to the printer is closed!");
		}
		return b;
	}

	public void close() throws IOException {
		try {
			in.close();
		} finally {
			out.close();
		}
	}
}
