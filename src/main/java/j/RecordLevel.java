/*
 * Three record-level flags, 0x00, 0x01 and 0x02, held as mutable static ints.
 */
package j;

public class RecordLevel {
    public static int MUST_RECORD = 0x01;
    public static int SHOULD_RECORD = 0x02;
    public static int NOT_RECORD = 0x00;
}
