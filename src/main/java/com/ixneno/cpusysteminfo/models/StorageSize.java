/*
 * Pairs a float size value with the suffix text shown after it.
 */
package com.ixneno.cpusysteminfo.models;

public class StorageSize {
    public float value;
    public String suffix;
}
