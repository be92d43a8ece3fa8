package com.symetia;

/**
 * State shared by the configuration pages of the connected device.
 */
public class Configs {
    // The address of the connected device; also the SpUtils key of its settings.
    public static String ipForCurDevice;
    // Set when the main or sub stream page opens, so it fetches from the device.
    public static boolean videoFlagMain;
    public static boolean videoFlagSub;

    public static class LoadFactoryDefault {
        // Row i: the flag bytes that reset group i of ResetSelector sets.
        public static int[][] bitArray = {{0}, {1}, {2}, {3}, {4}, {5}, {6}, {7}, {8}, {9}};
    }
}
