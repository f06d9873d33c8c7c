package com.obmeren.scannersdk;

/**
 * Transport notices (posted as type 102 when the mode changes) and scanner parameter frames in
 * the shape setLengthForCode() builds: length, 0xC6, 0x04, status, 0xFF, parameter number, value.
 * setCodeParameter() compares the frames by reference, so each is one shared array.
 */
public class SdkValue {
    /**
     * Each value equals its name, so a notice can be matched by the string itself.
     */
    public static final String TRANSPORT_USBHID = "TRANSPORT_USBHID";
    public static final String TRANSPORT_USBSPP = "TRANSPORT_USBSPP";
    public static final String TRANSPORT_BTHID = "TRANSPORT_BTHID";
    public static final String TRANSPORT_BTBLE = "TRANSPORT_BTBLE";
    // Trigger mode parameter (0x8a): 0x00 level, 0x07 presentation.
    public static final Integer[] ARRAY_Level_Mode = {0x07, 0xc6, 0x04, 0x00, 0xff, 0x8a, 0x00};
    /**
     * The first element, 0x07, is the frame length (seven elements), not the mode. Changing an
     * element changes every later use of the frame.
     */
    public static final Integer[] ARRAY_Presentation_Mode = {0x07, 0xc6, 0x04, 0x00, 0xff, 0x8a, 0x07};
    // Illumination brightness (the parameter number is assumed); setCodeParameter(Integer[], Integer)
    // appends the level as the value.
    public static final Integer[] ARRAY_Illumination_Brightness = {0x07, 0xc6, 0x04, 0x00, 0xff, 0xa6};
}
