package app.model;

import java.util.Set;

public class ExifTags {
    /**
     * Offset and pointer tags: StripOffsets, StripByteCounts, JPEGInterchangeFormat,
     * JPEGInterchangeFormatLength, ExifIFDPointer, GPSInfoIFDPointer, InteroperabilityIFDPointer.
     * They change whenever a file is rewritten.
     */
    public static final Set<Short> ignoredTags = Set.of((short) 0x0111, (short) 0x0117, (short) 0x0201,
            (short) 0x0202, (short) 0x8769, (short) 0x8825, (short) 0xA005);
}
