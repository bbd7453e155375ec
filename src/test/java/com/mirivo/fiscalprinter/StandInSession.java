package com.mirivo.fiscalprinter;

import com.mirivo.fiscalprinter.SDK.FiscalDevice;
import com.mirivo.fiscalprinter.SDK.FiscalDeviceV2;
import com.mirivo.fiscalprinter.SDK.model.MirivoFiscalDevice;
import com.mirivo.fiscalprinter.SDK.model.rou.FDModelDetector;
import com.mirivo.fiscalprinter.SDK.model.rou.FiscalPrinter;
import com.mirivo.fiscalprinter.stub.StandInPrinter;

import org.junit.After;
import org.junit.Before;

import java.net.Socket;

/**
 * Starts the stand-in printer on a free loopback port and connects the SDK to it as a user's
 * program does: detector, then the connected models of both user layers.
 */
public abstract class StandInSession {
	protected StandInPrinter printer;
	protected Socket socket;
	protected FiscalPrinter device;

	protected String model() {
		return "DP-25";
	}

	@Before
	public void connect() throws Exception {
		printer = new StandInPrinter(0, model(), false);
		socket = new Socket("localhost", printer.getPort());
		socket.setSoTimeout(5000);
		FDModelDetector detector = new FDModelDetector(socket.getInputStream(), socket.getOutputStream());
		detector.detectConnectedModel();
		device = new FiscalPrinter(detector.getTransportProtocol());
		MirivoFiscalDevice.setConnectedModel(device);
		new MirivoFiscalDevice().setConnectedModel(new FiscalDeviceV2(detector.getTransportProtocol()));
	}

	@After
	public void disconnect() throws Exception {
		FiscalDevice.setIsStatusCritical(new boolean[8][8]);
		socket.close();
		printer.close();
	}
}
