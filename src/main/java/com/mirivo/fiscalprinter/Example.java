/*
 * A command-line demo that connects to a printer over TCP, identifies its model and installs a
 * FiscalPrinter on the detector's transport as the shared device. It then opens a receipt, sells
 * two items, totals and closes the receipt, and prints the day's total.
 */
package com.mirivo.fiscalprinter;

import com.mirivo.fiscalprinter.SDK.model.MirivoFiscalDevice;
import com.mirivo.fiscalprinter.SDK.model.UserLayer.cmdInfo;
import com.mirivo.fiscalprinter.SDK.model.UserLayer.cmdReceipt;
import com.mirivo.fiscalprinter.SDK.model.rou.FDModelDetector;
import com.mirivo.fiscalprinter.SDK.model.rou.FiscalPrinter;

import java.net.Socket;

/**
 * Connects to the printer at HOST PORT, prints the versions and the detected model, then runs one
 * short receipt and prints the day's total.
 */
public class Example {
	public static void main(String[] args) throws Exception {
		// Both HOST and PORT are needed; exit code 2 marks a usage error.
		if (args.length < 2) {
			System.err.println("usage: Example HOST PORT");
			System.exit(2);
		}
		// Try-with-resources closes the socket on every exit, including an exception from any
		// printer call.
		try (Socket socket = new Socket(args[0], Integer.parseInt(args[1]))) {
			System.out.println("fiscalprinter " + BuildInfo.VERSION + ", SDK " + com.mirivo.fiscalprinter.SDK.BuildInfo.VERSION);

			FDModelDetector detector = new FDModelDetector(socket.getInputStream(), socket.getOutputStream());
			System.out.println("model: " + detector.detectConnectedModel());
			// This must come before the cmdReceipt and cmdInfo calls. Those objects are built
			// without a device, and FiscalPrinter is a FiscalDevice, so this static overload fills
			// the shared connectedModel.
			MirivoFiscalDevice.setConnectedModel(new FiscalPrinter(detector.getTransportProtocol()));

			cmdReceipt receipt = new cmdReceipt();
			receipt.FiscalOpen("1", "0000", "1", "", "");
			// Price 1.50 with quantity 2, so this line adds 3.00 to the subtotal.
			receipt.FiscalSale("Bread", "A", "1.50", "2", "", "", "", "");
			receipt.FiscalSale("Milk", "B", "0.95", "1", "", "", "", "");
			System.out.println("subtotal: " + receipt.GetSubtotal());
			receipt.FiscalTotal("0", "");
			System.out.println("receipt closed: " + receipt.FiscalClose());
			System.out.println("day's total: " + new cmdInfo().GetDailyTotal());
		}
	}
}
