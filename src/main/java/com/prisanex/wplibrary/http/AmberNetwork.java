package com.prisanex.wplibrary.http;

/**
 * The network binding of the app graph; nothing reads a member of it yet.
 */
public class AmberNetwork {
}
