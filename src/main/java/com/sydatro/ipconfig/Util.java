/*
 * Formatting and lookup helpers for the screens. Address ints are turned into dotted quads, lease
 * seconds into a day and clock string, and the interface list is scanned for a usable address.
 */
package com.sydatro.ipconfig;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

public class Util
{

    /**
     * An address int as DhcpInfo holds it, lowest byte first, as a dotted quad.
     */
    public static String intToIp(int ip) {
        // Reads the lowest byte first: 0xC80A000A gives 0x0A, 0x00, 0x0A, 0xC8, which is
        // 10.0.10.200.
        return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + ((ip >> 24) & 0xFF);
    }

    /**
     * A lease duration in seconds as days and hours:minutes:seconds, for instance 1d 01:01:01.
     */
    public static String secToDateString(int seconds) {
        // For 90061 seconds: 90061/86400 = 1 day, 90061/3600 = 25, and 25 % 24 = 1 hour, 1501 % 60
        // = 1 minute, and 1 second.
        return String.format("%dd %02d:%02d:%02d",
                seconds / 86400, seconds / 3600 % 24, seconds / 60 % 60, seconds % 60);
    }

    /**
     * This device's first non-loopback address, or null when it has none.
     */
    public static InetAddress getLocalInetAddress() {
        try {
            // Interfaces and addresses are visited in the order the enumerations give them, and
            // the first non-loopback match wins. That address may be IPv4 or IPv6.
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (!address.isLoopbackAddress())
                        return address;
                }
            }
        } catch (SocketException e) {
            // no interfaces to read: no address
        }
        // Reached when every address is a loopback address, or when reading the interfaces failed.
        return null;
    }
}
