package com.mirivo.fiscalprinter.SDK;

/**
 * Returned by FiscalDevice.getInfo(); it holds nothing yet.
 */
public class FiscalDeviceInfo {
}
