package com.obmeren.scannersdk;

/**
 * The commands a caller can send to the connected scanner.
 */
public interface MainScannerInterface {
    /**
     * The only operation; cmd is the command text for the scanner.
     */
    public void sendCommand(String cmd);
}
