/*
 * Holds six font flags, one character each, read by position from a settings string.
 */
package com.mirivo.fiscalprinter.SDK.model;

public class PrinterFont {
    public char Bold;
    public char Italic;
    public char DoubleH;
    public char Underline;
    public char Alignment;
    public char Condensed;
   
    /**
     * Needs at least six characters, or charAt throws StringIndexOutOfBoundsException; characters
     * past the sixth are ignored.
     */
    public PrinterFont(String fontSettings){
        this.Bold = fontSettings.charAt(0);
        this.Italic = fontSettings.charAt(1);
        this.DoubleH = fontSettings.charAt(2);
        this.Underline = fontSettings.charAt(3);
        this.Alignment = fontSettings.charAt(4);
        this.Condensed = fontSettings.charAt(5);
    }
}
