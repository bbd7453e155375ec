package com.mirivo.fiscalprinter.SDK;

import com.mirivo.fiscalprinter.SDK.model.rou.FiscalPrinter;

import java.io.IOException;

/**
 * The device of UserLayerV2: the same commands with the V2 layer's reply keys (errorCode, the
 * item fields), its extra item calls and its capabilities.
 */
public class FiscalDeviceV2 extends FiscalPrinter {

	/**
	 * The reply fields of an item read or search (command 107) as UserLayerV2 reads them.
	 */
	private static final String[] ITEM_V2 = { "PLU", "taxGr", "department", "stockGroup", "priceType", "price",
			"turnover", "soldQty", "stockQty", "bar1", "bar2", "bar3", "bar4", "itemName", "unitIndex" };

	/**
	 * The device cuts the paper.
	 */
	private final Boolean capAutoCutter = true;

	/**
	 * The device prints in more than one font.
	 */
	private final Boolean capFontSupprted = true;

	/**
	 * The device prints barcodes.
	 */
	private final Boolean capBarcodeSupprted = true;

	public FiscalDeviceV2(AbstractTransportProtocol protocol) {
		super(protocol);
		errorCodeKey = "errorCode";
	}

	public boolean getCapAutoCutter() {
		return capAutoCutter;
	}

	public boolean getCapFontSupprted() {
		return capFontSupprted;
	}

	public boolean getCapBarcodeSupprted() {
		return capBarcodeSupprted;
	}

	@Override
	public FiscalResponse command107Variant0Version0() throws IOException, FiscalException {
		return send(107, join("I"), "total", "prog", "nameLen");
	}

	/**
	 * Programs an item without a unit.
	 */
	public FiscalResponse command107Variant1Version0(String PLU, String taxGr, String dep, String group,
			String priceType, String price, String addQty, String quantity, String bar1, String bar2, String bar3,
			String bar4, String name) throws IOException, FiscalException {
		return send(107, join("P", PLU, taxGr, dep, group, priceType, price, addQty, quantity, bar1, bar2, bar3,
				bar4, name));
	}

	/**
	 * Programs an item with its unit.
	 */
	public FiscalResponse command107Variant1Version1(String PLU, String taxGr, String dep, String group,
			String priceType, String price, String addQty, String quantity, String bar1, String bar2, String bar3,
			String bar4, String name, String unit) throws IOException, FiscalException {
		return command107Variant1Version0(PLU, taxGr, dep, group, priceType, price, addQty, quantity, bar1, bar2,
				bar3, bar4, name, unit);
	}

	/**
	 * Deletes all items.
	 */
	public FiscalResponse command107Variant3Version1() throws IOException, FiscalException {
		return send(107, join("D", "A"));
	}

	@Override
	public FiscalResponse command107Variant5Version0(String Option, String PLU) throws IOException, FiscalException {
		return send(107, join(Option, PLU), ITEM_V2);
	}

	/**
	 * The next item after the last one read: N programmed, n with sales.
	 */
	public FiscalResponse command107Variant6Version0(String Option) throws IOException, FiscalException {
		return send(107, join(Option), ITEM_V2);
	}

	/**
	 * Reads the next line of the selected document; the caller passes the option.
	 */
	public FiscalResponse command125Variant1Version0(String Option, String DocNum) throws IOException, FiscalException {
		return send(125, join(Option, DocNum), "TextData");
	}

	/**
	 * Prints one document; the caller passes the option.
	 */
	public FiscalResponse command125Variant3Version0(String Option, String DocNum, String DocType)
			throws IOException, FiscalException {
		return send(125, join(Option, DocNum, DocType));
	}
}
