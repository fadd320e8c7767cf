/*
 * Finds this device's first non-loopback IPv4 address as text.
 */
package com.obveRia.util;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

/**
 * 本机IP（付款请求带上）
 */
public class IpAddressUtil {

	/** 第一个非回环的IPv4地址，没有时为null */
	public String getLocalIpv4Address() {
		try {
			Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
			// Interfaces and addresses are scanned in the order the system reports them; IPv6 and
			// loopback addresses are skipped.
			while (interfaces != null && interfaces.hasMoreElements()) {
				Enumeration<InetAddress> addresses = interfaces.nextElement().getInetAddresses();
				while (addresses.hasMoreElements()) {
					InetAddress address = addresses.nextElement();
					if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
						return address.getHostAddress();
					}
				}
			}
		} catch (SocketException e) {
			e.printStackTrace();
		}
		return null;
	}
}
