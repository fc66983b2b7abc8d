/*
 * Holds the total and free size of an SD card.
 */
package com.ixneno.cpusysteminfo.models;

public class SDCardInfo {
    public long total;
    public long free;
}
