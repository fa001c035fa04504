// Replacement for the KJFrame library, written from the app's calls: the settings of a KJHttp
// (the app always takes the defaults).
package org.kymjs.kjframe.http;

public class HttpConfig {
    /** Connect and read timeout, in milliseconds. */
    public int timeOut = 15000;
}
