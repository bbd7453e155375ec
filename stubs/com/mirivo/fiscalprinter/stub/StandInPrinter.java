/*
 * Answers the printer's command protocol on a loopback TCP port, with one daemon thread per
 * connection. Each connection reads framed packets (V2 by default, V1 on request), replies NAK to
 * a frame whose length, markers or checksum are wrong, and runs the command while locked on the
 * instance. It sends SYN first when the command printed anything, then a reply frame with the
 * status bytes. Commands read and change in-memory state: variables kept per name and index, the
 * open receipt, daily totals, Z reports, items, the journal and uploaded files. Tests read back
 * the printed lines and the uploaded bytes through printed() and uploaded().
 */
package com.mirivo.fiscalprinter.stub;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * STAND-IN for the fiscal printer. The printer is a device and is not rebuilt here: this small
 * program only answers its protocol on a loopback port, so that the SDK can be run and tested
 * without one. It speaks the V2 framing (V1 on request), keeps its state in memory and answers
 * from it; what a printer would print it writes to its standard output, a line each.
 *
 * Start: java -cp target/test-classes com.mirivo.fiscalprinter.stub.StandInPrinter PORT [MODEL] [V1]
 */
public class StandInPrinter implements Closeable {
	private static final Charset CP = Charset.forName("windows-1250");
	private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("dd-MM-yy HH:mm:ss");

	static final int NO_SUCH_COMMAND = -100001, SYNTAX = -100002, NO_MORE_DATA = -100003, NO_DOCUMENT = -105000,
			NOT_PERMITTED = -111001, NO_ITEM = -111004, NOT_IN_PAYMENT = -111050, WRONG_PASSWORD = -112001;
	static final int ITEM_CAPACITY = 100000, MAX_Z_REPORTS = 1825, MAX_VAT_CHANGES = 30;
	/** The variables the fiscal memory holds: a factory reset keeps them. */
	static final String[] FISCAL_MEMORY = { "nZreport", "FMnumber", "TAXnumber", "Fiscalized", "UserIsVatRegistered",
			"valVat", "nVatChanges", "Header", "nHeaderChanges" };

	private final ServerSocket server;
	private final boolean v1;
	private final String model;

	/** A refused command: its error code. */
	static class Refused extends Exception {
		final int code;

		Refused(int code) {
			super(String.valueOf(code));
			this.code = code;
		}
	}

	public StandInPrinter(int port, String model, boolean v1) throws IOException {
		this.model = model;
		this.v1 = v1;
		for (int i = 1; i <= 30; i++) {
			setVar("OperPasw", String.valueOf(i), "0000");
		}
		setVar("SerialNumber", "", "ST000001");
		setVar("FMnumber", "", "FM000001");
		setVar("nZreport", "", "0");
		setVar("nHeaderChanges", "", "0");
		setVar("Fiscalized", "", "0");
		setVar("EcrMode", "", "0");
		firstVars = copy(vars);
		server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		Thread acceptor = new Thread(this::accept, "stand-in printer");
		acceptor.setDaemon(true);
		acceptor.start();
	}

	public int getPort() {
		return server.getLocalPort();
	}

	@Override
	public void close() throws IOException {
		server.close();
	}

	public static void main(String[] args) throws IOException, InterruptedException {
		StandInPrinter printer = new StandInPrinter(Integer.parseInt(args[0]), args.length > 1 ? args[1] : "DP-25",
				args.length > 2 && args[2].equalsIgnoreCase("V1"));
		System.out.println("stand-in printer " + printer.model + " on port " + printer.getPort() + (printer.v1 ? " (V1)" : " (V2)"));
		// serve until the process is stopped
		Thread.currentThread().join();
	}

	private void accept() {
		while (!server.isClosed()) {
			try {
				Socket socket = server.accept();
				Thread t = new Thread(() -> serve(socket), "stand-in connection");
				t.setDaemon(true);
				t.start();
			} catch (IOException e) {
				return;
			}
		}
	}

	// ---------------------------------------------------------------- framing

	private void serve(Socket socket) {
		try (Socket s = socket; InputStream in = s.getInputStream(); OutputStream out = s.getOutputStream()) {
			while (true) {
				int b = in.read();
				if (b < 0) {
					return;
				}
				if (b != 0x01) {
					continue;
				}
				ByteArrayOutputStream packet = new ByteArrayOutputStream();
				int len = number(in, packet, v1 ? 1 : 4) - (v1 ? 0x24 : 0x2A);
				packet.write(next(in));
				int cmd = number(in, packet, v1 ? 1 : 4);
				byte[] data = new byte[Math.max(len, 0)];
				for (int i = 0; i < data.length; i++) {
					data[i] = (byte) next(in);
				}
				packet.write(data);
				int end = next(in);
				packet.write(end);
				int sum = 0;
				for (byte x : packet.toByteArray()) {
					sum += x & 0xFF;
				}
				int bcc = number(in, new ByteArrayOutputStream(), 4);
				int etx = next(in);
				if (len < 0 || end != 0x05 || etx != 0x03 || bcc != (sum & 0xFFFF)) {
					out.write(0x15);
					out.flush();
					continue;
				}
				byte seq = packet.toByteArray()[v1 ? 1 : 4];
				String reply;
				boolean busy;
				byte[] status;
				synchronized (this) {
					int before = printed.size();
					reply = execute(cmd, new String(data, CP));
					busy = printed.size() > before;
					status = status();
				}
				if (busy) {
					out.write(0x16);
				}
				out.write(frame(seq, cmd, reply.getBytes(CP), status));
				out.flush();
			}
		} catch (IOException e) {
			// the connection ended
		}
	}

	private static int next(InputStream in) throws IOException {
		int b = in.read();
		if (b < 0) {
			throw new EOFException();
		}
		return b;
	}

	/** One byte, or four nibbles plus 0x30; the raw bytes go to raw. */
	private static int number(InputStream in, ByteArrayOutputStream raw, int width) throws IOException {
		int value = 0;
		for (int i = 0; i < width; i++) {
			int b = next(in);
			raw.write(b);
			value = width == 1 ? b : (value << 4) | ((b - 0x30) & 0x0F);
		}
		return value;
	}

	private static void nibbles(ByteArrayOutputStream out, int value) {
		for (int shift = 12; shift >= 0; shift -= 4) {
			out.write(((value >> shift) & 0x0F) + 0x30);
		}
	}

	private byte[] frame(byte seq, int cmd, byte[] data, byte[] status) {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		int statusLength = v1 ? 6 : 8;
		if (v1) {
			body.write(0x2B + data.length);
		} else {
			nibbles(body, 0x33 + data.length);
		}
		body.write(seq);
		if (v1) {
			body.write(cmd);
		} else {
			nibbles(body, cmd);
		}
		body.writeBytes(data);
		body.write(0x04);
		body.write(status, 0, statusLength);
		body.write(0x05);
		int sum = 0;
		for (byte x : body.toByteArray()) {
			sum += x & 0xFF;
		}
		ByteArrayOutputStream frame = new ByteArrayOutputStream();
		frame.write(0x01);
		frame.writeBytes(body.toByteArray());
		nibbles(frame, sum & 0xFFFF);
		frame.write(0x03);
		return frame.toByteArray();
	}

	// ---------------------------------------------------------------- state

	private Map<String, Map<String, String>> vars = new HashMap<>();
	private final Map<String, Map<String, String>> firstVars;
	private final TreeMap<Integer, Item> items = new TreeMap<>();
	private int lastItem;
	private Receipt receipt;
	private int slipNumber;
	private final double[] dayGroups = new double[7];
	private int dayReceipts, qSur, qDis, qAnul;
	private double daySum, sSur, sDis, sAnul, cashIn, cashOut, drawer;
	private LocalDateTime dayOpened;
	private final Map<Integer, double[]> operators = new TreeMap<>();
	private final List<ZReport> zReports = new ArrayList<>();
	private final List<Document> journal = new ArrayList<>();
	private int documentNumber;
	private Document reading;
	private Iterator<String> readingLines;
	private Iterator<String> fmReport;
	private final String[] headerBuffer = new String[10];
	private final String[] display = { "", "" };
	private final Map<Integer, StringBuilder> uploading = new HashMap<>();
	private final Map<Integer, byte[]> uploaded = new HashMap<>();
	private Duration clockOffset = Duration.ZERO;
	private int lastError;
	private final List<String> printed = Collections.synchronizedList(new ArrayList<>());

	static class Item {
		String taxGr, dep, group, priceType, price, bar1, bar2, bar3, bar4, name, unit;
		double turnover, soldQty, stockQty;
	}

	static class Receipt {
		boolean fiscal;
		int number, operator, items, qSur, qDis;
		double payed, cashPayed, sSur, sDis;
		double[] groups = new double[7];
		List<String> lines = new ArrayList<>();

		double total() {
			return Arrays.stream(groups).sum();
		}
	}

	static class ZReport {
		int number;
		LocalDateTime date;
		double[] groups;
	}

	static class Document {
		int number, type;
		LocalDateTime date;
		List<String> lines;
	}

	/** What the stand-in printed, a line each, in order. */
	public List<String> printed() {
		synchronized (printed) {
			return new ArrayList<>(printed);
		}
	}

	/** The bytes of the last data file uploaded with the command (202-205). */
	public synchronized byte[] uploaded(int command) {
		return uploaded.get(command);
	}

	private static Map<String, Map<String, String>> copy(Map<String, Map<String, String>> from) {
		Map<String, Map<String, String>> to = new HashMap<>();
		from.forEach((name, slots) -> to.put(name, new HashMap<>(slots)));
		return to;
	}

	/** Index "" and "0" are one slot. */
	private String var(String name, String index) {
		return vars.getOrDefault(name, Collections.emptyMap()).getOrDefault(index.isEmpty() ? "0" : index, "");
	}

	private void setVar(String name, String index, String value) {
		vars.computeIfAbsent(name, n -> new HashMap<>()).put(index.isEmpty() ? "0" : index, value);
	}

	private LocalDateTime now() {
		return LocalDateTime.now().plus(clockOffset);
	}

	private void print(String line) {
		System.out.println(line);
		printed.add(line);
		if (receipt != null) {
			receipt.lines.add(line);
		}
	}

	private void document(int type, List<String> lines) {
		Document d = new Document();
		d.number = ++documentNumber;
		d.type = type;
		d.date = now();
		d.lines = new ArrayList<>(lines);
		journal.add(d);
	}

	/** A report: printed and kept in the journal. */
	private void report(int type, List<String> lines) {
		lines.forEach(this::print);
		document(type, lines);
	}

	private byte[] status() {
		byte[] s = new byte[8];
		Arrays.fill(s, (byte) 0x80);
		if (lastError == NO_SUCH_COMMAND) {
			s[0] |= 0x02 | 0x20;
		} else if (lastError == SYNTAX) {
			s[0] |= 0x01 | 0x20;
		} else if (lastError == NOT_PERMITTED) {
			s[1] |= 0x02;
			s[0] |= 0x20;
		}
		if (dayOpened != null && now().isAfter(dayOpened.plusHours(24))) {
			s[1] |= 0x04;
		}
		if (receipt != null) {
			s[2] |= receipt.fiscal ? 0x08 : 0x20;
		}
		if (!var("TAXnumber", "").isEmpty()) {
			s[4] |= 0x02;
		}
		if (!var("SerialNumber", "").isEmpty() && !var("FMnumber", "").isEmpty()) {
			s[4] |= 0x04;
		}
		if (MAX_Z_REPORTS - zReports.size() < 60) {
			s[4] |= 0x08;
		}
		if (zReports.size() >= MAX_Z_REPORTS) {
			s[4] |= 0x10 | 0x20;
		}
		s[5] |= 0x02;
		if (var("Fiscalized", "").equals("1")) {
			s[5] |= 0x08;
		}
		if (!var("nVatChanges", "").isEmpty()) {
			s[5] |= 0x10;
		}
		return s;
	}

	// ---------------------------------------------------------------- commands

	private static String field(String[] f, int i) {
		return i < f.length ? f[i] : "";
	}

	private static double number(String s, double empty) throws Refused {
		if (s.trim().isEmpty()) {
			return empty;
		}
		try {
			return Double.parseDouble(s.trim());
		} catch (NumberFormatException e) {
			throw new Refused(SYNTAX);
		}
	}

	private static String amount(double v) {
		return String.format(Locale.ROOT, "%.2f", v);
	}

	private static String reply(Object... fields) {
		StringBuilder sb = new StringBuilder("0\t");
		for (Object o : fields) {
			sb.append(o).append('\t');
		}
		return sb.toString();
	}

	private String execute(int cmd, String data) {
		String[] f = data.isEmpty() ? new String[0] : data.split("\t", -1);
		if (data.endsWith("\t")) {
			f = Arrays.copyOf(f, f.length - 1);
		}
		try {
			String reply = command(cmd, f);
			lastError = 0;
			return reply;
		} catch (Refused e) {
			lastError = e.code;
			return e.code + "\t";
		}
	}

	private String command(int cmd, String[] f) throws Refused {
		switch (cmd) {
		case 33:
			Arrays.fill(display, "");
			return reply();
		case 38:
			return openReceipt(false, f);
		case 39:
			return closeNonFiscal();
		case 42:
			openNeeded(false);
			print(layout(field(f, 0), field(f, 5), field(f, 6)));
			return reply();
		case 43:
			return header(f);
		case 48:
			return openReceipt(true, f);
		case 49:
			return sale(field(f, 0), taxGroup(field(f, 1)), number(field(f, 2), 0), number(field(f, 3), 1),
					field(f, 4), field(f, 5), null);
		case 51:
			return subtotal(f);
		case 53:
			return payment(f);
		case 54:
			openNeeded(true);
			print(layout(field(f, 0), field(f, 5), "0"));
			return reply();
		case 56:
			return closeFiscal();
		case 58:
			return itemSale(f);
		case 60:
			return cancel();
		case 61:
			return setClock(field(f, 0));
		case 62: {
			LocalDateTime t = now();
			return reply(t.getDayOfMonth(), t.getMonthValue(), t.getYear() % 100, t.getHour(), t.getMinute(), t.getSecond());
		}
		case 68:
			return reply(MAX_Z_REPORTS - zReports.size());
		case 69:
			return dailyReport(field(f, 0));
		case 70:
			return cash(field(f, 0), number(field(f, 1), 0));
		case 71:
			print("DIAGNOSTIC " + field(f, 0) + " " + model + " " + var("SerialNumber", ""));
			return reply(journal.size());
		case 72:
			return fiscalize(f);
		case 74:
			return reply();
		case 76:
			return receipt == null || !receipt.fiscal ? reply(0, slipNumber, 0, amount(0), amount(0))
					: reply(1, receipt.number, receipt.items, amount(receipt.total()), amount(receipt.payed));
		case 83:
			return vatRates(f);
		case 89:
			print("FISCAL MEMORY TEST " + field(f, 0) + ": " + zReports.size() + " records");
			return reply(zReports.size());
		case 90:
			return reply(model, "1.00", "010826", "1200", "A1B2", "00000000", var("SerialNumber", ""), var("FMnumber", ""));
		case 91:
			return idNumber(field(f, 0));
		case 92:
			return separatingLine(field(f, 0));
		case 94:
		case 95:
			return fiscalMemoryReport(cmd, f);
		case 101:
			return operatorPassword(f);
		case 105:
			return operatorsReport(f);
		case 107:
			return item(f);
		case 110:
			return dayTotals(field(f, 0));
		case 111:
			return itemsReport(f);
		case 124:
			return searchJournal(f);
		case 125:
			return readJournal(f);
		case 127:
			print("STAMP " + field(f, 0) + " " + field(f, 1));
			return reply();
		case 149:
			return deviceMode(f);
		case 202:
		case 203:
		case 204:
		case 205:
			return upload(cmd, field(f, 1));
		case 253:
			return service(f);
		case 255:
			if (f.length < 2) {
				throw new Refused(SYNTAX);
			}
			if (f.length == 2) {
				return reply(var(f[0], f[1]));
			}
			setVar(f[0], f[1], f[2]);
			return reply();
		default:
			throw new Refused(NO_SUCH_COMMAND);
		}
	}

	/** Tax group letter A-G or number 1-7. */
	private static int taxGroup(String s) throws Refused {
		String t = s.trim().toUpperCase(Locale.ROOT);
		if (t.length() == 1 && t.charAt(0) >= 'A' && t.charAt(0) <= 'G') {
			return t.charAt(0) - 'A';
		}
		if (t.length() == 1 && t.charAt(0) >= '1' && t.charAt(0) <= '7') {
			return t.charAt(0) - '1';
		}
		throw new Refused(SYNTAX);
	}

	private void openNeeded(boolean fiscal) throws Refused {
		if (receipt == null || receipt.fiscal != fiscal) {
			throw new Refused(NOT_PERMITTED);
		}
	}

	/** Alignment 0 left, 1 centre, 2 right, on 32 columns or 48 condensed. */
	private static String layout(String text, String alignment, String condensed) {
		int width = "1".equals(condensed) ? 48 : 32;
		int pad = Math.max(width - text.length(), 0);
		if ("1".equals(alignment)) {
			pad /= 2;
		} else if (!"2".equals(alignment)) {
			pad = 0;
		}
		return " ".repeat(pad) + text;
	}

	private String openReceipt(boolean fiscal, String[] f) throws Refused {
		if (receipt != null) {
			throw new Refused(NOT_PERMITTED);
		}
		Receipt r = new Receipt();
		r.fiscal = fiscal;
		if (fiscal) {
			String operator = field(f, 0);
			if (!var("OperPasw", operator).equals(field(f, 1)) || var("OperPasw", operator).isEmpty()) {
				throw new Refused(WRONG_PASSWORD);
			}
			r.operator = (int) number(operator, 1);
			r.number = ++slipNumber;
			if (dayOpened == null) {
				dayOpened = now();
			}
		}
		receipt = r;
		for (int i = 0; i < 10; i++) {
			if (!var("Header", String.valueOf(i)).trim().isEmpty()) {
				print(var("Header", String.valueOf(i)));
			}
		}
		print(fiscal ? "FISCAL RECEIPT " + r.number : "NON-FISCAL RECEIPT");
		return fiscal ? reply(r.number) : reply();
	}

	private String closeNonFiscal() throws Refused {
		openNeeded(false);
		print("END OF NON-FISCAL RECEIPT");
		document(4, receipt.lines);
		receipt = null;
		return reply();
	}

	/** Discount types: 1 surcharge %, 2 discount %, 3 surcharge amount, 4 discount amount. */
	private double adjustment(double base, String type, String value) throws Refused {
		double v = number(value, 0);
		switch (type.trim()) {
		case "":
		case "0":
			return 0;
		case "1":
			return base * v / 100;
		case "2":
			return -base * v / 100;
		case "3":
			return v;
		case "4":
			return -v;
		default:
			throw new Refused(SYNTAX);
		}
	}

	private void countAdjustment(double adj) {
		if (adj > 0) {
			receipt.qSur++;
			receipt.sSur += adj;
		} else if (adj < 0) {
			receipt.qDis++;
			receipt.sDis -= adj;
		}
	}

	private String sale(String name, int group, double price, double qty, String discountType, String discountValue,
			Item item) throws Refused {
		openNeeded(true);
		if (receipt.payed > 0) {
			throw new Refused(NOT_PERMITTED);
		}
		double value = Math.round(price * qty * 100) / 100.0;
		double adj = Math.round(adjustment(value, discountType, discountValue) * 100) / 100.0;
		countAdjustment(adj);
		receipt.groups[group] += value + adj;
		receipt.items++;
		if (item != null) {
			item.turnover += value + adj;
			item.soldQty += qty;
			item.stockQty -= qty;
		}
		print(name + " " + qty + " x " + amount(price) + " = " + amount(value + adj) + " " + (char) ('A' + group));
		return reply(receipt.number);
	}

	private String itemSale(String[] f) throws Refused {
		Item item = items.get((int) number(field(f, 0), 0));
		if (item == null) {
			throw new Refused(NO_ITEM);
		}
		return sale(item.name, taxGroup(item.taxGr), number(field(f, 2), number(item.price, 0)), number(field(f, 1), 1),
				field(f, 3), field(f, 4), item);
	}

	/** A discount or surcharge on the subtotal is shared among the tax groups by their sums. */
	private String subtotal(String[] f) throws Refused {
		openNeeded(true);
		double total = receipt.total();
		double adj = Math.round(adjustment(total, field(f, 2), field(f, 3)) * 100) / 100.0;
		if (adj != 0 && total > 0) {
			countAdjustment(adj);
			for (int g = 0; g < 7; g++) {
				receipt.groups[g] += adj * receipt.groups[g] / total;
			}
		}
		if ("1".equals(field(f, 0))) {
			print("SUBTOTAL " + amount(receipt.total()));
		}
		return reply(receipt.number, amount(receipt.total()));
	}

	private String payment(String[] f) throws Refused {
		openNeeded(true);
		double due = receipt.total() - receipt.payed;
		double paid = number(field(f, 1), due);
		receipt.payed += paid;
		if ("0".equals(field(f, 0)) || field(f, 0).isEmpty()) {
			receipt.cashPayed += paid;
		}
		print("PAYMENT " + field(f, 0) + " " + amount(paid));
		double rest = receipt.total() - receipt.payed;
		return rest > 0.004 ? reply("D", amount(rest)) : reply("R", amount(-rest));
	}

	private String closeFiscal() throws Refused {
		openNeeded(true);
		double total = receipt.total();
		if (receipt.payed + 0.004 < total) {
			throw new Refused(NOT_IN_PAYMENT);
		}
		print("TOTAL " + amount(total));
		for (int g = 0; g < 7; g++) {
			dayGroups[g] += receipt.groups[g];
		}
		dayReceipts++;
		daySum += total;
		qSur += receipt.qSur;
		sSur += receipt.sSur;
		qDis += receipt.qDis;
		sDis += receipt.sDis;
		drawer += receipt.cashPayed - Math.min(receipt.cashPayed, receipt.payed - total);
		double[] op = operators.computeIfAbsent(receipt.operator, o -> new double[2]);
		op[0]++;
		op[1] += total;
		document(1, receipt.lines);
		int number = receipt.number;
		receipt = null;
		return reply(number);
	}

	private String cancel() throws Refused {
		openNeeded(true);
		qAnul++;
		sAnul += receipt.total();
		print("RECEIPT CANCELLED");
		document(8, receipt.lines);
		receipt = null;
		return reply();
	}

	private String cash(String type, double value) throws Refused {
		if (value > 0) {
			if (type.equals("0") || type.equals("2")) {
				cashIn += value;
				drawer += value;
				print("CASH IN " + amount(value));
			} else if (type.equals("1") || type.equals("3")) {
				cashOut += value;
				drawer -= value;
				print("CASH OUT " + amount(value));
			} else {
				throw new Refused(SYNTAX);
			}
		}
		return reply(amount(drawer), amount(cashIn), amount(cashOut));
	}

	private String separatingLine(String type) throws Refused {
		switch (type) {
		case "1":
			print("-".repeat(32));
			break;
		case "2":
			print("- ".repeat(16));
			break;
		case "3":
			print("=".repeat(32));
			break;
		default:
			print("");
		}
		return reply();
	}

	private String dayTotals(String variant) throws Refused {
		switch (variant) {
		case "0":
			Object[] groups = new Object[9];
			for (int g = 0; g < 9; g++) {
				groups[g] = amount(g < 7 ? dayGroups[g] : 0);
			}
			return reply(groups);
		case "1":
			return reply(dayReceipts, amount(daySum));
		case "2":
			return reply(qSur, amount(sSur), qDis, amount(sDis));
		case "3":
			return reply(qAnul, amount(sAnul));
		default:
			throw new Refused(SYNTAX);
		}
	}

	private String header(String[] f) throws Refused {
		switch (field(f, 0)) {
		case "0": {
			int line = (int) number(field(f, 1), -1);
			if (line < 0 || line >= headerBuffer.length) {
				throw new Refused(SYNTAX);
			}
			headerBuffer[line] = field(f, 2);
			return reply();
		}
		case "2":
			for (int i = 0; i < headerBuffer.length; i++) {
				if (headerBuffer[i] != null) {
					setVar("Header", String.valueOf(i), headerBuffer[i]);
					headerBuffer[i] = null;
				}
			}
			setVar("nHeaderChanges", "", String.valueOf((int) number(var("nHeaderChanges", ""), 0) + 1));
			return reply();
		default:
			throw new Refused(SYNTAX);
		}
	}

	private String setClock(String text) throws Refused {
		try {
			clockOffset = Duration.between(LocalDateTime.now(), LocalDateTime.parse(text.trim(), STAMP));
		} catch (RuntimeException e) {
			throw new Refused(SYNTAX);
		}
		return reply();
	}

	// ---------------------------------------------------------------- fiscalization and service

	private String fiscalize(String[] f) throws Refused {
		if (var("Fiscalized", "").equals("1") || field(f, 0).isEmpty() || field(f, 1).isEmpty()) {
			throw new Refused(NOT_PERMITTED);
		}
		setVar("FMnumber", "", field(f, 0));
		setVar("TAXnumber", "", field(f, 1));
		setVar("UserIsVatRegistered", "", field(f, 2));
		setVar("Fiscalized", "", "1");
		print("FISCALIZED " + field(f, 0) + " " + field(f, 1));
		return reply();
	}

	private String vatRates(String[] f) throws Refused {
		int changes = (int) number(var("nVatChanges", ""), 0);
		if (changes >= MAX_VAT_CHANGES || dayReceipts > 0) {
			throw new Refused(NOT_PERMITTED);
		}
		for (int i = 0; i < 5; i++) {
			setVar("valVat", String.valueOf(i), amount(number(field(f, i), 0)));
		}
		setVar("nVatChanges", "", String.valueOf(changes + 1));
		print("VAT RATES " + String.join(" ", Arrays.copyOf(f, Math.min(f.length, 5))));
		return reply(MAX_VAT_CHANGES - changes - 1);
	}

	/** The country is the ID number's leading letters, or RO without them. */
	private String idNumber(String id) throws Refused {
		if (id.trim().isEmpty()) {
			throw new Refused(SYNTAX);
		}
		setVar("IDnumber", "", id);
		setVar("nIDnumberChanges", "", String.valueOf((int) number(var("nIDnumberChanges", ""), 0) + 1));
		String country = id.replaceAll("^([A-Za-z]*).*$", "$1").toUpperCase(Locale.ROOT);
		return reply(country.isEmpty() ? "RO" : country);
	}

	private String operatorPassword(String[] f) throws Refused {
		String operator = field(f, 0);
		if (var("OperPasw", operator).isEmpty() || !var("OperPasw", operator).equals(field(f, 1))) {
			throw new Refused(WRONG_PASSWORD);
		}
		setVar("OperPasw", operator, field(f, 2));
		return reply();
	}

	private String deviceMode(String[] f) throws Refused {
		if (!field(f, 0).equals("0") || field(f, 1).isEmpty()) {
			throw new Refused(SYNTAX);
		}
		setVar("EcrMode", "", field(f, 1));
		if (field(f, 1).equals("2")) {
			report(4, new ArrayList<>(Arrays.asList("TEST RECEIPT", model + " " + var("SerialNumber", ""), "END OF TEST")));
		}
		return reply();
	}

	private String service(String[] f) throws Refused {
		switch (field(f, 0)) {
		case "0":
			setVar("ServPasw", "", field(f, 1));
			return reply();
		case "1":
			if (!var("ServPasw", "").equals(field(f, 1))) {
				throw new Refused(WRONG_PASSWORD);
			}
			setVar("ServPasw", "", field(f, 2));
			return reply();
		case "2":
			journal.clear();
			reading = null;
			print("ELECTRONIC JOURNAL CLOSED");
			return reply();
		case "3":
			Map<String, Map<String, String>> fiscalMemory = vars;
			vars = copy(firstVars);
			for (String name : FISCAL_MEMORY) {
				if (fiscalMemory.containsKey(name)) {
					vars.put(name, fiscalMemory.get(name));
				}
			}
			print("FACTORY RESET");
			return reply();
		default:
			throw new Refused(SYNTAX);
		}
	}

	/** START opens the file, base64 pieces follow, STOPP ends it; 202 RESTART restarts the logo. */
	private String upload(int cmd, String text) throws Refused {
		switch (text) {
		case "START":
			uploading.put(cmd, new StringBuilder());
			return reply();
		case "STOPP": {
			StringBuilder data = uploading.remove(cmd);
			if (data == null) {
				throw new Refused(NOT_PERMITTED);
			}
			try {
				uploaded.put(cmd, Base64.getDecoder().decode(data.toString()));
			} catch (IllegalArgumentException e) {
				throw new Refused(SYNTAX);
			}
			return reply();
		}
		case "RESTART":
			if (cmd != 202) {
				throw new Refused(SYNTAX);
			}
			System.out.println("logo restarted");
			return reply();
		default:
			if (!uploading.containsKey(cmd)) {
				throw new Refused(NOT_PERMITTED);
			}
			uploading.get(cmd).append(text);
			return reply();
		}
	}

	// ---------------------------------------------------------------- reports

	private List<String> groupLines(double[] groups) {
		List<String> lines = new ArrayList<>();
		for (int g = 0; g < 7; g++) {
			lines.add("TOTAL " + (char) ('A' + g) + " " + amount(groups[g]));
		}
		return lines;
	}

	private String dailyReport(String type) throws Refused {
		boolean z = type.equals("Z");
		if (!z && !type.equals("X")) {
			throw new Refused(SYNTAX);
		}
		if (receipt != null || (z && zReports.size() >= MAX_Z_REPORTS)) {
			throw new Refused(NOT_PERMITTED);
		}
		int number = zReports.size() + 1;
		List<String> lines = new ArrayList<>();
		lines.add((z ? "Z REPORT " : "X REPORT ") + number);
		lines.addAll(groupLines(dayGroups));
		lines.add("RECEIPTS " + dayReceipts + " SUM " + amount(daySum));
		report(z ? 2 : 9, lines);
		Object[] fields = new Object[8];
		fields[0] = number;
		for (int g = 0; g < 7; g++) {
			fields[g + 1] = amount(dayGroups[g]);
		}
		if (z) {
			ZReport r = new ZReport();
			r.number = number;
			r.date = now();
			r.groups = dayGroups.clone();
			zReports.add(r);
			setVar("nZreport", "", String.valueOf(number));
			Arrays.fill(dayGroups, 0);
			dayReceipts = qSur = qDis = qAnul = 0;
			daySum = sSur = sDis = sAnul = cashIn = cashOut = 0;
			dayOpened = null;
			operators.clear();
		}
		return reply(fields);
	}

	/** A date given as DDMMYY, with or without separators, and an optional hhmmss. */
	private static LocalDateTime date(String text, boolean end) throws Refused {
		String d = text.replaceAll("[^0-9]", "");
		try {
			LocalDateTime t = LocalDateTime.of(2000 + Integer.parseInt(d.substring(4, 6)), Integer.parseInt(d.substring(2, 4)),
					Integer.parseInt(d.substring(0, 2)), 0, 0);
			if (d.length() >= 12) {
				return t.plusHours(Integer.parseInt(d.substring(6, 8))).plusMinutes(Integer.parseInt(d.substring(8, 10)))
						.plusSeconds(Integer.parseInt(d.substring(10, 12)));
			}
			return end ? t.plusDays(1).minusNanos(1) : t;
		} catch (RuntimeException e) {
			throw new Refused(SYNTAX);
		}
	}

	/** 94/95 variant 0 select Z reports by dates or numbers; 94 variant 1 gives a line a call. */
	private String fiscalMemoryReport(int cmd, String[] f) throws Refused {
		if (cmd == 94 && field(f, 0).equals("1")) {
			if (fmReport == null || !fmReport.hasNext()) {
				fmReport = null;
				throw new Refused(NO_MORE_DATA);
			}
			return reply(fmReport.next());
		}
		if (!field(f, 0).equals("0")) {
			throw new Refused(SYNTAX);
		}
		List<String> lines = new ArrayList<>();
		lines.add("FISCAL MEMORY REPORT " + field(f, 2) + " - " + field(f, 3));
		for (ZReport r : zReports) {
			boolean in = cmd == 94 ? !r.date.isBefore(date(field(f, 2), false)) && !r.date.isAfter(date(field(f, 3), true))
					: r.number >= number(field(f, 2), 1) && r.number <= number(field(f, 3), MAX_Z_REPORTS);
			if (in) {
				lines.add("Z " + r.number + " " + r.date.format(STAMP) + " " + amount(Arrays.stream(r.groups).sum()));
				if (field(f, 1).equals("1")) {
					lines.addAll(groupLines(r.groups));
				}
			}
		}
		report(4, lines);
		fmReport = lines.iterator();
		return reply();
	}

	private String operatorsReport(String[] f) throws Refused {
		int first = (int) number(field(f, 0), 1), last = (int) number(field(f, 1), 30);
		List<String> lines = new ArrayList<>();
		lines.add("OPERATORS " + first + " - " + last);
		for (Map.Entry<Integer, double[]> op : operators.entrySet()) {
			if (op.getKey() >= first && op.getKey() <= last) {
				lines.add("OPERATOR " + op.getKey() + " RECEIPTS " + (int) op.getValue()[0] + " SUM " + amount(op.getValue()[1]));
			}
		}
		report(4, lines);
		if (field(f, 2).equals("1")) {
			operators.keySet().removeIf(o -> o >= first && o <= last);
		}
		return reply();
	}

	private String itemsReport(String[] f) throws Refused {
		int first = (int) number(field(f, 1), 1), last = (int) number(field(f, 2), ITEM_CAPACITY);
		List<String> lines = new ArrayList<>();
		lines.add("ITEMS REPORT " + field(f, 0) + " " + first + " - " + last);
		for (Map.Entry<Integer, Item> e : items.subMap(first, true, last, true).entrySet()) {
			Item i = e.getValue();
			lines.add(e.getKey() + " " + i.name + " SOLD " + i.soldQty + " TURNOVER " + amount(i.turnover));
		}
		report(4, lines);
		return reply();
	}

	// ---------------------------------------------------------------- items

	private String item(String[] f) throws Refused {
		String option = field(f, 0);
		switch (option) {
		case "I":
			return reply(ITEM_CAPACITY, items.size(), 32);
		case "P":
			return programItem(f);
		case "A": {
			Item item = items.get(plu(field(f, 1)));
			if (item == null) {
				throw new Refused(NO_ITEM);
			}
			item.stockQty += number(field(f, 2), 0);
			return reply();
		}
		case "D": {
			if (field(f, 1).equals("A")) {
				items.clear();
				return reply();
			}
			int first = plu(field(f, 1));
			int last = field(f, 2).isEmpty() ? first : (int) number(field(f, 2), first);
			if (last < first || items.subMap(first, true, last, true).isEmpty()) {
				throw new Refused(NO_ITEM);
			}
			items.subMap(first, true, last, true).clear();
			return reply();
		}
		case "R":
			return itemReply(plu(field(f, 1)), items.get(plu(field(f, 1))));
		case "F":
		case "f":
			return search(items.tailMap(start(field(f, 1), 1), true), option.equals("f"));
		case "L":
		case "l":
			return search(items.headMap(start(field(f, 1), ITEM_CAPACITY), true).descendingMap(), option.equals("l"));
		case "N":
		case "n":
			return search(items.tailMap(lastItem, false), option.equals("n"));
		case "X":
		case "x": {
			int plu = start(field(f, 1), option.equals("X") ? 1 : ITEM_CAPACITY);
			int step = option.equals("X") ? 1 : -1;
			while (plu >= 1 && plu <= ITEM_CAPACITY && items.containsKey(plu)) {
				plu += step;
			}
			if (plu < 1 || plu > ITEM_CAPACITY) {
				throw new Refused(NO_ITEM);
			}
			return reply(plu);
		}
		default:
			throw new Refused(SYNTAX);
		}
	}

	private static int plu(String text) throws Refused {
		int plu = (int) number(text, 0);
		if (plu < 1 || plu > ITEM_CAPACITY) {
			throw new Refused(SYNTAX);
		}
		return plu;
	}

	private static int start(String text, int empty) throws Refused {
		return text.trim().isEmpty() ? empty : plu(text);
	}

	private String programItem(String[] f) throws Refused {
		int plu = plu(field(f, 1));
		taxGroup(field(f, 2));
		Item item = new Item();
		item.taxGr = field(f, 2);
		item.dep = field(f, 3);
		item.group = field(f, 4);
		item.priceType = field(f, 5);
		item.price = field(f, 6);
		number(item.price, 0);
		item.stockQty = number(field(f, 8), 0) + number(field(f, 7), 0);
		item.bar1 = field(f, 9);
		item.bar2 = field(f, 10);
		item.bar3 = field(f, 11);
		item.bar4 = field(f, 12);
		item.name = field(f, 13);
		item.unit = field(f, 14);
		if (item.name.isEmpty() || item.name.length() > 32) {
			throw new Refused(SYNTAX);
		}
		items.put(plu, item);
		return reply();
	}

	private String search(Map<Integer, Item> range, boolean withSales) throws Refused {
		for (Map.Entry<Integer, Item> e : range.entrySet()) {
			if (!withSales || e.getValue().soldQty != 0 || e.getValue().turnover != 0) {
				return itemReply(e.getKey(), e.getValue());
			}
		}
		throw new Refused(NO_ITEM);
	}

	private String itemReply(int plu, Item i) throws Refused {
		if (i == null) {
			throw new Refused(NO_ITEM);
		}
		lastItem = plu;
		return reply(plu, i.taxGr, i.dep, i.group, i.priceType, i.price, amount(i.turnover), i.soldQty, i.stockQty,
				i.bar1, i.bar2, i.bar3, i.bar4, i.name, i.unit);
	}

	// ---------------------------------------------------------------- electronic journal

	private static boolean ofType(Document d, String type) throws Refused {
		int t = (int) number(type, 0);
		return t == 0 || d.type == t;
	}

	private String searchJournal(String[] f) throws Refused {
		LocalDateTime from = date(field(f, 0), false), to = date(field(f, 1), true);
		Document first = null, last = null;
		for (Document d : journal) {
			if (ofType(d, field(f, 2)) && !d.date.isBefore(from) && !d.date.isAfter(to)) {
				if (first == null) {
					first = d;
				}
				last = d;
			}
		}
		if (first == null) {
			throw new Refused(NO_DOCUMENT);
		}
		return reply(first.date.format(STAMP), last.date.format(STAMP), first.number, last.number);
	}

	private Document document(String number, String type) throws Refused {
		for (Document d : journal) {
			if (String.valueOf(d.number).equals(number.trim()) && ofType(d, type)) {
				return d;
			}
		}
		throw new Refused(NO_DOCUMENT);
	}

	private String readJournal(String[] f) throws Refused {
		switch (field(f, 0)) {
		case "0":
			reading = document(field(f, 1), field(f, 2));
			readingLines = reading.lines.iterator();
			return reply();
		case "1":
			if (reading == null) {
				throw new Refused(NO_DOCUMENT);
			}
			if (!readingLines.hasNext()) {
				throw new Refused(NO_MORE_DATA);
			}
			return reply(readingLines.next());
		case "3":
			document(field(f, 1), field(f, 2)).lines.forEach(this::print);
			return reply();
		default:
			throw new Refused(SYNTAX);
		}
	}
}
